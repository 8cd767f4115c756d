/*
 * Lists authors from the base class's `data`, reusing DailyAuthorView cells and binding each with
 * a new default AuthorStyle. Cell actions and row clicks go to listener objects built with this
 * adapter. openMerchant opens CommunityMerchantsActivity for a row, passing its "name" and "id" as
 * extras.
 */
package com.calberio.portal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.calberio.portal.community.merchants.CommunityMerchantsActivity;
import com.calberio.portal.widget.daily.DailyAuthorView;
import com.utils.widget.BaseAdapter;

import org.json.JSONObject;

public class DailyAuthorAdapter extends BaseAdapter {

    /**
     * Both branches of openMerchant build the same intent, so this flag does not change where a
     * row leads.
     */
    private boolean merchantMode = false;
    DailyAuthorAdapter.ItemActionListener itemListener;

    public DailyAuthorAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret = null;

        if (convertView == null) {
            DailyAuthorView authorView = new DailyAuthorView(context, 0);
            ret = authorView.createView();
        } else {
            ret = convertView;
        }

        // The cell object lives in the view's tag, so new and recycled views are bound the same
        // way.
        DailyAuthorView cellView = (DailyAuthorView) ret.getTag();
        DailyAuthorView.AuthorStyle style = new DailyAuthorView.AuthorStyle();
        cellView.bindAuthorCell(data, position, style);
        cellView.setListener(new DailyAuthorListener(this));
        ret.setOnClickListener(new DailyAuthorClickListener(this, position));

        return ret;
    }

    public void setMerchantMode(boolean flag) {
        this.merchantMode = flag;
    }

    /**
     * A position with no JSON object there does nothing. Missing name or id keys are sent as empty
     * strings.
     */
    void openMerchant(int position) {
        JSONObject item = data.optJSONObject(position);
        if (item != null) {
            if (merchantMode) {
                Intent intent = new Intent(context, CommunityMerchantsActivity.class);
                intent.putExtra("name", item.optString("name"));
                intent.putExtra("id", item.optString("id"));
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CommunityMerchantsActivity.class);
                intent.putExtra("name", item.optString("name"));
                intent.putExtra("id", item.optString("id"));
                context.startActivity(intent);
            }
        }
    }

    public void setItemListener(DailyAuthorAdapter.ItemActionListener l) {
        this.itemListener = l;
    }

    /**
     * Callback that receives the row position and the view involved.
     */
    public interface ItemActionListener {
        void onItemAction(int position, View view);
    }
}
