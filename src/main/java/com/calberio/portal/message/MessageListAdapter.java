/*
 * Feeds the message list of a MessageListFragment2, building rows from the fragment's messages
 * JSONArray. Each row's view comes from a cell widget chosen by user type. Row 0 uses its own view
 * type with a header layout that can carry a blurred school background and a logo, while all other
 * rows use the plain layout. A new view is built only when no recycled view is passed in; then
 * every row is bound through the CellWidget stored in the view's tag. The mode given at
 * construction picks where the header's fallback school name is read from.
 */
package com.calberio.portal.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calberio.portal.R;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.widget.BlurBackgroundHelper;
import com.calberio.portal.widget.CellWidget;
import com.calberio.portal.widget.MessageCellView;
import com.calberio.portal.widget.TeacherMsgCell;
import com.model.ApiClient;
import com.utils.CommonUtils;

import org.json.JSONObject;

class MessageListAdapter extends BaseAdapter {
    final MessageListFragment2 owner;
    /**
     * Only compared with 1; the fragment passes the user type here.
     */
    final int mode;
    /**
     * View type codes returned by getItemViewType. The switch in getView uses the literals 0 and
     * 1, so these must stay in step with it.
     */
    final int typeNormal = 0;
    final int typeTop = 1;

    MessageListAdapter(MessageListFragment2 owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null array means there is no data yet, so the list shows no rows.
        if (owner.messages == null) return 0;
        return owner.messages.length();
    }

    @Override
    public Object getItem(int position) {
        // Rows are bound straight from the fragment's array in getView, so no item object or
        // stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the header row's layout from being recycled into an ordinary row,
        // and the other way round.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? typeTop : typeNormal;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Header decoration is applied only when a view is created. Only position 0 has view type
        // 1, so a recycled header view keeps what was set before.
        if (convertView == null) {

            switch (getItemViewType(position)) {
                case 0:
                    // User type 1 gets a TeacherMsgCell; any other type gets a MessageCellView
                    // with the same layout.
                    if (ApiClient.getInstance(owner.hostActivity).getUserType() == 1) {
                        convertView = new TeacherMsgCell(owner.hostActivity, null, owner, R.layout.listcell_msg_type1, null).createView();
                    } else {
                        convertView = new MessageCellView(owner.hostActivity, null, owner, R.layout.listcell_msg_type1, null).createView();
                    }
                    break;
                case 1:
                    if (ApiClient.getInstance(owner.hostActivity).getUserType() == 1) {
                        convertView = new TeacherMsgCell(owner.hostActivity, null, owner, R.layout.listcell_msg_type2, null).createView();
                    } else {
                        convertView = new MessageCellView(owner.hostActivity, null, owner, R.layout.listcell_msg_type2, null).createView();
                    }

                    // The blurred background is drawn only when the fragment has a nonzero
                    // topBgId. It spans the display width and is 230 dp tall, and 8 and the school
                    // logo URL are passed as further arguments.
                    if (owner.topBgId != 0 && position == 0) {
                        ImageView topBgView = (ImageView) convertView.findViewById(R.id.image_top_bg);
                        int width = ((WindowManager) owner.hostActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
                        BlurBackgroundHelper helper = new BlurBackgroundHelper();
                        helper.applyBlurBackground(
                                owner.hostActivity, topBgView,
                                owner.topBgId, width,
                                CommonUtils.dpToPx(owner.hostActivity, 230),
                                8,
                                owner.schoolInfo.optString("logo")
                        );

                        ImageView top_logo = (ImageView) convertView.findViewById(R.id.image_top_logo);
                        // The logo loads only when the school gives a non-blank URL, shown with 2
                        // dp padding and center crop.
                        if (!CommonUtils.isBlankString(owner.schoolInfo.optString("logo"))) {
                            top_logo.setPadding(
                                    CommonUtils.dpToPx(owner.hostActivity, 2),
                                    CommonUtils.dpToPx(owner.hostActivity, 2),
                                    CommonUtils.dpToPx(owner.hostActivity, 2),
                                    CommonUtils.dpToPx(owner.hostActivity, 2)
                            );
                            top_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImageLoaderUtils.displayImageByType(owner.schoolInfo.optString("logo"), top_logo, ImageLoaderUtils.TYPE_CUSTOM);
                        }
                    }

                    // With no school info, or a school of type 1, the header logo is loaded from
                    // the current user's school_icon as a head image. This runs after the block
                    // above, so for such schools a second load is requested for the same view.
                    if (position == 0 && (owner.schoolInfo == null || (owner.schoolInfo != null && owner.schoolInfo.optInt("type") == 1))) {
                        ImageView top_logo = (ImageView) convertView.findViewById(R.id.image_top_logo);
                        top_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        top_logo.setPadding(
                                CommonUtils.dpToPx(owner.hostActivity, 2),
                                CommonUtils.dpToPx(owner.hostActivity, 2),
                                CommonUtils.dpToPx(owner.hostActivity, 2),
                                CommonUtils.dpToPx(owner.hostActivity, 2)
                        );
                        JSONObject teacherInfo = ApiClient.getInstance(owner.hostActivity).getCurrentUser();
                        if (top_logo != null && teacherInfo != null)
                            ImageLoaderUtils.displayImageByType(teacherInfo.optString("school_icon"), top_logo, ImageLoaderUtils.TYPE_HEAD);
                    }
                    break;
            }

        }

        // Every cell view carries its CellWidget as its tag. Binding passes the message, the
        // previous message (null for row 0) and the position.
        CellWidget cellWidget = (CellWidget) convertView.getTag();
        cellWidget.bind(
                owner.messages.optJSONObject(position),
                position > 0 ? owner.messages.optJSONObject(position - 1) : null,
                position, true, true
        );

        // Without school info, the left-side logo of each row is hidden on every bind.
        if (owner.schoolInfo == null) {
            convertView.findViewById(R.id.layout_left).findViewById(R.id.image_logo).setVisibility(View.GONE);
        }

        // For the header row when there is no school info, the group name falls back to the
        // logged-in user's school_name. Mode 1 reads it through loadUserInfo, and other modes
        // through getCurrentUser.
        if (position == 0 && owner.schoolInfo == null && getItemViewType(position) == 1) {
            if (mode == 1) {
                JSONObject currentTeacher = ApiClient.getInstance(owner.hostActivity).loadUserInfo();
                if (currentTeacher != null && owner.schoolInfo == null) {
                    ((TextView) convertView.findViewById(R.id.text_group_name)).setText(currentTeacher.optString("school_name"));
                }
            } else {
                JSONObject currentUser = ApiClient.getInstance(owner.hostActivity).getCurrentUser();
                if (currentUser != null && owner.schoolInfo == null) {
                    ((TextView) convertView.findViewById(R.id.text_group_name)).setText(currentUser.optString("school_name"));
                }
            }
        }

        return convertView;
    }
}
