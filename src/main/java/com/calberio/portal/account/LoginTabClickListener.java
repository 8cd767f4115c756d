/*
 * Moves the login pager to the tapped tab, where parents, students and teachers map to page
 * indexes 0, 1 and 2.
 */
package com.calberio.portal.account;

import android.util.Log;
import android.view.View;

import com.calberio.portal.R;

class LoginTabClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginTabClickListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onClick(View v) {
        // A view with any other id keeps tag 0, the parents page.
        int tag = 0;

        switch (v.getId()) {
            case R.id.tv_parents_item:
                tag = 0;
                break;
            case R.id.tv_student_item:
                tag = 1;
                break;
            case R.id.tv_teacher_item:
                tag = 2;
                break;
        }

        // Calculate target index
        int orginSelectIndex = loginActivity.viewPager.getCurrentItem();
        int orginIndex = orginSelectIndex % loginActivity.pageViews.size();

        if (tag == orginIndex) {
            return;
        }

        // The move is relative to the raw position, so the pager stays in the same cycle; with
        // three pages at position 7 (index 1), tapping teachers gives 7 + (2 − 1) = 8.
        int selectIndex = orginSelectIndex + (tag - orginIndex);
        Log.i("TAG", "orginIndex=" + orginSelectIndex + "selectIndex=" + selectIndex);
        loginActivity.viewPager.setCurrentItem(selectIndex);
    }
}
