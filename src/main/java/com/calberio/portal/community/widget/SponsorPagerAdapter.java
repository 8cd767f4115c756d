/*
 * Pager adapter that shows sponsors two to a page: page p binds sponsors 2p and 2p+1 from the JSON
 * array onto a pre-inflated page view from the list SponsorView builds. Each sponsor card gets its
 * name, head image and up to three content entries. The JSON is stored as view tags so
 * SponsorView's shared sponsor and content click listeners can read it back. Page views are added
 * to the pager container on instantiation and removed on destroy, and the view object itself
 * serves as the page key.
 */
package com.calberio.portal.community.widget;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SponsorPagerAdapter extends PagerAdapter {
    final List pages;
    final JSONArray sponsors;
    final SponsorView sponsorView;

    SponsorPagerAdapter(SponsorView sponsorView, List pages, JSONArray sponsors) {
        super();

        this.sponsorView = sponsorView;
        this.pages = pages;
        this.sponsors = sponsors;
    }

    @Override
    public int getCount() {
        if (pages == null) {
            return 0;
        }
        return pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A 2dp value, converted to pixels once per page and passed to every rounded background
        // built below.
        final int shadow = CommonUtils.dpToPx(this.sponsorView.context, 2.0F);

        // Pages are not created here but taken from the list, so the same view is rebound each
        // time this position comes back into range.
        View view = (View) pages.get(position);

        // each page shows two sponsors
        JSONObject jsonObject = sponsors.optJSONObject(position * 2);
        // First card: index position * 2, which exists for every page because SponsorView makes
        // the sponsor count halved and rounded up as the number of pages.
        LinearLayout firstCard = (LinearLayout) view.findViewById(R.id.one_layout);
        LinearLayout layoutSponsor = (LinearLayout) view.findViewById(R.id.one_sponsor_layout);
        TextView sponsorTextView = (TextView) view.findViewById(R.id.one_name_tv);
        TextView sponsorTextViewNew = (TextView) view.findViewById(R.id.one_new_tv);
        ImageView headImageView = (ImageView) view.findViewById(R.id.one_head_img);

        ImageView img1 = (ImageView) view.findViewById(R.id.one_article1_img);
        TextView txt1 = (TextView) view.findViewById(R.id.one_article1_tv);
        TextView txt2 = (TextView) view.findViewById(R.id.one_article2_tv);
        TextView txt3 = (TextView) view.findViewById(R.id.one_article3_tv);

        // The sponsor record is tagged on the header layout for SponsorDetailClickListener, which
        // reads its id.
        layoutSponsor.setTag(jsonObject);
        layoutSponsor.setOnClickListener(this.sponsorView.sponsorClickListener);

        firstCard.setBackground(DrawableUtils.allRoundedColorSelector(this.sponsorView.context, shadow, Color.WHITE));
        sponsorTextViewNew.setBackground(DrawableUtils.allRoundedColorSelector(this.sponsorView.context, shadow, Color.parseColor("#ff6542")));
        sponsorTextView.setText(jsonObject.optString("name"));
        ImageLoaderUtils.displayImageByType(jsonObject.optString("head_img"), headImageView, 2);

        // Only the first three content entries have slots: entry 0 fills the image and first
        // title, entries 1 and 2 fill only titles, and later entries are ignored. A null entry is
        // skipped, leaving its slot with whatever it showed before.
        JSONArray sponsorHomeVos = jsonObject.optJSONArray("sponsorHomeVos");
        if (sponsorHomeVos != null && sponsorHomeVos.length() > 0) {
            for (int i = 0; i < sponsorHomeVos.length(); i++) {
                JSONObject content = sponsorHomeVos.optJSONObject(i);
                if (content == null) {
                    continue;
                }

                switch (i) {
                    case 0:
                        ImageLoaderUtils.displayWithCorner(content.optString("img_url"), img1, 0, R.drawable.bg_banner_null);

                        // Image and title share the same content tag, so either tap routes through
                        // SponsorContentClickListener to the same target.
                        img1.setTag(content);
                        img1.setOnClickListener(sponsorView.contentClickListener);

                        txt1.setText(content.optString("title"));
                        txt1.setTag(content);
                        txt1.setOnClickListener(sponsorView.contentClickListener);
                        break;
                    case 1:
                        txt2.setText(content.optString("title"));
                        txt2.setTag(content);
                        txt2.setOnClickListener(sponsorView.contentClickListener);
                        break;
                    case 2:
                        txt3.setText(content.optString("title"));
                        txt3.setTag(content);
                        txt3.setOnClickListener(sponsorView.contentClickListener);
                        break;
                }
            }
        }

        LinearLayout secondCard = (LinearLayout) view.findViewById(R.id.two_layout);
        // The second sponsor exists only when 2p+1 is a valid index. With 5 sponsors, page 2 has 5
        // > 4, so its second card is hidden.
        if ((position * 2 + 1) > (sponsors.length() - 1)) {
            // INVISIBLE rather than GONE keeps the hidden card's space in the layout.
            secondCard.setVisibility(View.INVISIBLE);
        } else {
            // The second card repeats the first card's binding on the two_ views, including the
            // three-slot content rule.
            JSONObject jsonObject2 = sponsors.optJSONObject(position * 2 + 1);
            LinearLayout layoutSponsor2 = (LinearLayout) view.findViewById(R.id.two_sponsor_layout);
            TextView sponsorTextView2 = (TextView) view.findViewById(R.id.two_name_tv);
            TextView sponsorTextViewNew2 = (TextView) view.findViewById(R.id.two_new_tv);
            ImageView headImageView2 = (ImageView) view.findViewById(R.id.two_head_img);

            ImageView img2_1 = (ImageView) view.findViewById(R.id.two_article1_img);
            TextView txt2_1 = (TextView) view.findViewById(R.id.two_article1_tv);
            TextView txt2_2 = (TextView) view.findViewById(R.id.two_article2_tv);
            TextView txt2_3 = (TextView) view.findViewById(R.id.two_article3_tv);

            layoutSponsor2.setTag(jsonObject2);
            layoutSponsor2.setOnClickListener(this.sponsorView.sponsorClickListener);

            secondCard.setBackground(DrawableUtils.allRoundedColorSelector(this.sponsorView.context, shadow, Color.WHITE));
            sponsorTextViewNew2.setBackground(DrawableUtils.allRoundedColorSelector(this.sponsorView.context, shadow, Color.parseColor("#ff6542")));
            sponsorTextView2.setText(jsonObject2.optString("name"));
            ImageLoaderUtils.displayImageByType(jsonObject2.optString("head_img"), headImageView2, 2);

            JSONArray sponsorHomeVos2 = jsonObject2.optJSONArray("sponsorHomeVos");
            if (sponsorHomeVos2 != null && sponsorHomeVos2.length() > 0) {
                for (int i = 0; i < sponsorHomeVos2.length(); i++) {
                    JSONObject content = sponsorHomeVos2.optJSONObject(i);
                    if (content == null) {
                        continue;
                    }

                    switch (i) {
                        case 0:
                            ImageLoaderUtils.displayWithCorner(content.optString("img_url"), img2_1, 0, R.drawable.bg_banner_null);

                            img2_1.setTag(content);
                            img2_1.setOnClickListener(sponsorView.contentClickListener);

                            txt2_1.setText(content.optString("title"));
                            txt2_1.setTag(content);
                            txt2_1.setOnClickListener(sponsorView.contentClickListener);
                            break;
                        case 1:
                            txt2_2.setText(content.optString("title"));
                            txt2_2.setTag(content);
                            txt2_2.setOnClickListener(sponsorView.contentClickListener);
                            break;
                        case 2:
                            txt2_3.setText(content.optString("title"));
                            txt2_3.setTag(content);
                            txt2_3.setOnClickListener(sponsorView.contentClickListener);
                            break;
                    }
                }
            }
        }

        // The page view must have no parent here; destroyItem removes it so the same view can be
        // added again later.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view frees it for the next instantiateItem at this position, since the
        // pages list keeps the object.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity works because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
