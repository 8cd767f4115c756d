/*
 * Reacts to a tap on a user-center profile row by its itemType. Type 1 shows a gender choice, 2 a
 * date picker, 4 opens BlankActivity, 6 and 7 open editors, and other values do nothing. Dialog
 * picks are handled by ChoiceDialogClickListener and DatePickClickListener, which receive this
 * listener. Activities start from the page with request code 1012 or 1015.
 */
package com.calberio.portal.account;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.calberio.portal.BlankActivity;
import com.calberio.portal.R;

import java.util.Calendar;

import org.json.JSONObject;

class ProfileItemClickListener implements View.OnClickListener {
    final UserCenterPage.CellAdapter owner;
    final JSONObject item;

    ProfileItemClickListener(UserCenterPage.CellAdapter owner, JSONObject item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int cate_type = item.optInt("cate_type");
        int item_type = this.item.optInt("itemType");
        if (item_type == 1) {
            String[] items = {owner.page.getString(R.string.user_center_gender_man), owner.page.getString(R.string.user_center_gender_woman)};
            AlertDialog.Builder dialog = new AlertDialog.Builder(owner.context);
            // The labels are man then woman, so the picked index 0 or 1 follows that order.
            dialog.setItems(items, new ChoiceDialogClickListener(this));

            dialog.create().show();
        } else if (item_type == 2) {
            Calendar calendar = Calendar.getInstance();
            // The picker opens on today's date with no date-set callback; the positive button is
            // replaced so DatePickClickListener, which is given the picker, handles the confirm.
            DatePickerDialog picker = new DatePickerDialog(owner.page.hostActivity, null, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            picker.setTitle(owner.page.getString(R.string.add_othernew_tips1));
            picker.setButton(DialogInterface.BUTTON_POSITIVE, owner.page.getString(R.string.confirm), new DatePickClickListener(this, picker));
            picker.show();
        } else if (item_type != 4) {
            if (item_type != 6) {
                if (item_type == 7) {
                    intent = new Intent(owner.page.hostActivity, AddActivityActivity.class);
                    intent.putExtra("data", item.toString());
                    owner.page.startActivityForResult(intent, 1015);
                }
            } else {
                intent = new Intent(owner.page.hostActivity, EditUserInfoActivity.class);
                intent.putExtra("editType", EditUserInfoActivity.EDIT_TYPE_ORG);
                intent.putExtra("type", cate_type);
                intent.putExtra("data", item.toString());
                owner.page.startActivityForResult(intent, 1015);
            }
        } else {
            // Uses type 11 with the page's baseInfo as data and request code 1012, unlike the 1015
            // used by the other editors.
            intent = new Intent(owner.page.hostActivity, BlankActivity.class);
            intent.putExtra("type", 11);
            intent.putExtra("data", owner.page.baseInfo.toString());
            owner.page.startActivityForResult(intent, 1012);
        }
    }
}
