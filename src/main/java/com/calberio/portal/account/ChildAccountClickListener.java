/*
 * Decides what tapping an account row does when the screen was opened with the "isCheckChild"
 * extra; otherwise the tap is ignored. Rows carrying "userid" or "id" get a bottom sheet of
 * buttons. On the signed-in user's own row the master buttons are hidden and
 * BottomDialogClickListener handles the rest. A main parent tapping someone else's row gets set or
 * revoke master, handled by BottomDialogClickListener2. Rows with neither key open BlankActivity
 * instead.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;
import com.calberio.portal.widget.CustomBottomDialog;
import com.model.ApiClient;

import org.json.JSONObject;

class ChildAccountClickListener implements View.OnClickListener {
    
    final JSONObject object;
    final MyAccountActivity.AccountItemHolder holder;
    
    ChildAccountClickListener(final MyAccountActivity.AccountItemHolder holder, final JSONObject object) {
        this.holder = holder;
        this.object = object;
    }

    @Override
    public void onClick(final View v) {

        if (holder.activity.getIntent().getBooleanExtra("isCheckChild", false)) {
            //this is check child function
            if (object.has("userid") || object.has("id")) {
                LinearLayout btnStrip = (LinearLayout) ViewGroup.inflate(holder.context, R.layout.layout_pair_account, null);
                
                final CustomBottomDialog dialog = new CustomBottomDialog(holder.context, btnStrip);
                
                // A case-insensitive comparison with the signed-in identity picks out the user's
                // own row.
                if (object.optString("userid").equalsIgnoreCase(
                        ApiClient.getInstance(holder.context).getUserIdentity())) {
                    btnStrip.findViewById(R.id.btn_set_master).setVisibility(View.GONE);
                    btnStrip.findViewById(R.id.btn_reset_master).setVisibility(View.GONE);

                    for (int i = 0; i < btnStrip.getChildCount(); i++) {

                        btnStrip.getChildAt(i).setOnClickListener(new BottomDialogClickListener(this, dialog));
                    }
                    
                    dialog.show();
                    // Returning here keeps the other-user branch below from rewiring the same
                    // buttons.
                    return;
                }
                
                String userId = object.optString("userid");

                // Non-main parents get no sheet at all for other users' rows.
                if (holder.activity.isMainParent && !ApiClient.getInstance(holder.context).getUserIdentity()
                        .equalsIgnoreCase(userId)) {
                    
                    // Only the string "1" counts as master, so a master row offers revoke and any
                    // other value offers set.
                    if (object.optString("ismaster").equalsIgnoreCase("1")) {
                        btnStrip.findViewById(R.id.btn_set_master).setVisibility(View.GONE);
                        btnStrip.findViewById(R.id.btn_reset_master).setVisibility(View.VISIBLE);
                    } else {
                        btnStrip.findViewById(R.id.btn_set_master).setVisibility(View.VISIBLE);
                        btnStrip.findViewById(R.id.btn_reset_master).setVisibility(View.GONE);
                    }
                    
                    for (int i = 0; i < btnStrip.getChildCount(); i++) {

                        btnStrip.getChildAt(i).setOnClickListener(new BottomDialogClickListener2(this, dialog, userId));
                    }
                    
                    dialog.show();
                }

            } else {
                // Rows without "userid" or "id" open BlankActivity with type 1 instead of a sheet.
                Intent intent = new Intent(holder.activity, BlankActivity.class);
                intent.putExtra("type", 1);
                holder.activity.startActivity(intent);
            }
        }
        
    }

};
