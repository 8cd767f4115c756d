/*
 * Shows a question with selectable answers as a dialog, anchored to the bottom in portrait and to
 * the right otherwise. The question JSON and the orientation travel in the arguments set by
 * newInstance, and onCreateDialog parses the JSON before building the views that read it. Helper
 * classes handle option, reset and skip clicks through this fragment's package-level fields and
 * report through an optional listener. Neither touch nor the back key closes the dialog; its
 * window animation is cleared on stop and reapplied shortly after each start.
 */
package com.calberio.portal.vod.question;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.github.penfeizhou.animation.loader.AssetStreamLoader;
import com.calberio.portal.R;
import com.calberio.portal.widget.LoadingDialog;
import com.tencent.liteav.demo.play.utils.TCTimeUtil;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDialogFragment extends DialogFragment {
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private TextView timeText;
    private TextView resetText;
    private TextView skipText;
    /**
     * Shown by option clicks after a wrong answer and hidden after a correct one.
     */
    LinearLayout errorTipLayout;
    private ImageView errorTipImage;

    private ListView questionList;

    /**
     * The dialog's window, kept so start and stop can change its animation.
     */
    Window window;

    /**
     * Parsed from the data argument; read for the play time, the option list and the question id.
     */
    JSONObject questionData;

    /**
     * ORIENTATION_PORTRAIT selects the portrait layout; any other value takes the landscape
     * branches.
     */
    int orientation = ORIENTATION_PORTRAIT;

    /**
     * May be null; every shown caller checks it before use.
     */
    QuestionDialogListener listener;

    private LoadingDialog loadingDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // A missing orientation key falls back to portrait.
        this.orientation = args.getInt("orientation", ORIENTATION_PORTRAIT);

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = dialog.getWindow();
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Portrait: anchored to the bottom, full width, 500 dp tall, with system UI visible.
        if (orientation == ORIENTATION_PORTRAIT) {
            dialog.setContentView(R.layout.fragment_question_dialog);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

            window.setWindowAnimations(R.style.AnimBottom);

            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = CommonUtils.dpToPx(getActivity(), 500);
            window.setAttributes(lp);
        } else {
            // Landscape: the horizontal layout, sticky immersive mode with the status and
            // navigation bars hidden, anchored right, content width and full height.
            dialog.setContentView(R.layout.fragment_question_dialog_hor);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

            window.setWindowAnimations(R.style.AnimRight);

            lp.gravity = Gravity.RIGHT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }

        // Neither outside touches nor cancel close the dialog, and the key listener also swallows
        // back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);//设置不能取消
        dialog.setOnKeyListener(new BackKeyListener(this));

        // loadData must run before initViews, which reads questionData.
        loadData();
        initViews(dialog);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the orientation's animation 200 ms after start, replacing the none style set
        // in onStop.
        new Handler().postDelayed(new AnimationRunnable(this), 200);
    }

    @Override
    public void onStop() {
        this.window.setWindowAnimations(R.style.AnimBottomNone);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Resets the base class's private dismissed and shown-by-me flags by reflection, then adds
        // the fragment under the given tag in a new transaction. If the fields cannot be found,
        // the error is printed and the fragment is still added.
        try {
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");
            Field dismissed = cls.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shownByMe = cls.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commit();
    }

    /**
     * Packs the question JSON string and the orientation into the arguments that onCreateDialog
     * reads.
     */
    public static QuestionDialogFragment newInstance(String jsonStr, int orientation) {
        QuestionDialogFragment frag = new QuestionDialogFragment();
        Bundle args = new Bundle();
        args.putString("data", jsonStr);
        args.putInt("orientation", orientation);
        frag.setArguments(args);
        return frag;
    }

    public void setListener(QuestionDialogListener listener) {
        this.listener = listener;
    }

    private void initViews(Dialog dialog) {
        loadingDialog = new LoadingDialog(this.getActivity());

        timeText = (TextView) dialog.findViewById(R.id.vod_time_tv);
        resetText = (TextView) dialog.findViewById(R.id.reset_tv);
        skipText = (TextView) dialog.findViewById(R.id.skip_tv);

        errorTipLayout = (LinearLayout) dialog.findViewById(R.id.error_tip_layout);

        errorTipImage = (ImageView) dialog.findViewById(R.id.error_tip_img);

        // Portrait uses a 10 dp corner value and landscape 3 dp; reset and skip share the same
        // background style.
        int cornerRadius = 0;
        String bgUnSelectColor = "";
        if (orientation == ORIENTATION_PORTRAIT) {
            cornerRadius = CommonUtils.dpToPx(this.getContext(), 10);
            timeText.setTextColor(Color.parseColor("#646464"));
            bgUnSelectColor = "#336f90a2";
        } else {
            cornerRadius = CommonUtils.dpToPx(this.getContext(), 3);
            timeText.setTextColor(Color.parseColor("#6f90a2"));
            bgUnSelectColor = "#f1f3f5";
        }
        resetText.setBackground(DrawableUtils.strokedSelectorHexPair(this.getContext(), cornerRadius, bgUnSelectColor, "#0015b7e8", 0));
        skipText.setBackground(DrawableUtils.strokedSelectorHexPair(this.getContext(), cornerRadius, bgUnSelectColor, "#0015b7e8", 0));

        // 设置展示时间
        timeText.setText(TCTimeUtil.formattedTime(questionData.optInt("playTime")));

        resetText.setOnClickListener(new ResetClickListener(this));

        skipText.setOnClickListener(new SkipClickListener(this));


        JSONArray options = questionData.optJSONArray("optionList");

        questionList = (ListView) dialog.findViewById(R.id.question_list);
        questionList.setAdapter(new OptionAdapter(this, options));

        // The animated retry image is loaded from assets in portrait only; in landscape the tip
        // image stays as the layout defines it.
        if (orientation == ORIENTATION_PORTRAIT) {
            // 动画
            APNGDrawable drawable = new APNGDrawable(new AssetStreamLoader(this.getContext(), "vod_tryagain.png"));
            errorTipImage.setImageDrawable(drawable);
        }
    }

    private void loadData() {
        Bundle args = getArguments();
        try {
            // A parse failure is printed and leaves questionData unset.
            questionData = new JSONObject(args.getString("data"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callbacks from the dialog: skip and reset clicks, plus each first pick of an option with its
     * correctness.
     */
    public interface QuestionDialogListener {
        void onSkip();

        void onAnswer(String questionId, String optionId, Boolean isCorrect);

        void onReset();
    }
}
