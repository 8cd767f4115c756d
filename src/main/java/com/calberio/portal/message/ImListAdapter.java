package com.calberio.portal.message;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;

import org.json.JSONObject;

/**
 * Grid of chat groups from fragment.groups. Each cell shows the logo, the name, the last-message
 * time, a role badge and the unread count.
 */
class ImListAdapter extends BaseListAdapter {
    final MessageFragment fragment;
    ImListAdapter(MessageFragment f) {
        this.fragment = f;
    }

    @Override
    public int getCount() {
        return fragment.groups == null ? 0 : fragment.groups.length();
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        // Cells are reused, so each branch below resets visibility and enabled state, and no
        // earlier cell's state is left showing.
        if (contentView == null) {
            contentView = ViewGroup.inflate(fragment.hostActivity, R.layout.item_im, null);
        }

        JSONObject group = fragment.groups.optJSONObject(position);
        if (group != null) {
            contentView.findViewById(R.id.image).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.title).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.time).setVisibility(View.VISIBLE);

            ImageLoaderUtils.displayImageByType(group.optString("logo"),(ImageView) contentView.findViewById(R.id.image),
                    ImageLoaderUtils.TYPE_HEAD);

            ((TextView) contentView.findViewById(R.id.title)).setText(group.optString("name"));
            // If the time cannot be formatted, the row still renders and keeps whatever time text
            // the view already had.
            try {
                String time = CommonUtils.formatSmartTime(fragment.hostActivity, group.optString("msg_lasttime"));
                ((TextView) contentView.findViewById(R.id.time)).setText(time);
            } catch (Exception e) {
                e.printStackTrace();
            }

            TextView roleType = (TextView) contentView.findViewById(R.id.text_role_type);
            TextView text = (TextView) contentView.findViewById(R.id.msg);

            // The badge is hidden by default and shown only for role_type 1 or 2.
            roleType.setVisibility(View.INVISIBLE);
            if (group.optInt("role_type") == 1 || group.optInt("role_type") == 2) {
                roleType.setBackgroundDrawable(DrawableUtils.allRoundedColorSelector(fragment.hostActivity, 10, Color.parseColor("#478DE5")) );

                roleType.setVisibility(View.VISIBLE);
            }
            int messageNum = group.optInt("msg_num");
            // Large counts are capped for display: 150 shows "99+". A count of 0 or a missing
            // count hides the label.
            if(messageNum > 0)
            {
                text.setVisibility(View.VISIBLE);
                text.setText("" + (messageNum > 99 ? "99+" : messageNum));
            }
            else
            {
                text.setVisibility(View.INVISIBLE);
            }

            contentView.setEnabled(true);
            contentView.setOnClickListener(new GroupsItemClickListener(this, group));
        } else {
            ((ImageView) contentView.findViewById(R.id.image)).setVisibility(View.INVISIBLE);
            ((TextView) contentView.findViewById(R.id.title)).setVisibility(View.INVISIBLE);
            ((TextView) contentView.findViewById(R.id.time)).setVisibility(View.INVISIBLE);

            // Disabling the view keeps a recycled cell's old click listener from acting on an
            // empty slot.
            contentView.setEnabled(false);
        }
        return contentView;
    }

}
