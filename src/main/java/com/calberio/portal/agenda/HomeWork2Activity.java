/*
 * Hosts an AgendaFragment built with arguments 2 and true in fragment_container and relays
 * crop-image results to it. onCreate runs before any result can arrive, so the stored fragment is
 * set by the time onActivityResult uses it.
 */
package com.calberio.portal.agenda;

import android.content.Intent;
import android.os.Bundle;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

public class HomeWork2Activity extends BaseActivity {
    AgendaFragment agendaFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the crop request is handled. RESULT_OK goes to agendaFragment; the crop error code
        // is handled on the crop result.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = CropImage.getActivityResult(intent);
            if (resultCode == RESULT_OK) {
                // Only a successful crop reaches the fragment; a cancelled result is dropped.
                agendaFragment.onActivityResult(requestCode, resultCode, intent);
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home_work2);
        AgendaFragment agendaFragment = new AgendaFragment(2, true);
        // Kept in the field so onActivityResult can forward crop results; the local variable of
        // the same name shadows it here.
        this.agendaFragment = agendaFragment;
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, agendaFragment).commit();
    }
}
