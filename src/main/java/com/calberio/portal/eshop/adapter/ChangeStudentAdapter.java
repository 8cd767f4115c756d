/*
 * Renders a list of students from the adapter's JSON array, one row per student with avatar,
 * localized name, school and a check mark shown when isCheck is 1. Rows are recycled through a
 * ViewHolder kept as the view's tag. Every row gets a StudentItemClickListener that rewrites the
 * isCheck flags across the whole array and refreshes the list, which gives single selection.
 */
package com.calberio.portal.eshop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChangeStudentAdapter extends BaseAdapter {

    public ChangeStudentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // saved in its tag, so that tag must always be a ViewHolder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_change_student, null);

            holder = new ViewHolder();

            holder.headImage = (ImageView) convertView
                    .findViewById(R.id.head_img);
            holder.nameText = (TextView) convertView.findViewById(R.id.name_tv);
            holder.checkImage = (ImageView) convertView
                    .findViewById(R.id.check_img);
            holder.schoolText = (TextView) convertView
                    .findViewById(R.id.school_tv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject student = data.optJSONObject(position);

        // In a Chinese locale the Chinese name is shown directly. Otherwise name_en is used,
        // falling back to name_zh when name_en is absent or empty, since optString returns an
        // empty string for a missing key.
        if (ApiClient.isChineseLocale(context)) {
            holder.nameText.setText(student.optString("name_zh"));
        } else {
            holder.nameText
                    .setText(student.optString("name_en").equalsIgnoreCase("")
                            ? student.optString("name_zh")
                            : student.optString("name_en"));
        }

        holder.schoolText.setText(student.optString("school_name"));
        ImageLoaderUtils.displayImageByType(student.optString("head_img"), holder.headImage,
                3);

        // Both branches set visibility because a recycled row may still show the check mark of the
        // student it held before.
        if (student.optInt("isCheck") == 1) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that it carries the student for the current
        // position, not the row's earlier one.
        convertView.setOnClickListener(new StudentItemClickListener(this, student));

        return convertView;
    }

    @Override
    public JSONArray getData() {
        return data;
    }

    private class ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView schoolText;
        ImageView checkImage;
    }

}
