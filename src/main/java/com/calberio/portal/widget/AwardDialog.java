/*
 * Builds one of several small reward and homework dialogs, choosing the content from the layout
 * resource passed to the constructor. Each constructor stores the inputs its layout needs: two
 * texts, a single value, a JSON object, or nothing. onCreate switches on the layout to fill in
 * texts and wire buttons. All buttons share one AwardButtonListener that receives this dialog,
 * while the progress views get their own listeners. The callback setters only store interfaces in
 * package-visible fields.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONObject;

public class AwardDialog extends AlertDialog {

    String count = "0";
    TextCallback textCallback;

    DoneCallback doneCallback;
    ActionCallback actionCallback;

    TimeSpentView.OnTimeSpentChangeListener timeSpentCallback;
    TimeSpentTypeView.OnTypeChangeListener timeSpentTypeCallback;
    ContentCallback contentCallback;
    View.OnClickListener clickListener;

    {
        // The instance initializer runs before every constructor body, including the plain
        // super(context) one, so clickListener is always set.
        clickListener = new AwardButtonListener(this);
    }

    String title;
    String value;
    Context context;
    private String firstText;
    private String secondText;
    private int layoutRes;
    JSONObject data;

    public AwardDialog(Context context) {
        super(context);
    }

    /**
     * When layoutRes is dialog_ability, data must be non-null and hold an abilitys array, because
     * onCreate reads it without checks.
     */
    public AwardDialog(Context context, int layoutRes, JSONObject data) {
        super(context, R.style.AwardDialog);
        this.context = context;
        this.layoutRes = layoutRes;
        this.data = data;
    }

    /**
     * Used for dialog_award: firstText labels the finish button and secondText fills the award
     * text.
     */
    public AwardDialog(Context context, int layoutRes, String firstText, String secondText) {
        super(context, R.style.AwardDialog);
        this.context = context;
        this.layoutRes = layoutRes;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    public AwardDialog(Context context, int layoutRes, String value) {
        super(context, R.style.AwardDialog);
        this.context = context;
        this.layoutRes = layoutRes;
        this.value = value;
    }

    public AwardDialog(Context context, int layoutRes) {
        super(context, R.style.AwardDialog);
        this.context = context;
        this.layoutRes = layoutRes;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        // Layouts not listed fall to default and get only setContentView, so they appear without
        // listeners.
        switch (layoutRes) {
            case R.layout.dialog_award:
                TextView name = (TextView) getWindow().findViewById(R.id.award);
                name.setText(secondText);
                ((TextView) getWindow().findViewById(R.id.award_finish_btn)).setText(firstText);
                findViewById(R.id.award_finish_btn).setOnClickListener(clickListener);
                findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
                findViewById(R.id.award_finish_btn).setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.parseColor("#BFE4F4")));
                break;
            case R.layout.dialog_ability: {
                // optInt yields 0 for a missing key, so activity_count 2 and comp_count 3 format
                // the tip with 5; with neither key present the tip gets 0.
                int size = data.optInt("activity_count") + data.optInt("comp_count");
                String str = context.getResources().getString(R.string.has_newability_tips);
                String finalStr = String.format(str, size);
                TextView tvAward = (TextView) findViewById(R.id.award);
                tvAward.setText(finalStr);
                String str_suject = "";

                // Joins the ability names with the ideographic comma, added only between entries:
                // names A, B and C become A、B、C, and an empty array leaves the button text empty.
                for (int i = 0; i < data.optJSONArray("abilitys").length(); i++) {
                    str_suject = str_suject + data.optJSONArray("abilitys").optJSONObject(i).optString("name").toString();
                    if (i < data.optJSONArray("abilitys").length() - 1) {
                        str_suject += "、";
                    }
                }
                ((TextView) findViewById(R.id.award_finish_btn)).setText(str_suject);
                break;
            }
            case R.layout.dialog_award_parent:
                // Resets value each time the dialog is created, while the award label starts at 1.
                value = "0";

                ((TextView) getWindow().findViewById(R.id.award)).setText("1");
                findViewById(R.id.award_x_btn).setOnClickListener(clickListener);
                findViewById(R.id.award_tick_btn).setOnClickListener(clickListener);
                ((TimeSpentView) findViewById(R.id.progress)).setOnTimeSpentChangeListener(new AwardStarListener(this));
                findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
                findViewById(R.id.award_x_btn).setBackgroundDrawable(DrawableUtils.bottomRoundedPressedSelector(context, "#e5e5e5", "#cccccc"));
                findViewById(R.id.award_tick_btn).setBackgroundDrawable(DrawableUtils.topRoundedPressedSelector(context, "#08B8BF", "#049DA3"));
                break;
            case R.layout.visitor_bindstudent_tip:
                findViewById(R.id.btn_submit).setOnClickListener(clickListener);
                findViewById(R.id.btn_confim).setOnClickListener(clickListener);
                break;
            case R.layout.dialog_homework:
                findViewById(R.id.award_x_btn).setOnClickListener(clickListener);
                findViewById(R.id.award_tick_btn).setOnClickListener(clickListener);
                TimeSpentTypeView ml = ((TimeSpentTypeView)findViewById(R.id.progress));
                ml.setWidth(CommonUtils.dpToPx(context,220));
                // Both arrays come from resources and are handed to the listener together. The
                // spent-time label starts at the first name, so timespent_ten must not be empty.
                String[] timeSpentNames = context.getResources().getStringArray(R.array.timespent_ten);
                String[] timeLengths = context.getResources().getStringArray(R.array.time_lengths_ten);
                TextView spentTimeView = (TextView) findViewById(R.id.spent_time);
                spentTimeView.setText(timeSpentNames[0]);
                ml.setWidth(CommonUtils.dpToPx(context, 250));
                ml.setOnTimeSpentTypeChangeListener(new TimeSpentTypeListener(this, spentTimeView, timeSpentNames, timeLengths));
                findViewById(R.id.view_homework_mood).setOnClickListener(new MoodClickListener(this));
                findViewById(R.id.btn_edit_homework).setOnClickListener(new AddNewClickListener(this));
                ml.setProgressColor(Color.parseColor("#fc94ba"));
                // Timed type; values from 7 on are drawn in the progress colour.
                ml.setTypeAndThreshold(1, 7);
                findViewById(R.id.content_layout).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#ffffff"));
                findViewById(R.id.award_x_btn).setBackgroundDrawable(DrawableUtils.bottomRoundedPressedSelector(context, "#e5e5e5", "#cccccc"));
                findViewById(R.id.award_tick_btn).setBackgroundDrawable(DrawableUtils.topRoundedPressedSelector(context, "#08B8BF", "#049DA3"));
                break;
            default:
                break;
        }
        // Only the ability dialog keeps outside-touch cancel. Because onCreate runs inside the
        // first show(), for every other layout this false also overrides, on first show, the true
        // set by showCentered.
        if (layoutRes != R.layout.dialog_ability)
            this.setCanceledOnTouchOutside(false);
    }

    public String getLabel() {

        return title;
    }

    /**
     * Centres the window on both axes, enables outside-touch cancel and shows it.
     */
    public void showCentered() {
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        wl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        window.setAttributes(wl);
        this.setCanceledOnTouchOutside(true);
        show();
    }

    public void setTextCallback(TextCallback textCallback) {
        this.textCallback = textCallback;
    }

    public void setDoneCallback(DoneCallback doneCallback) {
        this.doneCallback = doneCallback;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setTimeSpentCallback(TimeSpentView.OnTimeSpentChangeListener timeSpentCallback) {
        this.timeSpentCallback = timeSpentCallback;
    }

    public void setTimeSpentTypeCallback(TimeSpentTypeView.OnTypeChangeListener timeSpentTypeCallback) {
        this.timeSpentTypeCallback = timeSpentTypeCallback;
    }

    public void setContentCallback(ContentCallback contentCallback) {
        this.contentCallback = contentCallback;
    }


    public interface TextCallback {
        void onText(String text);
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface ContentCallback {
        void onContent(String name, String content, Drawable dw);
    }
}
