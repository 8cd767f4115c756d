/*
 * A list cell that binds a JSON array of entries into a GalleryAlign through AuthorGalleryAdapter
 * and routes item taps and its more button to their listeners. It can also show a login prompt
 * dialog, whose close button dismisses it, and send the request that ApiClient.submitFavUserParams
 * builds for a user ID. Every method works through the rootView and context inherited from
 * BaseCellView.
 */
package com.calberio.portal.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.GalleryAlign;

import java.util.HashMap;

import org.json.JSONArray;

public class CommunityHorizonCell extends BaseCellView {

    public CommunityHorizonCell(Context context, int resDrawable) {
        // A resource ID of 0 selects the default listcell_community_horizon layout; any other
        // value is used as given.
        super(context, resDrawable == 0 ? R.layout.listcell_community_horizon : resDrawable);
    }

    protected void showLoginPrompt() {

        final Dialog dialog = new Dialog(context, R.style.AwardDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_desc_tologin, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        layout.findViewById(R.id.login_btn).setOnClickListener(new LoginPromptClickListener(this, dialog));

        layout.findViewById(R.id.close_btn).setOnClickListener(new DialogDismissListener(this, dialog));


        // Sizing runs after show() and gives the dialog a 320 dp width with centre gravity.
        CommonUtils.setDialogLayoutParams(dialog, context, CommonUtils.dpToPx(context, 320), Gravity.CENTER, 0, 0);
    }

    final void submitEvent(String userID) {
        HashMap<String, Object> params = ApiClient.submitFavUserParams(userID);
        ApiClient client = ApiClient.getInstance(context);
        client.executeTask(params, null);
    }

    public void bindGallery(JSONArray jsonArray, int type) {
        if (jsonArray == null)
            return;

        GalleryAlign gallery = (GalleryAlign) rootView.findViewById(R.id.gallery);
        AuthorGalleryAdapter adapter = new AuthorGalleryAdapter(this, context, jsonArray);

        // The alignment is posted to the gallery's message queue instead of running now, so it
        // runs only after this binding method has returned.
        gallery.post(new GalleryAlignRunnable2(this, gallery));
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(new AuthorItemClickListener(this, jsonArray));

        TextView tvMore = (TextView) rootView.findViewById(R.id.btn_more);
        // Eight or more entries show the more button. Fewer make it INVISIBLE, which keeps its
        // space in the row.
        if (jsonArray != null && jsonArray.length() >= 8) {
            tvMore.setVisibility(View.VISIBLE);
        } else {
            tvMore.setVisibility(View.INVISIBLE);
        }
        tvMore.setOnClickListener(new NewAuthorClickListener(this));
    }
}
