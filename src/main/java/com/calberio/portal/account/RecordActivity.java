/*
 * Hosts a UserCenterPage in the fragment container under the edit-record title and forwards
 * image-crop results to it. For request 203 with RESULT_OK, the intent goes straight to the
 * fragment's onActivityResult, so the fragment receives crops it did not start itself.
 * getLaunchIntent exposes the intent that started this activity.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class RecordActivity extends BaseActivity{
    public Intent getLaunchIntent(){
        return this.getIntent();
    }

    UserCenterPage editFragment ;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 203 gets extra handling; every other code reaches just the superclass.
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                editFragment.onActivityResult(requestCode, resultCode, data);
            } else if (resultCode == 204) {
                result.getError();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.record_activity);

        TextView titleView = findViewById(R.id.navbar_top_title);
        titleView.setText(this.getString(R.string.title_edit_record));

        editFragment = new UserCenterPage();
        // commit schedules the transaction, so the fragment is attached after this call returns,
        // not during it.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, editFragment).commit(); // 将该fragment添加到自己的布局容器中

    }
}
