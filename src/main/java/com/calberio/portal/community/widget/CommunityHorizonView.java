/*
 * Shows a JSON array in a horizontal gallery cell. bind sets the title, the "more" label, when the
 * "more" button is visible and which listener it opens, all from a type code. Item taps go to
 * GalleryItemClickListener. The "more" listeners read the title text and sourceId from this view
 * when tapped, so a setSourceId call made after bind still takes effect.
 */
package com.calberio.portal.community.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.GalleryAlign;

import org.json.JSONArray;

public class CommunityHorizonView extends BaseCellView {

    /**
     * These are the type codes bind accepts. Any other value leaves the title, the button and its
     * listener as they already were.
     */
    public static final int TYPE_ACTIVITY_RECOMMEND = 1;
    public static final int TYPE_CLASS_RECOMMEND = 5;
    public static final int TYPE_ACTIVITY_HOT = 2;
    public static final int TYPE_CLASS_HOT = 3;
    public static final int TYPE_COURSE_NEW = 4;
    public static final int TYPE_RELATED_COURSE = 6; // eshop

    /**
     * This field is package-visible because the "more" click listeners read it directly.
     */
    String sourceId;
    private String sponsorId;

    public CommunityHorizonView(Context context, int layoutForId) {
        super(context, layoutForId != 0 ? layoutForId : R.layout.listcell_community_horizon);
    }

    public void setSourceId(String source_id) {
        sourceId = source_id;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId =sponsorId;
    }

    /**
     * A null list returns before any view is touched. Each type branch is a separate if, so
     * exactly one branch matches a valid type.
     */
    public void bind(JSONArray list, int type) {
        if (list == null) {
            return;
        }
        GalleryAlign gallery = (GalleryAlign) rootView.findViewById(R.id.gallery);
        // post queues the alignment on the gallery's message queue. It runs on the UI thread after
        // bind returns, once the gallery has been given its adapter.
        gallery.post(new CommunityGalleryRunnable(this, gallery));
        gallery.setAdapter(new HorizonGalleryAdapter(this, context, list));
        gallery.setOnItemClickListener(new GalleryItemClickListener(this, list));

        // 查看更多点击事件

        TextView more_button = (TextView) rootView.findViewById(R.id.btn_more);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);

        // The recommend and hot types (1, 5, 2, 3) need 10 or more items to show "more". For
        // example, 9 items leave the button invisible.
        if (type == TYPE_ACTIVITY_RECOMMEND) {
            tvTitle.setText(R.string.activity_recommend);
            more_button.setText(R.string.community_recommend_more);
            if (list != null && list.length() >= 10) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
            more_button.setOnClickListener(new RecommendActivityClickListener(this, tvTitle));
        }
        if (type == TYPE_CLASS_RECOMMEND) {
            tvTitle.setText(R.string.community_class_recommned);
            more_button.setText(R.string.community_recommend_more);
            if (list != null && list.length() >= 10) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
            more_button.setOnClickListener(new RecommendClassClickListener(this, tvTitle));
        }
        if (type == TYPE_ACTIVITY_HOT) {
            tvTitle.setText(R.string.hot);
            more_button.setText(R.string.community_more_ZH);
            if (list != null && list.length() >= 10) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
            more_button.setOnClickListener(new HotActivityClickListener(this, tvTitle));
        }
        if (type == TYPE_CLASS_HOT) {
            tvTitle.setText(R.string.hot);
            more_button.setText(R.string.community_more_ZH);
            if (list != null && list.length() >= 10) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
            more_button.setOnClickListener(new HotClassClickListener(this, tvTitle));
        }
        if (type == TYPE_COURSE_NEW) {
            tvTitle.setText(R.string.community_course_new);
            more_button.setText(R.string.community_more_ZH);
            // New courses need 8 or more items to show "more".
            if (list != null && list.length() >= 8) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
            more_button.setOnClickListener(new CurriculumNewClickListener(this, tvTitle));
        }
        if (type == TYPE_RELATED_COURSE) {
            tvTitle.setText(R.string.community_related_curriculum);
            more_button.setText(R.string.community_more_ZH);
            // Related courses need only 4 or more items to show "more".
            if (list != null && list.length() >= 4) {
                more_button.setVisibility(View.VISIBLE);
            } else {
                more_button.setVisibility(View.INVISIBLE);
            }
            more_button.setOnClickListener(new EShopClassClickListener(this, tvTitle));
        }

    }


}
