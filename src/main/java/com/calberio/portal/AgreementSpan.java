/*
 * A clickable text span that, when tapped, opens LimitedActivity with the "isAgree" extra set to
 * true, and draws itself in the paint's link color with no underline.
 */
package com.calberio.portal;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.calberio.portal.account.LimitedActivity;

class AgreementSpan extends ClickableSpan {
    final StartupActivity activity;

    AgreementSpan(StartupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(activity, LimitedActivity.class);
        intent.putExtra("isAgree", true);
        activity.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(false);
    }
}
