/*
 * Closes the sponsor detail activity's classPopup when the view this handler is attached to is
 * tapped.
 */
package com.calberio.portal.community;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final SponsorDetailActivity activity;

    DismissClickListener( SponsorDetailActivity a )
    {
        activity = a;
    }

    @Override
    public void onClick(View view){
        activity.classPopup.dismiss();
    }

}
