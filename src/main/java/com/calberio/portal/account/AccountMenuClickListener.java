/*
 * Handles a tap on one account menu row, choosing what to do from the row's JSON "type". Types 1,
 * 2 and 6 start BlankActivity for result 1014 with a mapped "type" extra (1→3, 2→4, 6→5). Types 7,
 * 9, 10, 11 and 12 open a relation picker, a list screen, a clear-cache confirmation or a web
 * page, and return early. Types 4, 5 and 8 do nothing.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.ListViewActivity;
import com.calberio.portal.R;
import com.calberio.portal.WebViewActivity;
import com.model.ApiClient;

import org.json.JSONObject;

class AccountMenuClickListener implements View.OnClickListener {
    final MyAccountActivity.AccountItemHolder parent;
    final JSONObject item;

    AccountMenuClickListener(MyAccountActivity.AccountItemHolder parent, JSONObject item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (item.optInt("type") == 4) {
            return;
        }
        // For user type 3, a type-2 row whose valid_phone is 2 does nothing.
        if (ApiClient.getInstance(parent.context).getUserType() == 3) {
            if (item.optInt("type") == 2 && item.optInt("valid_phone") == 2) {
                return;
            }
        }
        // Built before the switch so the mapped cases share one launch at the end; cases that
        // return early never use it, and cases 11 and 12 replace it.
        Intent intent = new Intent(parent.activity, BlankActivity.class);
        int type = item.optInt("type");
        switch (type) {
            case 1:
                intent.putExtra("type", 3);
                break;
            case 2:
                intent.putExtra("type", 4);
                break;
            case 5:
                return;
            case 6: {
                intent.putExtra("type", 5);
                break;
            }
            case 7:
                // The labels come from the relationTypes array; RelationPickListener turns the
                // tapped index into a relation code and sends the request.
                String[] items = parent.activity.getResources().getStringArray(R.array.relationTypes);
                final String[] relations = {"1", "2", "5", "6", "7", "8", "3", "4"};
                new AlertDialog.Builder(parent.context)
                        .setTitle(parent.activity.getString(R.string.bind_parent_select_identify))
                        .setItems(items, new RelationPickListener(this))
                        .create()
                        .show();
                return;
            case 8:
                return;
            case 9:
                Intent listIntent = new Intent(parent.activity, ListViewActivity.class);
                listIntent.putExtra("type", 2);
                // When a child is being viewed, the child's userid extra (0 if absent) is passed
                // to the list screen as a string studentId.
                if (parent.activity.getIntent().getBooleanExtra("isCheckChild", false)) {
                    listIntent.putExtra("studentId", "" + parent.activity.getIntent().getIntExtra("userid", 0));
                }
                parent.activity.startActivity(listIntent);
                return;
            case 10:
                // clear cache
                parent.activity.showMsgDialog(
                        parent.context.getString(R.string.account_set_clean_confirm),
                        new ClearCacheConfirmListener(this),
                        new ClearCacheCancelListener(this)
                );
                return;
            case 11: {
                intent = new Intent(parent.context, WebViewActivity.class);
                intent.putExtra("url", "http://www.app-portal.example/help/");
                intent.putExtra("title", item.optString("leftText"));
                parent.activity.startActivity(intent);
                return;
            }
            case 12: {
                intent = new Intent(parent.context, WebViewActivity.class);
                intent.putExtra("url", "https://fb.com/app.portal");
                intent.putExtra("title", item.optString("leftText"));
                parent.activity.startActivity(intent);
                return;
            }
        }
        // Reached by types 1, 2 and 6 and by any type no case handles; an unhandled type opens
        // BlankActivity with no type extra.
        parent.activity.startActivityForResult(intent, 1014);
    }
}
