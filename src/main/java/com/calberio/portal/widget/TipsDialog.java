/*
 * A dialog that pages through one to three tip cards in a GuideGallery, with cards and buttons
 * chosen by a type constant. onCreate inflates dialog_tips and makes the dialog non-cancellable.
 * It then runs initContent, which fills tipViews and wires the tick and right buttons, and after
 * that initGallery, which builds a TipsPagerAdapter from this dialog, so tipViews is already set
 * when the adapter is created. Button clicks go through small listener classes that hold this
 * dialog. In the pair-account type, the tick button's CancelCallbackClickListener reads
 * closeListener from here after cancelling.
 */
package com.calberio.portal.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calberio.portal.R;
import com.model.ApiClient;
import com.utils.widget.DrawableUtils;
import com.utils.CommonUtils;
import com.utilslibrary.widget.GuideGallery;

public class TipsDialog extends AlertDialog {

    public static final int TYPE_DIARY = 1;
    public static final int TYPE_AGENDA = 2;
    public static final int TYPE_PAIR_ACCOUNT = 3;
    public static final int TYPE_STATEMENT = 4;
    public static final int TYPE_ATTEND = 5;
    /**
     * Used for inflating, resources and dp conversion; held separately from the dialog's own
     * context.
     */
    Context context;
    View dialogView;
    OnTipActionListener actionListener;
    /**
     * Called by CancelCallbackClickListener after it cancels the dialog; may be null, in which
     * case only the cancel happens.
     */
    OnTipCloseListener closeListener;
    GuideGallery guideGallery;
    /**
     * One of the TYPE_ constants. The single-argument constructor leaves it 0, which matches no
     * branch in initContent, so tipViews stays null.
     */
    int type;
    /**
     * Shared click handler for the tick button in the diary, agenda and attend types.
     */
    View.OnClickListener tickListener = new TickButtonListener(this);
    /**
     * Pages built by initContent: three for diary and agenda, two for attend, one for statement
     * and pair account.
     */
    View[] tipViews;
    private BaseAdapter adapter;

    /**
     * Uses the default dialog theme and leaves type at 0 and both listeners null.
     */
    public TipsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Uses the AwardDialog style and stores the type and callbacks that initContent and the button
     * listeners read.
     */
    public TipsDialog(Context context, int type, OnTipActionListener actionListener, OnTipCloseListener closeListener) {
        super(context, R.style.AwardDialog);
        this.context = context;
        this.type = type;
        this.actionListener = actionListener;
        this.closeListener = closeListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogView = ViewGroup.inflate(context, R.layout.dialog_tips, null);
        setContentView(dialogView);
        // Neither back presses nor outside touches close the dialog here, so the buttons wired in
        // initContent are the way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // initContent must come first so tipViews is set before initGallery creates the adapter
        // from this dialog.
        initContent();
        initGallery();
    }

    /**
     * Gives the gallery its selected and unselected indicator drawables and three dp sizes,
     * positions the indicator, and attaches the pager adapter and a page-change listener.
     */
    protected void initGallery() {
        guideGallery = (GuideGallery) findViewById(R.id.guideGallery);
        guideGallery.setIndicator(R.drawable.bg_point_p_yellow, R.drawable.bg_point_n, CommonUtils.dpToPx(context, 8.0F), CommonUtils.dpToPx(context, 8.0F), CommonUtils.dpToPx(context, 10.0F));

        android.widget.FrameLayout.LayoutParams layoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);

        layoutParams.bottomMargin = CommonUtils.dpToPx(context, 10.0F);
        // Replaces the BOTTOM | RIGHT gravity passed to the constructor, so the indicator is
        // centered horizontally, 10 dp above the bottom.
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        guideGallery.setGuideLayoutParams(layoutParams);
        adapter = new TipsPagerAdapter(this);
        guideGallery.setAdapter(adapter);
        guideGallery.setOnItemSelectedListener(new TipsPageChangeListener(this));
    }

    /**
     * Builds the tip cards for the current type and configures the tick and right buttons. Its
     * findViewById calls search the content set in onCreate, so it must run after setContentView.
     */
    protected void initContent() {
        // The statement type has one card with its bottom text hidden. It hides the right button
        // and gives the tick button a rounded pressed-state background and a listener that only
        // cancels, then returns before the other types are built.
        if (type == TYPE_STATEMENT) {

            View firstTip = ViewGroup.inflate(context, R.layout.item_first_tips, null);
            firstTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.student_read_tnc);
            firstTip.findViewById(R.id.bottom_text).setVisibility(View.INVISIBLE);
            ((TextView) firstTip.findViewById(R.id.title)).setText(context.getString(R.string.calberio_report_statement2));
            ((TextView) firstTip.findViewById(R.id.content_text)).setText(context.getString(R.string.calberio_report_statement3));
            View ttttt = findViewById(R.id.tick_btn);
            ttttt.setEnabled(true);
            findViewById(R.id.right_btn).setVisibility(View.GONE);
            ttttt.setOnClickListener(new DismissDialogClickListener(this));
            ttttt.setBackgroundDrawable(DrawableUtils.allRoundedPressedSelector(TipsDialog.this.context, "#08B8BF", "#049DA3"));
            tipViews = new View[1];
            tipViews[0] = firstTip;
            return;
        }
        // Three cards are inflated for every other type, even those that keep fewer.
        View firstTip = ViewGroup.inflate(context, R.layout.item_first_tips, null);
        View secondTip = ViewGroup.inflate(context, R.layout.item_first_tips, null);
        View thirdTip = ViewGroup.inflate(context, R.layout.item_first_tips, null);
        switch (type) {
            // Diary and agenda both show three cards, hide the right button, and show bottom text
            // only on the first card.
            case TYPE_DIARY:
                tipViews = new View[3];
                tipViews[0] = firstTip;
                tipViews[1] = secondTip;
                tipViews[2] = thirdTip;

                findViewById(R.id.right_btn).setVisibility(View.GONE);
                findViewById(R.id.tick_btn).setOnClickListener(tickListener);
                firstTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsdiary_01);
                ((TextView) firstTip.findViewById(R.id.title)).setText(context.getString(R.string.first_use_diary_add));
                ((TextView) firstTip.findViewById(R.id.content_text)).setText(context.getString(R.string.first_use_diary_tip));
                ((TextView) firstTip.findViewById(R.id.bottom_text)).setText(context.getString(R.string.first_use_diary_tip2));


                secondTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.diary_02);
                ((TextView) secondTip.findViewById(R.id.title)).setText(context.getString(R.string.first_use_mond_record));
                ((TextView) secondTip.findViewById(R.id.content_text)).setText(context.getString(R.string.first_use_mond_tip));
                ((TextView) secondTip.findViewById(R.id.bottom_text)).setText("");

                thirdTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsdiary_03);
                ((TextView) thirdTip.findViewById(R.id.title)).setText(context.getString(R.string.first_use_study_record));
                ((TextView) thirdTip.findViewById(R.id.content_text)).setText(context.getString(R.string.first_use_study_tip));
                ((TextView) thirdTip.findViewById(R.id.bottom_text)).setText("");

                break;

            case TYPE_AGENDA:
                tipViews = new View[3];
                tipViews[0] = firstTip;
                tipViews[1] = secondTip;
                tipViews[2] = thirdTip;

                findViewById(R.id.right_btn).setVisibility(View.GONE);
                findViewById(R.id.tick_btn).setOnClickListener(tickListener);
                firstTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsagenda_01);
                ((TextView) firstTip.findViewById(R.id.title)).setText(context.getString(R.string.first_use_agenda));
                ((TextView) firstTip.findViewById(R.id.content_text)).setText(context.getString(R.string.first_use_agenda_tip));
                ((TextView) firstTip.findViewById(R.id.bottom_text)).setText(context.getString(R.string.first_use_agenda_tips2));

                secondTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.agenda_02);
                ((TextView) secondTip.findViewById(R.id.title)).setText(context.getString(R.string.first_use_deal));
                ((TextView) secondTip.findViewById(R.id.content_text)).setText(context.getString(R.string.first_use_deal_tips));
                ((TextView) secondTip.findViewById(R.id.bottom_text)).setText("");

                thirdTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsagenda_03);
                ((TextView) thirdTip.findViewById(R.id.title)).setText(context.getString(R.string.first_use_important));
                ((TextView) thirdTip.findViewById(R.id.content_text)).setText(context.getString(R.string.first_use_study_tip));
                ((TextView) thirdTip.findViewById(R.id.bottom_text)).setText("");
                break;

            // Pair account shows one card and two buttons. The tick button cancels and then
            // notifies closeListener, and the relabeled right button gets a
            // TipsDialogCloseListener.
            case TYPE_PAIR_ACCOUNT:
                tipViews = new View[1];
                tipViews[0] = firstTip;

                View tickBox = findViewById(R.id.tick_btn);
                tickBox.setBackgroundResource(R.drawable.no_tick__selector);
                tickBox.setOnClickListener(new CancelCallbackClickListener(this));
                findViewById(R.id.right_btn).setOnClickListener(new TipsDialogCloseListener(this));

                firstTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsother_01);
                ((TextView) firstTip.findViewById(R.id.title)).setText(context.getString(R.string.first_use_pair_account));
                ((TextView) firstTip.findViewById(R.id.content_text)).setText(context.getString(R.string.first_use_other));
                ((TextView) firstTip.findViewById(R.id.bottom_text)).setText("");

                ((TextView) findViewById(R.id.left_btn_text)).setText(context.getString(R.string.first_use_later_notice));
                ((TextView) findViewById(R.id.right_btn_text)).setText(context.getString(R.string.first_use_pair_account));
                tickBox.setVisibility(View.VISIBLE);
                // The divider color is set only for this type, the one that keeps both buttons
                // visible.
                findViewById(R.id.line).setBackgroundColor(Color.parseColor("#13B597"));
                break;
            // Attend shows two cards whose images depend on the locale. Titles and bottom text are
            // blank, and the body text is left-aligned.
            case TYPE_ATTEND:
                tipViews = new View[2];
                tipViews[0] = firstTip;
                tipViews[1] = secondTip;

                if (ApiClient.isChineseLocale(context)) {
                    firstTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsattend_01);
                    secondTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsattend_02);
                } else {
                    firstTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsattend_01_en);
                    secondTip.findViewById(R.id.imageView).setBackgroundResource(R.drawable.tipsattend_02_en);
                }

                findViewById(R.id.right_btn).setVisibility(View.GONE);
                findViewById(R.id.tick_btn).setOnClickListener(tickListener);
                ((TextView) firstTip.findViewById(R.id.title)).setText("");
                TextView firstTipTextView = ((TextView) firstTip.findViewById(R.id.content_text));
                firstTipTextView.setGravity(Gravity.LEFT);
                firstTipTextView.setText(context.getString(R.string.atte_first_tip1));
                ((TextView) firstTip.findViewById(R.id.bottom_text)).setText("");

                ((TextView) secondTip.findViewById(R.id.title)).setText("");
                TextView secondTipTextView = ((TextView) secondTip.findViewById(R.id.content_text));
                secondTipTextView.setGravity(Gravity.LEFT);
                secondTipTextView.setText(context.getString(R.string.atte_first_tip2));
                ((TextView) secondTip.findViewById(R.id.bottom_text)).setText("");
                break;

        }
    }

    /**
     * Sets the window to a fresh LayoutParams whose gravity is CENTER, turns on
     * cancel-on-outside-touch, and then shows the dialog.
     */
    public void showInCenter() {
        Window window = getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        show();
    }

    /**
     * Callback interface held as actionListener.
     */
    public interface OnTipActionListener {
        void onAction();
    }

    /**
     * Callback that CancelCallbackClickListener calls after cancelling the dialog.
     */
    public interface OnTipCloseListener {
        void onClose();
    }
}
