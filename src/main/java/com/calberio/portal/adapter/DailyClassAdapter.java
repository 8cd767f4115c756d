package com.calberio.portal.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;
import com.utilslibrary.widget.ViewHolderUtils;

import org.json.JSONObject;

/**
 * Tag cells whose background and text colours come from each item's "color" and "font_color" hex
 * strings.
 */
public class DailyClassAdapter extends BaseAdapter {

    private ColorStateList defaultTextColors;

    public DailyClassAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.listcell_daily_tag, null);
            if (defaultTextColors == null) {
                defaultTextColors = ((TextView) ViewHolderUtils.get(convertView, R.id.tv_name)).getTextColors();
            }
        }

        TextView textView = (TextView) ViewHolderUtils.get(convertView, R.id.tv_name);
        JSONObject item = data.optJSONObject(position);

        if (item != null) {
            textView.setText(item.optString("name"));
            // The background is set before the text colour. If the background call throws, the
            // text keeps the layout's default colour too; if only font_color is malformed, the new
            // background stays. In both cases the name is already shown.
            if (defaultTextColors != null) {
                textView.setTextColor(defaultTextColors);
            }
            try {
                // Corners use a 4 dp radius on all sides.
                textView.setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(context, item.optString("color"), CommonUtils.dpToPx(context, 4.0f)));
                textView.setTextColor(Color.parseColor(item.optString("font_color")));
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        return convertView;
    }
}
