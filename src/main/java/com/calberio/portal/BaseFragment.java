/*
 * Base fragment that gives subclasses one host-activity reference, EventBus registration, dialog
 * helpers and default handling of API task callbacks. The host activity is stored in onAttach and
 * onCreate and cleared in onDetach. The dialog helpers and onTaskResult read it, and onTaskResult
 * does nothing once it is null. onCreate registers the fragment for sticky events and onDestroy
 * unregisters it. onCreateView returns the rootView a subclass must have built beforehand. Null
 * results lead to a maintenance or error dialog, and certain JSON codes lead to a logout tip on
 * the UI thread.
 */
package com.calberio.portal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calberio.portal.widget.MsgDialog;
import com.model.ApiClient;
import com.model.ApiTask.TaskListener;
import com.model.ApiTask.TaskType;
import com.model.EventMessage;
import com.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaseFragment extends Fragment implements TaskListener {

    /**
     * Builds a MsgDialog on the host activity and attaches only the callbacks that are non-null.
     * Any exception while building or showing it is printed and swallowed, so callers get no
     * failure signal.
     */
    public void showMsgDialog(String msg, MsgDialog.ConfirmCallback confirmCallback, MsgDialog.CancelCallback cancelCallback) {
        try
        {
            MsgDialog msgDialog=new MsgDialog(this.hostActivity, null, null, msg);

            if(confirmCallback!=null)
            {
                msgDialog.setConfirmListener(confirmCallback);
            }
            if(cancelCallback!=null)
            {
                msgDialog.setCancelListener(cancelCallback);
            }

            msgDialog.showCentered();

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    protected ProgressDialog progressDialog;
    protected AlertDialog alertDialog;
    public ViewGroup rootView;
    public FragmentActivity hostActivity;
    protected JSONArray dataList;
    /**
     * Intent held by the fragment itself, separate from the host activity's intent, and read back
     * through getIntent2.
     */
    private Intent intent;
    /**
     * User type read from ApiClient once in onCreate; this class never refreshes it.
     */
    public int accountType;

    public static final int REQUEST_FIRST = 1000;
    public static final int REQUEST_SECOND = 1002;
    public static final int REQUEST_THIRD = 1003;

    public void showMessage(String message) {

    }

    private void showMaintenanceDialog(String msg) {
        if (hostActivity == null && isAdded() == false) {
            return;
        }

        hostActivity.runOnUiThread(new MaintenanceDialogTask2(BaseFragment.this, msg));
    }

    /**
     * Both helpers cast the host to BaseActivity, so the host must be one. showDialog has no null
     * check, so it must only be called while the fragment is attached.
     */
    protected void dismissDialog(int dialogId)
    {
        if(hostActivity!=null)
        {
            ((BaseActivity)hostActivity).removeDialog(dialogId);
        }
    }
    protected void showDialog(int dialogId)
    {
        ((BaseActivity)hostActivity).showLoadingDialog(dialogId);
    }

    public void showConfirmDialog(String msg)
    {
        if(msg==null || msg.length()<=0) return;

        MsgDialog.ConfirmCallback confirmCallback=new MsgDialogCallback(BaseFragment.this);

        showMsgDialog(msg, confirmCallback, null);
    }

    public void showToast(String msg)
    {
        if(msg==null) return;

        Toast.makeText(hostActivity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set here as well as in onCreate, so the helpers work from the earliest lifecycle
        // callback.
        hostActivity = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        hostActivity = getActivity();
        // The check avoids a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            // Sticky registration also delivers the latest sticky event of each subscribed type
            // straight away.
            EventBus.getDefault().registerSticky(this);
        }

		accountType = ApiClient.getInstance(getActivity()).getUserType();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // rootView must be assigned before this runs, or getParent throws NullPointerException.
        // When the view is recreated, its old container is emptied first, because a view that
        // still has a parent cannot be added to a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that task results arriving later, and the helpers, can see that the fragment
        // is detached.
        hostActivity = null;
    }

    @Override
    public void onTaskStart(TaskType taskType) {

    }

    public Intent getIntent2() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    // receive event
    public void onEventMainThread(EventMessage event) {
    }

	/**
	 * Maps a lower-case hex colour string to a navbar line drawable by exact match. For example
	 * "#2fc4cb" gives nav_nav_line_c3, while "#2FC4CB" or any unlisted colour falls back to
	 * nav_nav_line_c1. A null colour makes the string switch throw NullPointerException.
	 */
	public int getColorLineDrawable(String color){
		switch (color) {
			case "#7ea1c5":
				return R.drawable.nav_nav_line_c9;
			case "#c877c1":
				return R.drawable.nav_nav_line_c2;
			case "#64a5f4":
				return R.drawable.nav_nav_line_c1;
			case "#2fc4cb":
				return R.drawable.nav_nav_line_c3;
			case "#eda103":
				return R.drawable.nav_nav_line_c4;
			case "#faadbc":
				return R.drawable.nav_nav_line_c5;
			case "#fed201":
				return R.drawable.nav_nav_line_c6;
			case "#9ec84d":
				return R.drawable.nav_nav_line_c8;
			default:
				return R.drawable.nav_nav_line_c1;
		}
	}

    /**
     * Shows a 320 dp wide dialog. Its login button opens LoginActivity and closes the dialog, its
     * close button only closes it, and a touch outside also closes it.
     */
    protected void showLoginPrompt()
    {
        final Dialog dialog = new Dialog(getActivity(), R.style.AwardDialog);
        android.view.LayoutInflater inflater = android.view.LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_desc_tologin, null);


        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        View.OnClickListener clickListener=new LoginPromptClickListener(BaseFragment.this, dialog);
        View rateView=view.findViewById(R.id.login_btn);
        rateView.setOnClickListener(clickListener);

        clickListener=new DismissClickListener2(BaseFragment.this, dialog);
        View closeView=view.findViewById(R.id.close_btn);
        closeView.setOnClickListener(clickListener);

        CommonUtils.setDialogLayoutParams(dialog, getActivity(), CommonUtils.dpToPx(getActivity(), 320), Gravity.CENTER, 0, 0);
    }

    @Override
    public void onTaskResultWithTag(TaskType taskType, Object result, Object tag) {


    }

    @Override
    public void onTaskProgress(TaskType taskType, int current, int total) {

    }

    @Override
    public void onTaskCancelled(TaskType taskType) {

    }

    @Override
    public void onTaskResult(TaskType taskType, Object result) {

        // Results can arrive after the fragment is detached; in that case nothing is shown.
        if(this.hostActivity==null)
        {
            return;
        }

        if (result == null) {
            // A null result means the request produced nothing; for the analysis-collection task
            // it is ignored. Otherwise a pending ApiClient shows the maintenance dialog with the
            // selected name as its text, and any other case shows the generic not-visit message.
            if (taskType != TaskType.TaskType_Plat_Analysis_Api_Collection) {
                if(ApiClient.getInstance(this.hostActivity).isPending())
                {
                    this.showMaintenanceDialog(ApiClient.getInstance(BaseFragment.this.hostActivity).getSelectedName());
                }
                else
                {
                    String loading_err_msg =getString(R.string.message_not_visit);
                    showMsgDialog(loading_err_msg, null, null);
                }
            }
            return;
        }

        if (result instanceof JSONObject) {
            JSONObject object = (JSONObject) result;
            // Codes 310, 604 and 311 all post the device-logout tip with the server's msg through
            // runOnUiThread. For example {"code":311,"msg":"…"} shows the tip, while {"code":200}
            // does nothing here.
            if ((object != null && (object.optInt("code") == 310 || object.optInt("code") == 604))
                    || object.optInt("code") == 311) {
                String msg = object.optString("msg");
                if (this.hostActivity == null) return;
                this.hostActivity.runOnUiThread(new DeviceLogoutTipTask(BaseFragment.this, msg));
            }
        }
    }

}
