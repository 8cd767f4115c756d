/*
 * Renders the comments JSONArray held by the activity, reading it again on every getCount and
 * getView call, so the list always follows whatever array the activity holds at that moment. Each
 * row inflates one cell layout that holds two alternative blocks. getView compares each comment's
 * user_id, ignoring case, with the id given at construction, fills only the matching block and
 * hides the other. Dates pass through formatDate, and the emoji and text views are hidden whenever
 * their fields are empty.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.BaseListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

// List of diary comments; comments from the current user are shown in
// "my_layout", all others in "parent_layout"
class CommentAdapter extends BaseListAdapter {
  final DiaryDetailActivity activity;
  final String userId;

  CommentAdapter(final DiaryDetailActivity activity, final String userId) {
    this.activity = activity;
    this.userId = userId;
  }

  /**
   * Splits on "-" and returns "" when there are fewer than three pieces. For a "yyyy-MM-dd
   * HH:mm:ss" value, the third piece is "dd HH:mm:ss", so substring(0, 2) keeps only the day for
   * the Chinese pattern. Other locales reparse the full string into "MMM dd yyyy".
   */
  public String formatDate(String date) {
    String[] mDates = date.split("-");
    if (mDates == null || mDates.length < 3) return "";
    if (ApiClient.isChineseLocale(this.activity)) {
      return String.format(this.activity.getString(R.string.user_center_ymd),
          mDates[0], mDates[1], mDates[2].substring(0, 2));
    } else {
      return CommonUtils.convertDateFormat(date, "yyyy-MM-dd HH:mm:ss", "MMM dd yyyy");
    }
  }

  @Override
  public int getCount() {
    // A null array means no rows, so the list can be shown before any comments arrive.
    JSONArray comments = this.activity.comments;
    return comments == null ? 0 : comments.length();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // optJSONObject gives null for a missing or non-object entry; such a row is returned as
    // inflated or recycled, without filling.
    JSONObject mDict = this.activity.comments.optJSONObject(position);
    if (convertView == null) {
      convertView = View.inflate(this.activity, R.layout.cell_diary_comment, null);
    }
    if (mDict == null) return convertView;
    final View parentLayout = convertView.findViewById(R.id.parent_layout);
    final View myLayout = convertView.findViewById(R.id.my_layout);
    // This local holds the comment's author and shadows the field, which holds the viewer's id.
    final String userId = mDict.optString("user_id");
    ImageView mEmoImage;
    TextView labelContent;
    // Both branches set the visibility of both blocks, because a recycled row may still show the
    // other block from its last use.
    if (this.userId.equalsIgnoreCase(userId)) {
      // Own comments get a rounded selector in #FFF1D2 and no name label; other comments get a
      // white selector and show "name".
      myLayout.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.activity, "#FFF1D2"));
      myLayout.setVisibility(View.VISIBLE);
      parentLayout.setVisibility(View.GONE);
      TextView labelDate = (TextView) convertView.findViewById(R.id.date_text2);
      labelDate.setText(formatDate(mDict.optString("create_time")));
      labelContent = (TextView) convertView.findViewById(R.id.content_text2);
      final ImageView myImg = (ImageView) convertView.findViewById(R.id.my_header);
      ImageLoaderUtils.displayWithTimeout(mDict.optString("head_img"), myImg, R.drawable.user_pic_mask, R.drawable.user_pic_mask);
      mEmoImage = (ImageView) convertView.findViewById(R.id.emojiImageView2);
    } else {
      myLayout.setVisibility(View.GONE);
      parentLayout.setBackgroundDrawable(DrawableUtils.roundedColorSelector(this.activity, "#FFFFFF"));
      parentLayout.setVisibility(View.VISIBLE);
      final TextView labelDate = (TextView) convertView.findViewById(R.id.date_text);
      labelDate.setText(formatDate(mDict.optString("create_time")));
      final TextView labelIdent = (TextView) convertView.findViewById(R.id.identity_text);
      labelIdent.setText(mDict.optString("name"));
      labelContent = (TextView) convertView.findViewById(R.id.content_text);
      final ImageView parentImg = (ImageView) convertView.findViewById(R.id.parent_header);
      ImageLoaderUtils.displayWithTimeout(mDict.optString("head_img"), parentImg, R.drawable.user_pic_mask, R.drawable.user_pic_mask);
      mEmoImage = (ImageView) convertView.findViewById(R.id.emojiImageView);
    }
    // An empty expre_img hides the emoji view explicitly, so a recycled row never keeps a previous
    // comment's emoji.
    final String expreId = mDict.optString("expre_img");
    if (expreId.equalsIgnoreCase("")) {
      mEmoImage.setVisibility(View.GONE);
    } else {
      mEmoImage.setVisibility(View.VISIBLE);
      ImageLoaderUtils.displayImage(expreId, mEmoImage);
    }
    labelContent.setText(mDict.optString("content"));
    // The text view is made visible first and hidden only for empty content, which resets any
    // state left from recycling.
    labelContent.setVisibility(View.VISIBLE);
    if (mDict.optString("content").equalsIgnoreCase("")) labelContent.setVisibility(View.GONE);
    return convertView;
  }
}
