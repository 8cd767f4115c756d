/*
 * Click handler for one row of the paired-account list. What it opens depends on ApiClient's user
 * type and on whether the row's JSON has a userid. A row without userid starts an add-account flow
 * for types 2, 3 and 5. A row with a userid acts only for type 3, where it opens
 * MyAccountActivity. Any other user type does nothing.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.daily.VisitorUserSettingActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class PairAccountClickListener implements View.OnClickListener {
    PairAccountClickListener(PairAccountActivity.PairAccountItemHolder pairAccountAdapter,JSONObject userJson){
        this.pairAccountAdapter = pairAccountAdapter;
        this.userJson = userJson;
    }
    /**
     * This holder's activity field supplies the context for every intent, for ApiClient and for
     * the application lookup.
     */
    private final PairAccountActivity.PairAccountItemHolder pairAccountAdapter;
    private final JSONObject userJson;

    @Override
    public void onClick(View v) {
        Intent loginIntent;
        if (ApiClient.getInstance(this.pairAccountAdapter.activity).getUserType() == 2) {
            // For type 2, a row without userid opens BlankActivity with type 1, and the current
            // screens stay open.
            if (!this.userJson.has("userid")) {
                loginIntent = new Intent(this.pairAccountAdapter.activity,
                        BlankActivity.class);
                loginIntent.putExtra("type", 1);
                this.pairAccountAdapter.activity.startActivity(loginIntent);
            }
        } else if (ApiClient.getInstance(this.pairAccountAdapter.activity).getUserType() == 3) {
            if (!this.userJson.has("userid")) {
                loginIntent = new Intent(
                        this.pairAccountAdapter.activity,
                        ParentRegisterActivity.class);
                // For type 3 without userid, opens parent registration in bind-login mode with the
                // add-child-account title. It then closes VisitorUserSettingActivity and this list
                // through CalberioApp, so that going back from registration does not return to
                // them.
                loginIntent.putExtra("type_tag", ParentRegisterActivity.TYPE_BIND_LOGIN);
                loginIntent.putExtra("title",
                        this.pairAccountAdapter.activity.getString(R.string.bind_add_child_account));
                this.pairAccountAdapter.activity.startActivity(loginIntent);
                ((CalberioApp) this.pairAccountAdapter.activity.getApplication())
                        .finishActivityByName(VisitorUserSettingActivity.class.getName());
                ((CalberioApp) this.pairAccountAdapter.activity.getApplication())
                        .finishActivityByName(PairAccountActivity.class.getName());
            } else {
                loginIntent = new Intent(this.pairAccountAdapter.activity, MyAccountActivity.class);
                loginIntent.putExtra("isCheckChild",true);
                // The id is read with optInt, so a missing or non-numeric value arrives as 0.
                loginIntent.putExtra("userid",this.userJson.optInt("userid"));
                this.pairAccountAdapter.activity.startActivity(loginIntent);
            }
        } else if (ApiClient.getInstance(this.pairAccountAdapter.activity).getUserType() == 5) {
            if (!this.userJson.has("userid")) {
                loginIntent = new Intent(
                        this.pairAccountAdapter.activity,
                        ParentRegisterActivity.class);
                // For type 5, runs the same bind-login registration as type 3, but leaves the
                // visitor settings and pair-account screens open.
                loginIntent.putExtra("type_tag", ParentRegisterActivity.TYPE_BIND_LOGIN);
                loginIntent.putExtra("title",
                        this.pairAccountAdapter.activity.getString(R.string.bind_add_child_account));
                this.pairAccountAdapter.activity.startActivity(loginIntent);
            }
        }
    }
}
