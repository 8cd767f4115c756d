/*
 * Switches the content fragment of TabFragmentActivity when a tab is selected. The diary tab is
 * refused for users whose type is not 1 when school_status is 2, and the previous tab is restored.
 * Otherwise the chosen fragment replaces the content, and a back stack entry is added the first
 * time each tab index is shown. First-use tips appear for diary, agenda and visitor daily
 * fragments, the index is recorded, and an agenda fragment is refreshed.
 */
package com.calberio.portal;

import android.widget.Toast;

import com.calberio.portal.agenda.AgendaFragment;
import com.calberio.portal.daily.VisitorDailySocialFragment;
import com.calberio.portal.diary.DiaryFragment;
import com.model.ApiClient;
import com.utilslibrary.widget.TabBarView;

class TabChangeListener implements TabBarView.TabSelectListener {
    final TabFragmentActivity activity;

    TabChangeListener(TabFragmentActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        if (activity.mFragments.get(tabIndex) instanceof DiaryFragment) {
            if (ApiClient.getInstance(activity).getUserType() != 1&&
                    ApiClient.getInstance(activity).getCurrentUser().optInt("school_status")==2) {
                Toast.makeText(activity, activity.getString(R.string.function_stop_tip), Toast.LENGTH_SHORT).show();
                activity.tabBar.clearSelection();
                // Clears the selection and reselects the stored previous index, so the refused tab
                // does not stay selected.
                activity.tabBar.selectTab(activity.selectedIndex, false);
                return;
            }
        }

        activity.currentTabFragment = activity.mFragments.get(tabIndex);
        activity.tabTransaction = activity.tabFragmentManager.beginTransaction();
        // An already added fragment returns early: the new transaction is left uncommitted and
        // selectedIndex is not updated, though currentTabFragment already points to it.
        if (activity.mFragments.get(tabIndex).isAdded()) {
            return;
        } else {
            activity.tabTransaction.replace(activity.mContentLayoutId, activity.mFragments.get(tabIndex));
            activity.hideFragments();
            // loadedTabs makes each tab index add at most one back stack entry.
            if (!activity.loadedTabs.contains(tabIndex)) {
                activity.loadedTabs.add(tabIndex);
                activity.tabTransaction.addToBackStack(null);
            }

            activity.tabTransaction.commit();
            if (activity.currentTabFragment instanceof DiaryFragment || activity.currentTabFragment instanceof AgendaFragment || activity.currentTabFragment instanceof VisitorDailySocialFragment) {
                activity.showFirstUseTips(activity.currentTabFragment);
            }

            // selectedIndex is updated only after a committed switch, so a refused diary tab can
            // restore it.
            activity.selectedIndex = tabIndex;
            if (activity.currentTabFragment instanceof AgendaFragment) {
                ((AgendaFragment) activity.currentTabFragment).refreshCurrentFragment();
            }

        }
    }
}
