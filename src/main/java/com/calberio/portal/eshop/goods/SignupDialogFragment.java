/*
 * Bottom-sheet dialog for signing up to an activity. It reads the goods JSON passed by
 * newInstance3 and lists the periods and, for the checked period, the ticket specs whose counts
 * the user steps up or down. Period and ticket listeners change the shared JSON arrays, then call
 * back into refreshSelection, buildChooseText, updateBuyButton and updateTotal. Those keep the
 * summary text, button state and totalPrice in line with the selection. The buy button sends the
 * chosen period and spec counts to SubmitSignupActivity; an OK result brings up a success dialog
 * whose buttons lead to payment or just close.
 */
package com.calberio.portal.eshop.goods;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calberio.portal.R;
import com.calberio.portal.community.widget.NoScrollListView;
import com.calberio.portal.eshop.SubmitSignupActivity;
import com.calberio.portal.widget.LoadingDialog;
import com.calberio.portal.widget.MsgDialog;
import com.model.ApiTask;
import com.utils.CommonUtils;
import com.utils.MoneyUtils;
import com.utils.widget.BaseAdapter;
import com.utils.widget.DrawableUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupDialogFragment extends DialogFragment implements View.OnClickListener, ApiTask.TaskListener {

    private LoadingDialog loadingDialog;
    /**
     * Shared with DialogAnimRunnable; set in onCreateDialog and read in onStop, so it is only
     * non-null once the dialog has been created.
     */
    Window window;
    private ImageView goodsImage;
    private TextView nameText;
    /**
     * Written by the period and ticket listeners with buildChooseText's summary.
     */
    TextView chooseText;
    private TextView priceText;
    private NoScrollListView periodList;
    private NoScrollListView ticketList;
    private SignupDialogFragment.PeriodAdapter periodAdapter;
    private SignupDialogFragment.TicketAdapter ticketAdapter;
    private JSONArray periodArray;
    private JSONArray ticketArray;
    private TextView tipText;
    private TextView tip2Text;
    private TextView buyButton;
    private float cornerRadius;
    /**
     * Specs keyed "periodId_ticketId", taken from goodsData's goodsSpecifications;
     * refreshSelection looks entries up here.
     */
    private JSONObject specifications;
    /**
     * Spec objects for the checked period, each carrying a count the ticket buttons change;
     * rebuilt by refreshSelection and summed by updateBuyButton and updateTotal.
     */
    private JSONArray selectedGoods;
    private JSONObject goodsData;
    /**
     * Set by PeriodAdapter from the checked period's restriction each time that row is drawn.
     */
    int restriction;
    /**
     * Last computed total; PaymentClickListener reads it to pick the payment page.
     */
    double totalPrice = 0;
    /**
     * periodLabel and ticketLabel are filled by buildChooseText and sent to SubmitSignupActivity;
     * each keeps its last non-empty value when the current selection yields nothing for it.
     */
    private String periodLabel = "";
    private String ticketLabel = "";


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Request code 101 is the one goToSubmit uses, so a successful submit brings up the
        // success dialog; other codes and non-OK results do nothing.
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    showSuccessDialog();
                    break;
            }
        }
    }


    @Override
    public void onClick(View view) {
        // buy_btn starts the submit and close_btn dismisses the sheet; updateBuyButton detaches
        // this handler from the buy button while the selection is invalid.
        switch (view.getId()) {
            case R.id.buy_btn:
                goToSubmit();
                break;
            case R.id.close_btn:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_signup_dialog);
        //点击外部区域关闭对话框
        dialog.setCanceledOnTouchOutside(true);
        //点击Back键或者点击外部会取消
        dialog.setCancelable(true);

        window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams params = window.getAttributes();
        //显示在底部
        params.gravity = Gravity.BOTTOM;
        //宽度占满屏幕
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is fixed at 470dp, converted to pixels for this screen.
        params.height = CommonUtils.dpToPx(getActivity(), 470);
        window.setAttributes(params);
        // bindViews must come before initArguments, since bindGoods fills the text views and
        // adapters that bindViews creates.
        bindViews(dialog);
        initArguments();
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Puts the slide animation back 200 ms after each start; onStop switches it off, so the
        // window hides on stop and reappears on return without sliding.
        new Handler().postDelayed(new DialogAnimRunnable(this), 200);
    }

    @Override
    public void onStop() {
        window.setWindowAnimations(R.style.AnimBottomNone);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Resets DialogFragment's private mDismissed and mShownByMe fields to false by
            // reflection, then adds the fragment with a plain commit instead of calling the base
            // show. If reflection fails, the exception is printed and the add still runs.
            Class c = Class.forName("androidx.fragment.app.DialogFragment");
            Object obj = c.getConstructor().newInstance();
            Field f_mDismissed = c.getDeclaredField("mDismissed");
            f_mDismissed.setAccessible(true);
            f_mDismissed.set(this, false);
            Field f_mShownByMe = c.getDeclaredField("mShownByMe");
            f_mShownByMe.setAccessible(true);
            f_mShownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }


    /**
     * Builds the summary line and, as side effects, periodLabel and ticketLabel. Checked period
     * names are joined with ':' and each spec with a non-zero count adds its name, count and '、'.
     * With period Morning checked and spec A at count 2, the result is the eshop_choosed string
     * plus "Morning:Ax2", periodLabel becomes "Morning" and ticketLabel "A*2". The last separator
     * is always cut off.
     */
    final String buildChooseText() {
        String choosetext = "";
        if (this.periodArray != null) {
            for (int i = 0; i < this.periodArray.length(); i++) {
                if (this.periodArray.optJSONObject(i).optBoolean("isCheck")) {
                    choosetext = choosetext + this.periodArray.optJSONObject(i).optString("name") + ":";
                }

            }
        }
        if (!TextUtils.isEmpty(choosetext)) {
            periodLabel = choosetext.substring(0, choosetext.length() - 1);
        }
        String ticketText = "";
        if (this.selectedGoods != null) {

            for (int i = 0; i < this.selectedGoods.length(); i++) {
                if (this.selectedGoods.optJSONObject(i).optInt("count") != 0) {
                    ticketText = ticketText + this.selectedGoods.optJSONObject(i).optString("name") + "*" + this.selectedGoods.optJSONObject(i).optString("count") + "、";
                    choosetext = choosetext + this.selectedGoods.optJSONObject(i).optString("name") + "x" + this.selectedGoods.optJSONObject(i).optString("count") + "、";
                }
            }
        }

        // With no checked period and no counted spec, the empty string is returned and ticketLabel
        // is left untouched.
        if (TextUtils.isEmpty(choosetext)) {
            return choosetext;
        }

        if (!TextUtils.isEmpty(ticketText)) {
            ticketLabel = ticketText.substring(0, ticketText.length() - 1);
        }
        return getString(R.string.eshop_choosed) + choosetext.substring(0, choosetext.length() - 1);
    }



    private void initArguments() {
        // Computed before bindGoods because updateBuyButton builds its rounded drawables from it.
        cornerRadius = CommonUtils.dpToPx(getActivity(), 25.0F);
        try {
            // A malformed data string is printed and leaves goodsData null, in which case
            // bindGoods skips the goods block.
            goodsData = new JSONObject(getArguments().getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        bindGoods();
    }

    /**
     * Draws period rows from the period array. Besides styling, drawing the checked row pushes its
     * restriction into the fragment and the tip texts, so those follow the selection only once the
     * list redraws.
     */
    class PeriodAdapter extends BaseAdapter {

        final SignupDialogFragment dialogFragment = SignupDialogFragment.this;

        public PeriodAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_actiivtyperiod_list, null);
            }
            final JSONObject item = data.optJSONObject(position);
            TextView tv = (TextView) convertView.findViewById(R.id.name_tv);
            tv.setText(item.optString("name"));
            if (item.optBoolean("isCheck")) {
                restriction = item.optInt("restriction");
                tipText.setText(String.format(getString(R.string.signup_ticket_tip), item.optString("restriction")));
                // The second tip shows when the limit is 10 or fewer, e.g. 8, and hides for 11 or
                // more.
                if (item.optInt("restriction") <= 10) {
                    tip2Text.setVisibility(View.VISIBLE);
                } else {
                    tip2Text.setVisibility(View.GONE);
                }
                int stateGroup1Dark = Color.parseColor("#eca95e");

                tv.setTextColor(stateGroup1Dark);
                tv.setBackground(DrawableUtils.strokedSelectorRes(getActivity(),
                        CommonUtils.dpToPx(getActivity(), 1.0F),
                        Color.parseColor("#fff6e1"),
                        stateGroup1Dark));
            } else {
                tv.setTextColor(Color.parseColor("#646464"));
                tv.setBackground(DrawableUtils.strokedSelectorRes(getActivity(),
                        CommonUtils.dpToPx(getActivity(), 1.0F),
                        Color.parseColor("#ededed"),
                        0));
            }
            // A fresh listener per bind keeps the position current when convertView is reused for
            // another row.
            tv.setOnClickListener(new PeriodSelectListener(this, position));



            return convertView;
        }
    }

    private void goToSubmit() {
        String acitivtyId = goodsData.optString("id");
        String periodId = "";
        // If more than one period were checked, the last one's id wins; with none checked it stays
        // empty.
        for (int i = 0; i < periodArray.length(); i++) {
            if (periodArray.optJSONObject(i).optBoolean("isCheck")) {
                periodId = periodArray.optJSONObject(i).optString("id");
            }
        }
        JSONArray orders = new JSONArray();
        if (selectedGoods != null) {
            for (int i = 0; i < selectedGoods.length(); i++) {
                // Only specs with a positive count become order lines of goods_id,
                // specifications_id (the spec's own id) and number; e.g. counts 0 and 2 give one
                // line with number 2.
                if (selectedGoods.optJSONObject(i).optInt("count")>0) {
                    JSONObject j = selectedGoods.optJSONObject(i);
                    JSONObject o = new JSONObject();
                    try {
                        o.put("goods_id", j.optString("goods_id"));
                        o.put("specifications_id", j.optString("id"));
                        o.put("number", j.optInt("count"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    orders.put(o);
                }
            }
        }

        Intent intent = new Intent(getActivity(), SubmitSignupActivity.class);
        intent.putExtra("acitivtyId", acitivtyId);
        intent.putExtra("periodId", periodId);
        intent.putExtra("orderArray", orders.toString());
        intent.putExtra("goods_name", goodsData.optString("title"));
        intent.putExtra("goods_img", goodsData.optString("thumbnail"));
        // The double is sent as text, so a total of 150 arrives as "150.0".
        intent.putExtra("goods_price", totalPrice + "");
        intent.putExtra("goods_period", periodLabel);
        intent.putExtra("goods_tickets", ticketLabel);
        intent.putExtra("isApprove", goodsData.optInt("audit"));
        // Code 101 is matched in onActivityResult to show the success dialog.
        startActivityForResult(intent, 101);
    }

    /**
     * Draws one row per spec in selectedGoods with its count. The minus button is bound to
     * TicketStepListener and the plus button to QuantityIncreaseListener, and both get the row's
     * JSON object and position.
     */
    class TicketAdapter extends BaseAdapter {

        final SignupDialogFragment dialogFragment = SignupDialogFragment.this;

        public TicketAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.item_activitytickets_list, null);
            }

            TextView countTv = (TextView) convertView.findViewById(R.id.count_tv);
            TextView titleTv = (TextView) convertView.findViewById(R.id.name_tv);
            ImageView lessBtn = (ImageView) convertView.findViewById(R.id.less_btn);
            ImageView addBtn = (ImageView) convertView.findViewById(R.id.add_btn);

            final JSONObject item = data.optJSONObject(position);
            countTv.setText(item.optInt("count") + "");
            titleTv.setText(item.optString("name"));
            lessBtn.setOnClickListener(new TicketStepListener(this, item, position));
            addBtn.setOnClickListener(new QuantityIncreaseListener(this, item, position));
            return convertView;
        }
    }

    /**
     * Greys the button when the period array or ticket list is missing. Otherwise the limit comes
     * from the last checked period and the count is the sum of all spec counts.
     */
    final void updateBuyButton() {
        if (periodArray == null || ticketList == null) {
            buyButton.setBackground(DrawableUtils.gradientSelector(getActivity(),
                    new int[]{
                            0xFF9B9B9B,
                            0xFF646464
                    }, new float[]{
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius,
                            cornerRadius, cornerRadius
                    }));
        } else {
            int restriction = 0;
            for (int i = 0; i < periodArray.length(); i++) {
                if (periodArray.optJSONObject(i).optBoolean("isCheck")) {
                    restriction = periodArray.optJSONObject(i).optInt("restriction");
                }
            }
            int count =0;
            for (int i = 0; i < selectedGoods.length(); i++) {
                count+=selectedGoods.optJSONObject(i).optInt("count");
            }
            // Purchase needs at least one ticket and no more than the limit. With restriction 5,
            // counts 2 and 3 enable the button, while 2 and 4 (sum 6) or all zeros disable it and
            // drop its click handler.
            if (count==0||count > restriction) {
                buyButton.setBackground(DrawableUtils.gradientSelector(getActivity(),
                        new int[]{
                                0xFF9B9B9B,
                                0xFF646464
                        }, new float[]{
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius
                        }));
                buyButton.setOnClickListener(null);
            } else {
                buyButton.setBackground(DrawableUtils.gradientSelector(getActivity(),
                        new int[]{
                                0xFFEF9420,
                                0xFFE88406
                        }, new float[]{
                                cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, cornerRadius,
                                cornerRadius, cornerRadius, cornerRadius
                        }));
                buyButton.setOnClickListener(this);
            }
        }
    }

    final void updateTotal() {
        double total = 0;
        // Sums sales_price times count over the selected specs through MoneyUtils, treating a
        // missing price or count as 0, and stores the result in totalPrice for the payment step.
        for (int i = 0; i < this.selectedGoods.length(); i++) {
            JSONObject item = this.selectedGoods.optJSONObject(i);
            total = MoneyUtils.add(total, MoneyUtils.multiply(item.optDouble("sales_price", 0), item.optDouble("count", 0)));
        }
        // Java prints the double with at least one decimal, so a total of 170 shows as "HK$170.0".
        priceText.setText("HK$" + total);
        this.totalPrice = total;
    }

    private void bindGoods() {
        if (goodsData != null) {
            nameText.setText(goodsData.optString("title"));
            specifications = goodsData.optJSONObject("goodsSpecifications");

            periodArray = this.goodsData.optJSONArray("activityPeriodList");
            if (this.periodArray != null) {
                boolean isCheck = false;
                // When no period arrives checked, the first one is marked so refreshSelection has
                // a period id to build keys with; an empty array is left as is.
                for (int i = 0; i < periodArray.length(); i++) {
                    if (periodArray.optJSONObject(i).optBoolean("isCheck")) {
                        isCheck = true;
                    }
                }
                if (!isCheck && periodArray.length() != 0) {
                    try {
                        this.periodArray.optJSONObject(0).put("isCheck", true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            this.periodAdapter.setData(periodArray);
            this.ticketArray = this.goodsData.optJSONArray("activityTicketsList");
            // Must precede the summary, button and total updates, which all read the selectedGoods
            // built here.
            this.refreshSelection();


        }
        this.chooseText.setText(this.buildChooseText());
        updateBuyButton();
        this.updateTotal();
    }

    private void showSuccessDialog() {

        // audit 0 means no approval step, so the dialog offers pay now through
        // PaymentClickListener; any other value shows the waiting text with a confirm button that
        // only closes.
        int isApprove = this.goodsData.optInt("audit");
        Dialog dialog = new Dialog(getActivity(), R.style.AwardDialog);
        //点击外部区域关闭对话框
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_singup_success, null);
        ImageView iconImg = view.findViewById(R.id.icon_img);
        TextView titleTv = view.findViewById(R.id.title_tv);
        TextView descTv = view.findViewById(R.id.desc_tv);
        TextView confirmBtn = view.findViewById(R.id.confirm_btn);

        // Cancelling with Back or an outside tap closes the sheet as well as the dialog.
        DialogInterface.OnCancelListener listener = new DialogCancelListener(this);

        dialog.setOnCancelListener(listener);

        if (isApprove == 0) {
            iconImg.setImageResource(R.drawable.icon_singup_success_2);
            titleTv.setText(R.string.signup_dialog_success);
            descTv.setText(R.string.signup_dialog_success_tip);
            confirmBtn.setText(R.string.pay_now);
            confirmBtn.setOnClickListener(new PaymentClickListener(this, dialog));
        } else {
            iconImg.setImageResource(R.drawable.icon_singup_success);
            titleTv.setText(R.string.signup_dialog_wait);
            descTv.setText(R.string.signup_dialog_wait_tip);
            confirmBtn.setText(R.string.confirm);
            confirmBtn.setOnClickListener(new ConfirmDismissListener(this, dialog));

        }
        view.findViewById(R.id.close_btn).setOnClickListener(new CloseDismissListener(this, dialog));

        LinearLayout contentLayout = view.findViewById(R.id.content_layout);
        confirmBtn.setBackground(DrawableUtils.gradientSelector(getActivity(),
                new int[]{
                        0xFFEF9420,
                        0xFFE88406
                }, new float[]{
                        cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius,
                        cornerRadius, cornerRadius, cornerRadius
                }));
        contentLayout.setBackground(DrawableUtils.allRoundedColorSelector(getActivity(),
                CommonUtils.dpToPx(getActivity(), 2.0F), Color.parseColor("#f5f5f7")));
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Rebuilds selectedGoods for the checked period by joining its id to each ticket id. Period
     * "7" with tickets "1" and "2" looks up "7_1" and "7_2" in specifications. Only keys that are
     * present are kept, in ticket order, and the list goes to the ticket adapter.
     */
    public void refreshSelection() {
        String acitivityPeriodId = "";
        for (int i = 0; i < periodArray.length(); i++) {
            if (periodArray.optJSONObject(i).optBoolean("isCheck")) {
                acitivityPeriodId = periodArray.optJSONObject(i).optString("id");
            }
        }
        List<String> specs = new ArrayList<>();
        for (int j = 0; j < this.ticketArray.length(); j++) {
            specs.add(acitivityPeriodId + "_" + ticketArray.optJSONObject(j).optString("id"));
        }
        selectedGoods = new JSONArray();
        for (int i = 0; i < specs.size(); i++) {
            if (specifications.has(specs.get(i))) {

                selectedGoods.put(specifications.optJSONObject(specs.get(i)));
            }
        }

        if (selectedGoods != null) {
            for (int j = 0; j < selectedGoods.length(); j++) {
                // Specs without a count start at 0; an existing count is left as it is.
                if (!selectedGoods.optJSONObject(j).has("count")) {
                    try {
                        selectedGoods.optJSONObject(j).put("count",0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        this.ticketAdapter.setData(selectedGoods);
    }

    /**
     * Stores the goods JSON as a string argument; with null data no "data" key is written.
     */
    public static SignupDialogFragment newInstance3(JSONObject data) {

        SignupDialogFragment instance = new SignupDialogFragment();
        Bundle args = new Bundle();
        if (data != null) {
            args.putString("data", data.toString());
        }
        instance.setArguments(args);
        return instance;
    }

    private void bindViews(Dialog dialog) {
        // The user can't close the loading dialog; onStop and onTaskResult dismiss it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.close_btn).setOnClickListener(this);
        goodsImage = (ImageView) dialog.findViewById(R.id.goods_img);
        nameText = (TextView) dialog.findViewById(R.id.name_tv);
        chooseText = (TextView) dialog.findViewById(R.id.choose_tv);
        priceText = (TextView) dialog.findViewById(R.id.price_tv);
        periodList = (NoScrollListView) dialog.findViewById(R.id.period_list);
        ticketList = (NoScrollListView) dialog.findViewById(R.id.tickets_list);
        periodAdapter = new SignupDialogFragment.PeriodAdapter(this.getActivity());
        ticketAdapter = new SignupDialogFragment.TicketAdapter((this.getActivity()));
        periodList.setAdapter(periodAdapter);
        ticketList.setAdapter(ticketAdapter);
        tipText = (TextView) dialog.findViewById(R.id.tip_tv);
        tip2Text = (TextView) dialog.findViewById(R.id.tip2_tv);
        buyButton = (TextView) dialog.findViewById(R.id.buy_btn);
        // The buy button starts out wired to this fragment; updateBuyButton later removes or
        // restores that.
        buyButton.setOnClickListener(this);
    }

    @Override
    public void onTaskStart(ApiTask.TaskType taskType) {

    }

    @Override
    public void onTaskProgress(ApiTask.TaskType taskType, int finished, int total) {

    }

    @Override
    public void onTaskCancelled(ApiTask.TaskType taskType) {

    }

    @Override
    public void onTaskResult(ApiTask.TaskType taskType, Object object) {
        Activity context = getActivity();

        // Results that arrive after the fragment has left its activity are dropped.
        if (context == null) {
            return;
        }
        // An Error result closes the loading dialog and shows its message. A successful
        // order-submit result closes it and opens the success dialog; other task types do nothing.
        if (object instanceof Error) {
            this.loadingDialog.dismiss();
            this.showMessage((((Error) object).getMessage()), null, null);
        } else {
            if (object instanceof JSONObject) {
                JSONObject response = (JSONObject) object;
            }
            switch (taskType) {
                case TaskType_OrderActivitySubmit:
                    loadingDialog.dismiss();
                    showSuccessDialog();
                    break;
            }
        }
    }

    @Override
    public void onTaskResultWithTag(ApiTask.TaskType taskType, Object tag, Object object) {

    }


    protected void showMessage(String content, MsgDialog.ConfirmCallback confirmCallback, MsgDialog.CancelCallback cancelCallback) {
        // Null callbacks are simply not set; any failure while building or showing the message is
        // printed and swallowed.
        try {
            MsgDialog dialog = new MsgDialog(getActivity(), null, null, content);
            if (confirmCallback != null) {
                dialog.setConfirmListener(confirmCallback);
            }
            if (null != cancelCallback) {
                dialog.setCancelListener(cancelCallback);
            }
            dialog.showCentered();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
