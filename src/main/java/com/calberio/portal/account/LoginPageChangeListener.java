/*
 * Keeps the login screen in step with its pager. The page position, taken modulo the number of
 * page views, picks the header background, the indicator position and the user type.
 */
package com.calberio.portal.account;

import androidx.viewpager.widget.ViewPager;

class LoginPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoginActivity loginActivity;

    LoginPageChangeListener(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // Positions wrap; with three page views, position 4 gives index 1, the student page.
        int index = position % loginActivity.pageViews.size();
        loginActivity.setHeaderBackground(index);

        // Any index outside 0 to 2 leaves userType unchanged.
        switch (index) {
            case 0: {
                // parent
                loginActivity.userType = 3;
                break;
            }
            case 1: {
                // student
                loginActivity.userType = 2;
                break;
            }
            case 2: {
                // teacher
                loginActivity.userType = 1;
                break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        int index = position % loginActivity.pageViews.size();
        // positionOffset is the fraction dragged toward the next page, so the indicator moves with
        // the drag rather than jumping.
        loginActivity.updateIndicator(index, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
