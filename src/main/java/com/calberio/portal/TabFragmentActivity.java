/*
 * Base activity for tabbed screens. Tabs are switched through tabBar, whose selections go to
 * TabChangeListener, and fragments are shown or hidden through tabFragmentManager and a shared
 * tabTransaction. tabBar must be assigned before initTabs or selectTab is called, since both use
 * it directly. Activity results are passed on to every tab fragment, and first-use tips for the
 * agenda and diary fragments are shown once per user.
 */
package com.calberio.portal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calberio.portal.agenda.AgendaFragment;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.diary.DiaryFragment;
import com.calberio.portal.widget.TipsDialog;
import com.model.ApiClient;
import com.model.AppPreferences;
import com.utils.CommonUtils;
import com.utilslibrary.widget.TabBarView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class TabFragmentActivity extends BaseActivity {
    public static final int REQUEST_CODE = 1000;
    protected int mContentLayoutId;
    /**
     * Tab fragments; entries may be null, and both hideFragments and onActivityResult skip them.
     */
    protected ArrayList<Fragment> mFragments = new ArrayList<>();
    protected ArrayList<Integer> tabCodes = new ArrayList<>();
    protected String[] tabTitles;

    protected ArrayList<Integer> tabIcons;
    protected ArrayList<Integer> iconSelected;
    protected ArrayList<Integer> iconNormal;
    protected FrameLayout contentFrame;
    protected TabBarView tabBar;
    int selectedIndex;
    protected Fragment currentTabFragment;
    protected FragmentManager tabFragmentManager;
    /**
     * Shared transaction that hideFragments only adds hide operations to; the caller must begin
     * and commit it.
     */
    protected FragmentTransaction tabTransaction;
    ArrayList<Integer> loadedTabs = new ArrayList<>();

    // 每日声明弹框
    private void showDailyStatementDialog() {
        // Daily statement dialog, 260 dp wide and centred; an outside touch or the certain button
        // dismisses it.
        Dialog dialog = new Dialog(this, R.style.AwardDialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_daily_statement, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        int widthPx = CommonUtils.dpToPx(this, 260.0F);
        CommonUtils.setDialogLayoutParams(dialog, this, widthPx, Gravity.CENTER, 0, 0);
        View certainButton = view.findViewById(R.id.certain_button);
        certainButton.setOnClickListener(new DialogDismissListener(this, dialog));

    }

    private void checkCurrentFragment() {
        if (currentTabFragment == null) return;

    }

    /**
     * Hides every added tab fragment except the current one, in tabTransaction.
     */
    void hideFragments() {
        // Fragments not yet added are skipped, since they have nothing to hide.
        for (Fragment fragment : mFragments) {
            if (fragment != null && fragment != currentTabFragment && fragment.isAdded()) {
                tabTransaction.hide(fragment);
            }
        }
    }

    protected void initTabs() {

        // The listener is set before the first selectTab call, so the initial selection can reach
        // it.
        tabBar.setOnItemSelectedListener(new TabChangeListener(this));

        // A non-zero "fragment" extra picks the starting tab; a missing extra and 0 both give tab
        // 0.
        if (getIntent() != null && getIntent().getIntExtra("fragment", 0) != 0) {
            tabBar.selectTab(getIntent().getIntExtra("fragment", 0));

        } else {
            tabBar.selectTab(0);
        }

    }

    protected void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Cancel goes to NoOpClickListener and confirm goes to ExitClickListener2.
        builder.setIcon(R.drawable.alert_dialog_icon).setTitle(getResources().getString(R.string.exit))
                .setMessage(getResources().getString(R.string.message_exit))
                .setNegativeButton(getResources().getString(R.string.cancel), new NoOpClickListener(this))
                .setPositiveButton(getResources().getString(R.string.confirm), new ExitClickListener2(this)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every non-null tab fragment gets the result, whichever tab made the request, so each
        // fragment must check requestCode itself.
        for (Fragment fragment : mFragments) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When a manager is already held, one back-stack pop is queued for each fragment it lists,
        // before the field is set to the support manager.
        if (tabFragmentManager != null) {
            List<Fragment> fragments = tabFragmentManager.getFragments();
            if (fragments != null) {
                int size = fragments.size();
                for (int i = 0; i < size; i++) {
                    tabFragmentManager.popBackStack();
                }
            }
        }
        tabFragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Delegates to tabBar, so tabBar must already be set.
     */
    public void selectTab(int index) {
        tabBar.selectTab(index);
    }

    public void showFirstUseTips(Fragment fragment) {
        // 1 点滴记忆 2我的日程
        if (ApiClient.getInstance(this).getUserType() != 1) {
            // Tips state is stored per user id; type 1 users never see these tips.
            int userId = ApiClient.getInstance(this).getUserId();
            FirstUse firstUse = new AppPreferences().getFirstUse(this, userId);
            // For AgendaFragment the firstDiary flag gates tips dialog 2, and for DiaryFragment
            // the firstAgenda flag gates dialog 1; each flag is cleared once its dialog is shown.
            if (fragment instanceof AgendaFragment) {
                // 第一次看到日程
                if (firstUse.firstDiary) {
                    new TipsDialog(this,2, null,null).showInCenter();
                    firstUse.firstDiary = false;
                }
            }else if (fragment instanceof DiaryFragment){
                // 第一次看到
                if (firstUse.firstAgenda){
                    new TipsDialog(this,1, null,null).showInCenter();
                    firstUse.firstAgenda = false;
                }
            }
            // The record is saved on every call for these users, even when no flag changed.
            new AppPreferences().saveFirstUse(this,firstUse);
        }
    }
}
