/*
 * Renders one message row of a list from a JSON record, choosing one of several layouts by the
 * record's data_type. addCellView builds the view tree once, wrapping the inflated cell in a frame
 * with a full-size overlay image. bind then fills that tree: it first puts every optional section
 * back to a default visibility, applies a colour scheme from level, and then one branch of the
 * data_type switch reveals and fills its own section. Helpers add link previews and attachment
 * rows, map file extensions to icons, mark a record read with an animation and a server request,
 * and start a video meeting through the Jitsi Meet SDK. Click handling goes to listener objects
 * that receive this cell and the relevant JSON.
 */
package com.calberio.portal.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.CalberioApp;
import com.calberio.portal.R;
import com.calberio.portal.image.DiaryCells;
import com.calberio.portal.image.ImageLoaderUtils;
import com.calberio.portal.vod.SuperPlayerActivity;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;
import com.utils.widget.ExpandableLayout;
import com.utilslibrary.widget.BaseCellView;
import com.utilslibrary.widget.GuideGallery;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.jitsi.meet.sdk.JitsiMeet;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;
import org.jitsi.meet.sdk.JitsiMeetUserInfo;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * bind depends on the view tree built by addCellView, because it finds every section inside
 * rootView, including the overlay image by overlayId.
 */
public class CellWidget extends BaseCellView {
    public static final int REQUEST_CODE_CAMERA = 1003;
    public static final int REQUEST_CODE_PICK_FILE = 1002;

    public static final int REQUEST_CODE_PREVIEW = 1000;
    /**
     * The inflated cell layout placed inside the overlay frame. In bind a local ExpandableLayout
     * variable with the same name shadows it, so bind reaches this field only as this.contentView,
     * in the level colour switch.
     */
    View contentView;
    String version = "1";
    /**
     * Fixed id given to the overlay image in addCellView, so that bind can find that image again
     * with findViewById and toggle its visibility.
     */
    int overlayId=11111111;
    Fragment fragment;
    /**
     * Copy of the cell layout id. It is compared with R.layout.listcell_msg_type1 to decide both
     * how addCellView nests the views and whether bind may hide the overlay on the first row.
     */
    int layoutId;
    JSONObject item;
    /**
     * After each bind this is never null, because an absent push_ext is replaced with an empty
     * object; the payment branch reads amount from it directly.
     */
    JSONObject pushExt;
    JSONObject rawItem;
    JSONObject rawExtra;
    JSONArray linkInfoList;
    Fragment parentFragment;
    /**
     * Weekday labels loaded in the constructor. The date header indexes them with
     * CommonUtils.getWeekdayIndex, so that index has to fall inside this array.
     */
    String[] weekNames;
    /**
     * Set on every bind from the record, false when the key is absent; together with data_type 2
     * it switches the row to the group name and time header.
     */
    boolean isFromAgenda = false;
    /**
     * Handed to the GuideGallery of each bind through setPager.
     */
    ViewPager pager;
    private EditText inputField;
    private String sessionKey, tempValue, tempKey;
    private Dialog dialog;

    OnItemActionListener listener;


    /**
     * Callback carrying an action code and the JSON it relates to; setListener keeps a single
     * instance, and each call replaces the earlier one.
     */
    public interface OnItemActionListener {
        public void onAction(int action, JSONObject tag);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }


    /**
     * Passes the layout id up to BaseCellView, then keeps that id, the two fragments and the
     * pager, and loads the weekday names that the date header needs.
     */
    public CellWidget(final Context c, Fragment fragment, Fragment parent, int cellViewId,ViewPager viewPager) {
        super(c, cellViewId);
        layoutId = cellViewId;
        this.fragment = fragment;
        this.parentFragment = parent;
        weekNames = c.getResources().getStringArray(R.array.weeks2);
        this.pager=viewPager;
    }
    /**
     * Wraps the inflated resId layout in a FrameLayout and lays the round_bg image over it at full
     * width and height, so the overlay covers the whole cell. The overlay gets overlayId so bind
     * can show or hide it later.
     */
    protected void addCellView(int resId) {
        ImageView over= new ImageView(context);
        over.setBackgroundResource(R.drawable.round_bg);
        FrameLayout frameLayout = new FrameLayout(context);
        // For the type1 layout itself, the frame goes straight into rootView.
        if (layoutId==R.layout.listcell_msg_type1) {
            contentView = ViewGroup.inflate(context, resId, null);
            frameLayout.addView(contentView);
            over.setId(overlayId);
            frameLayout.addView(over, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ((ViewGroup) rootView).addView(frameLayout);
        }else{
            // For any other layout, a type1 layout is inflated as an outer shell and the overlay
            // frame is nested inside it, so every non-type1 cell also carries the type1 sections.
            ViewGroup typeDate = (ViewGroup) ViewGroup.inflate(context,R.layout.listcell_msg_type1, null);
            FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The outer shell gets a 166dp top margin as its layout params, which it keeps when it
            // is added to rootView below.
            param.topMargin= CommonUtils.dpToPx(context,166);
            typeDate.setLayoutParams(param);
            contentView = ViewGroup.inflate(context, resId, null);
            frameLayout.addView(contentView);
            over.setId(overlayId);
            frameLayout.addView(over, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Nesting order is rootView, then the type1 shell, then the frame, then the content
            // and overlay; bind searches this whole tree with findViewById.
            typeDate.addView(frameLayout);
            ((ViewGroup) rootView).addView(typeDate);
        }


        ((ViewGroup) rootView).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Fills the cell from one list record. data holds data_type, level, time, is_read,
     * isFromAgenda and an item object, and preData is the record shown just before, used only for
     * the date header. Every optional section is reset first so that nothing left from an earlier
     * bind on this same view stays visible. One branch of the data_type switch then fills its
     * section, and click listeners for the left area, the add button and the whole row are
     * attached at the end for every type.
     */
    public void bind(final JSONObject data, JSONObject preData,final int position, boolean isFromSearch, boolean isTitle) {

        // optBoolean yields false when the key is missing, so ordinary records leave agenda mode
        // off.
        this.isFromAgenda = data.optBoolean("isFromAgenda");

        // item stays a shared field, so it always refers to the record from the latest bind.
        item=data.optJSONObject("item");

        // pushExt is taken from this row's data on every bind, or becomes empty just below.
        pushExt= data.optJSONObject("push_ext");


        // From here on item is never null, so the branches read it with optString and optInt
        // without checks; a missing item only gives empty text and zero values.
        if(item==null) item=new JSONObject();

        if (pushExt==null) pushExt=new JSONObject();


        // Starts empty so the title is cleared on every bind; only the group branch assigns it a
        // label.
        String typeLabel = "";
        final TextView text_date = (TextView) rootView.findViewById(R.id.text_date);
        // The date header is only touched for title rows that have a time. The date is the text
        // before the first space of time, and a row hides the header when that date equals
        // preData's, ignoring case, so consecutive rows of one day show it once. Example: "D1
        // 09:30" after "D1 08:00" both give "D1", so the header is hidden; after "D0 18:00" it is
        // shown. Position 0 or a null preData always shows it.
        if (data.has("time")&&isTitle) {
            if(position>0&&preData!=null){
                final String time = data.optString("time").split(" ")[0];
                if(preData.has("time")){
                    final String Pretime = preData.optString("time").split(" ")[0];
                    if(time.equalsIgnoreCase(Pretime)){
                        rootView.findViewById(R.id.layout_date).setVisibility(View.GONE);
                    }else{
                        rootView.findViewById(R.id.layout_date).setVisibility(View.VISIBLE);
                        // Header text is the date, a space, and the weekday label picked from
                        // weekNames.
                        text_date.setText(time+" "+weekNames[CommonUtils.getWeekdayIndex(time)]);
                    }
                }
            }else{
                final String time = data.optString("time").split(" ")[0];
                rootView.findViewById(R.id.layout_date).setVisibility(View.VISIBLE);
                text_date.setText(time+" "+weekNames[CommonUtils.getWeekdayIndex(time)]);
            }
        }
        // The overlay is hidden only on the first row of a non-type1 layout; every other row shows
        // it, including the first row of a type1 layout.
        if(layoutId!=R.layout.listcell_msg_type1&&position==0){
            rootView.findViewById(overlayId).setVisibility(View.INVISIBLE);
        }else {
            rootView.findViewById(overlayId).setVisibility(View.VISIBLE);
        }
        // Reset to FIT_CENTER each time, because the group branch below switches this view to
        // CENTER_CROP.
        final ImageView logoView = (ImageView) rootView.findViewById(R.id.image_logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Cleared with the empty typeLabel; the branches below write their own titles.
        final TextView titleView = (TextView) rootView.findViewById(R.id.text_title);
        titleView.setText(typeLabel);

        // From here to the level switch, each optional section is put back to its default, mostly
        // GONE. The type branches below rely on this reset and only turn on the parts their type
        // needs.
        TextView titleViewTag = (TextView) rootView.findViewById(R.id.text_is_notice_charge);
        titleViewTag.setVisibility(View.GONE);
        View bottomLayout = rootView.findViewById(R.id.layout_bottom);
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setBackgroundColor(Color.WHITE);
        rootView.findViewById(R.id.view_homeWork).setVisibility(View.GONE);

        View leftLayout = rootView.findViewById(R.id.layout_left);
        leftLayout.setVisibility(View.GONE);
        View layoutGroup = leftLayout.findViewById(R.id.group_msg_view);
        layoutGroup.setVisibility(View.GONE);
        TextView groupName = (TextView) layoutGroup.findViewById(R.id.text_group_name);
        groupName.setPadding(0,0,0,0);
        groupName.setText("");
        TextView groupTime = (TextView) layoutGroup.findViewById(R.id.text_group_time);
        groupTime.setText("");
        groupTime.setPadding(0,0,0,0);



        View homeworkProgressLayout = rootView.findViewById(R.id.view_homework_progress);
        homeworkProgressLayout.setVisibility(View.GONE);
        LinearLayout linkInfoLayout = (LinearLayout) rootView.findViewById(R.id.view_linkinfo);
        linkInfoLayout.setVisibility(View.GONE);

        LinearLayout extraLayout = (LinearLayout) rootView.findViewById(R.id.layout_extra);
        extraLayout.setVisibility(View.GONE);

        // optInt gives 0 when data_type is absent; 0 matches no case, so such a row keeps only the
        // reset defaults, the level colours and the closing listeners.
        int dType = data.optInt("data_type");
        final GuideGallery guideGallery = (GuideGallery) rootView.findViewById(R.id.guideGallery);
        // Each bind hands the pager to the gallery again before it is filled.
        guideGallery.setPager(this.pager);
        final ImageView guide_image = (ImageView) rootView.findViewById(R.id.image_guide);
        View bottom_line=rootView.findViewById(R.id.bottom_line);
        bottom_line.setVisibility(View.VISIBLE);

        // INVISIBLE instead of GONE keeps the button's space in the layout; the calendar and
        // message branches may show it again.
        View add_diary=rootView.findViewById(R.id.btn_add_diary);
        add_diary.setVisibility(View.INVISIBLE);
        // imgs is a comma-separated list of image URLs. For data_type 3 only the first URL is
        // shown as a single image and the bottom line is hidden; every other type gets the paged
        // gallery with dot indicators. Example: "a.jpg,b.jpg" gives a two-page gallery, or just
        // a.jpg for type 3.
        if (item.has("imgs") && !TextUtils.isEmpty(item.optString("imgs"))) {
            if(dType==3) bottom_line.setVisibility(View.GONE);
            String[] smallUrls = item.optString("imgs").split(",");
            if(dType!=3) {
                guideGallery.setVisibility(View.VISIBLE);
                guide_image.setVisibility(View.GONE);
                // Clearing the bitmap drops any image left in the single-image view by an earlier
                // type 3 bind.
                guide_image.setImageBitmap(null);
                // Indicator dots and spacing are set to 6dp; the next lines put the dot row at the
                // bottom centre, 65dp up from the edge.
                guideGallery.setIndicator(R.drawable.bg_point_p, R.drawable.bg_point_n, CommonUtils.dpToPx(context, 6), CommonUtils.dpToPx(context, 6), CommonUtils.dpToPx(context, 6));
                FrameLayout.LayoutParams param=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.CENTER | Gravity.BOTTOM);
                param.bottomMargin=CommonUtils.dpToPx(context,65);
                guideGallery.setGuideLayoutParams(param);
                guideGallery.setSpacing(CommonUtils.dpToPx(context, 0));
                // The gallery is 288dp tall and fills the width.
                if (smallUrls.length > 1)
                    guideGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 288)));
                else {
                    guideGallery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 288)));
                }
                // The adapter and the click listener receive the same URL array, so a clicked
                // position maps to the image shown there.
                guideGallery.setAdapter(new MessageViewPagerAdapter(this, smallUrls));
                guideGallery.getGallery().setOnItemClickListener(new MessageItemClickListener(this,smallUrls));
            }else{
                guideGallery.setVisibility(View.GONE);
                guide_image.setVisibility(View.VISIBLE);
                // Only smallUrls[0] is loaded; a list with no commas gives a one-element array, so
                // that index exists.
                ImageLoaderUtils.displayImage(smallUrls[0], guide_image);
            }
        }else{
            guideGallery.setVisibility(View.GONE);
            guide_image.setVisibility(View.GONE);

        }

        // This local ExpandableLayout shadows the contentView field for the rest of bind; its
        // alignment, colours and visibility are reset here before the branches change them.
        ExpandableLayout contentView=(ExpandableLayout)rootView.findViewById(R.id.text_content);
        contentView.setTextGravity(Gravity.LEFT);
        contentView.setBackgroundColor(Color.WHITE);
        contentView.setTextColor(Color.BLACK);
        contentView.setVisibility(View.VISIBLE);


        RelativeLayout pay_relativeLayout = (RelativeLayout) rootView.findViewById(R.id.pay_relativeLayout);
        pay_relativeLayout.setVisibility(View.GONE);

        RelativeLayout payBottomLayout = (RelativeLayout) rootView.findViewById(R.id.pay_bottom_view);
        payBottomLayout.setVisibility(View.GONE);

        LinearLayout listCellContainer = (LinearLayout) rootView.findViewById(R.id.list_cell_container);
        listCellContainer.setBackgroundColor(Color.WHITE);

        TextView text_link_school=(TextView)rootView.findViewById(R.id.text_link_school);
        text_link_school.setVisibility(View.GONE);
        View calberioMsgLayout=rootView.findViewById(R.id.layout_calberio_msg);
        calberioMsgLayout.setVisibility(View.GONE);
        View calendarLayout=rootView.findViewById(R.id.layout_calendar);
        calendarLayout.setVisibility(View.GONE);


        // Levels 1 to 5 pick a background for the whole cell (this.contentView) and for the bottom
        // bar; level 1 also tints the text. Levels 2 and 5 give the same pair of backgrounds.
        switch (data.optInt("level")){
            case 1:
                this.contentView.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, DiaryCells.PINK_PALE));
                bottomLayout.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, Color.WHITE));
                contentView.setTextColor(Color.parseColor("#F46BA2"));
                break;
            case 2:
                this.contentView.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, DiaryCells.GOLD_BRIGHT));
                bottomLayout.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, DiaryCells.WHITE_TRANSLUCENT));
                break;
            case 3:
                this.contentView.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, Color.WHITE));
                bottomLayout.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, DiaryCells.WHITE_TRANSLUCENT));
                break;
            case 4:
                this.contentView.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, DiaryCells.CYAN_ALT));
                bottomLayout.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, DiaryCells.MINT_PALE));
                break;
            case 5:
                this.contentView.setBackgroundDrawable(DrawableUtils.roundedColorSelectorRes(context, DiaryCells.GOLD_BRIGHT));
                bottomLayout.setBackgroundDrawable(DrawableUtils.bottomRoundedColorSelector(context, DiaryCells.WHITE_TRANSLUCENT));
                break;
        }


        // The sender is read from send_user when that key exists, otherwise from user; it is null
        // when neither is an object, and the branches check for that.
        JSONObject sender_user =  (item.has("send_user")?item.optJSONObject("send_user"):item.optJSONObject("user"));

        // The notice divider is shown only for data_type 1.
        if (dType==1)   rootView.findViewById(R.id.bottom_notice_line).setVisibility(View.VISIBLE);
        else            rootView.findViewById(R.id.bottom_notice_line).setVisibility(View.GONE);


        // The meeting block starts hidden; only the data_type 2 and 5 branch can reveal it.
        rootView.findViewById(R.id.jitsi_layout).setVisibility(View.GONE);
        switch (dType) {
            // Shows the calendar card in place of the text content and bottom bar; the add button
            // appears for every user type except 1.
            case 4: { //系统日历通知
                if(ApiClient.getInstance(context).getUserType()!=1) add_diary.setVisibility(View.VISIBLE);

                bottom_line.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                calendarLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                ((TextView)calendarLayout.findViewById(R.id.text_calendar_title)).setText(item.optString("title"));
                ((TextView)calendarLayout.findViewById(R.id.text_calendar_type)).setText(item.optString("type"));
                // is_read 1 gives the time box one background, and any other value gives the
                // other.
                if(data.optInt("is_read")==1){
                    calendarLayout.findViewById(R.id.text_calendar_time).setBackgroundColor(Color.parseColor("#FFFFFF"));
                }
                else{
                    calendarLayout.findViewById(R.id.text_calendar_time).setBackgroundColor(Color.parseColor("#F5FBFF"));
                }
                String end_time=  item.optString("end_time");
                TextView time=((TextView)calendarLayout.findViewById(R.id.text_calendar_time));

                try {
                    // A span from "00:00" to "24:00" is shown as the all-day string; any other
                    // pair shows start, the separator string and end.
                    if (item.optString("start_time").equalsIgnoreCase("00:00")&&end_time.equalsIgnoreCase("24:00")) {
                        time.setText(context.getString(R.string.agenda_all_day));
                    }else{
                        // Outside a Chinese locale a line break goes before the end time, so the
                        // range takes two lines.
                        if(ApiClient.isChineseLocale(context))
                            time.setText( item.optString("start_time")+context.getString(R.string.agenda_date_to) +end_time);
                        else time.setText( item.optString("start_time")+context.getString(R.string.agenda_date_to) +"\n"+end_time);
                    }

                    // Text colour depends only on whether is_read is 2.
                    if(data.optInt("is_read")==2){
                        time.setTextColor(Color.parseColor("#59A3E7"));
                    }else{
                        time.setTextColor(Color.parseColor("#898989"));
                    }
                }catch (Exception e){

                }

                // The calendar card always uses the fixed calendar icon and title string.
                logoView.setImageResource(R.drawable.function_icon_calendar);
                titleView.setText(context.getString(R.string.item_title_1));
                break;
            }

            // Shows the item title as the text, with the pale pink background when important is 1.
            // The left header line shows the time of day and, unless status is "0", the sender.
            case 1: { //notice
                contentView.setText(item.optString("title"));
                contentView.setBackgroundColor(item.optInt("important") == 1 ? DiaryCells.PINK_PALE : Color.WHITE);
                logoView.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                // Three spaces separate the time of day from the sender text appended next.
                String from =CommonUtils.formatTimeOfDay( data.optString("time")) + "   ";
                if (sender_user != null&&!item.optString("status").equalsIgnoreCase("0")) {
                    // In a Chinese locale name_zh is used; otherwise name_en, falling back to
                    // name_zh when name_en is empty. The chosen name fills the from_send_user
                    // format string.
                    from +=  (!ApiClient.isChineseLocale(context)?(sender_user.optString("name_en").equalsIgnoreCase("")?String.format( context.getString(R.string.from_send_user), sender_user.optString("name_zh")):String.format( context.getString(R.string.from_send_user), sender_user.optString("name_en"))):String.format( context.getString(R.string.from_send_user), sender_user.optString("name_zh")));
                }
                // The charge tag, hidden during the reset, appears only when has_charge is 1.
                if(item.optInt("has_charge")==1)  titleViewTag.setVisibility(View.VISIBLE);
                titleView.setText(from);
                break;
            }
            // Hides the text content and shows the payment card with the item content as its
            // title. The status icon and pay button start hidden, and the pay_status switch below
            // decides which of them, the time and the backgrounds appear.
            case 9: { // Payment Info
                contentView.setVisibility(View.GONE);
                bottomLayout.setBackgroundResource(R.drawable.pay_bottom_view_bg);
                pay_relativeLayout.setVisibility(View.VISIBLE);

                TextView title = (TextView) rootView.findViewById(R.id.pay_content_view_title);
                title.setText(item.optString("content"));

                ImageView payStatus = (ImageView) rootView.findViewById(R.id.pay_status_image);
                payStatus.setVisibility(View.GONE);

                TextView time = (TextView) rootView.findViewById(R.id.pay_msg_bottom_time);
                TextView button = (TextView) rootView.findViewById(R.id.pay_msg_bottom_button);
                button.setVisibility(View.GONE);


                // The amount comes from pushExt, not item, so it is only filled for rows that
                // carry push_ext. Otherwise the button may read "HK$" alone.
                button.setText("HK$"+pushExt.optString("amount"));
                // The click listener is attached whatever the status; the switch below only
                // decides whether the button is visible.
                button.setOnClickListener(new PaymentClickListener(this));

                // Relative time text computed from the record's time, shown by the statuses that
                // set the time view.
                String paidTime = CommonUtils.formatPastTime(context, data.optString("time"));


                // pay_status picks the card's footer. 51, 52 and 3 give the plain background with
                // the time and no button; 53 gives the same in pink; 0 and 4 show the pay button
                // on pink; 1 shows the waiting icon without setting the time; 2 keeps the bottom
                // bar and shows time and button; 5 adds nothing; any other value shows the pink
                // status icon.
                switch (item.optInt("pay_status")) {
                    // 51 and 52 share one branch; the 1dp bottom padding leaves a strip of the
                    // container background below the content.
                    case 51:
                    case 52: {
                        bottomLayout.setVisibility(View.GONE);

                        payBottomLayout.setVisibility(View.VISIBLE);
                        time.setText(paidTime);

                        button.setVisibility(View.GONE);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style);
                        listCellContainer.setPadding(0,0,0, CommonUtils.dpToPx(context,1));

                        rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);

                        break;
                    }
                    // Same footer as 51 and 52 but with the pink container background.
                    case 53:{
                        bottomLayout.setVisibility(View.GONE);

                        payBottomLayout.setVisibility(View.VISIBLE);
                        time.setText(paidTime);

                        button.setVisibility(View.GONE);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style_pink);
                        listCellContainer.setPadding(0,0,0, CommonUtils.dpToPx(context,1));
                        rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                        break;

                    }
                    // The gallery is hidden even if imgs filled it above, so only the payment card
                    // and the button show.
                    case 0: {
                        rootView.findViewById(R.id.guideGallery).setVisibility(View.GONE);
                        payBottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        //Hide Logo
                        payStatus.setVisibility(View.GONE);
                        payStatus.setBackgroundResource(R.drawable.icon_wait_red);
                        //Show Go Payment Link
                        button.setVisibility(View.VISIBLE);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style_pink);
                        listCellContainer.setPadding(0,0,0, CommonUtils.dpToPx(context,1));
                        rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                        break;
                    }
                    // Shows the waiting icon on the plain background; the time view is not set in
                    // this branch.
                    case 1: {
                        bottomLayout.setVisibility(View.GONE);
                        payBottomLayout.setVisibility(View.VISIBLE);
                        payStatus.setVisibility(View.VISIBLE);
                        payStatus.setBackgroundResource(R.drawable.icon_wait);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style);
                        listCellContainer.setPadding(0,0,0, CommonUtils.dpToPx(context,1));
                        rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                        break;
                    }
                    // The only status that leaves the bottom bar and the bottom line visible, and
                    // it uses zero padding, so the container has no extra strip.
                    case 2: {
                        payBottomLayout.setVisibility(View.VISIBLE);
                        time.setText(paidTime);

                        button.setVisibility(View.VISIBLE);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style);
                        listCellContainer.setPadding(0,0,0,0);
                        break;
                    }


                    // Same layout as 51 and 52.
                    case 3: {
                        bottomLayout.setVisibility(View.GONE);

                        payBottomLayout.setVisibility(View.VISIBLE);
                        time.setText(paidTime);

                        button.setVisibility(View.GONE);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style);
                        listCellContainer.setPadding(0,0,0, CommonUtils.dpToPx(context,1));

                        rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                        break;
                    }
                    // Like status 0 but with the red status icon visible.
                    case 4:{
                        payBottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        payStatus.setVisibility(View.VISIBLE);
                        payStatus.setBackgroundResource(R.drawable.icon_wait_red);
                        button.setVisibility(View.VISIBLE);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style_pink);
                        listCellContainer.setPadding(0,0,0, CommonUtils.dpToPx(context,1));
                        rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);
                        break;
                    }
                    // Only the steps before this switch apply: the card shows, while the pay
                    // footer stays GONE from the reset.
                    case 5:{
                        break;
                    }
                    // Any status not listed above shows the red icon on the pink background; the
                    // button stays hidden from before the switch.
                    default: {
                        //Show Logo
                        payBottomLayout.setVisibility(View.VISIBLE);
                        payStatus.setVisibility(View.VISIBLE);
                        payStatus.setBackgroundResource(R.drawable.icon_wait_red);

                        listCellContainer.setBackgroundResource(R.drawable.pay_content_bg_style_pink);
                        listCellContainer.setPadding(0,0,0, CommonUtils.dpToPx(context,1));

                        rootView.findViewById(R.id.bottom_line).setVisibility(View.GONE);

                        break;
                    }
                }

                break;
            }

            // A teal card with white text showing item content; the title holds only the time of
            // day. The left area stays GONE from the reset because this branch never shows it.
            case 6: {
                View layout_LeftIcon = leftLayout.findViewById(R.id.image_logo);
                layout_LeftIcon.setVisibility(View.GONE);
                titleView.setText(CommonUtils.formatTimeOfDay( data.optString("time")) + "   ");
                contentView.setBackgroundColor(DiaryCells.TEAL);
                contentView.setTextColor(DiaryCells.WHITE);
                contentView.setText(item.optString("content"));
                break;
            }
            // data_type 2 and 5 share this branch; the type checks inside split their differences
            // in background, sender text and add button.
            case 2:
            case 5: {
                // The meeting block shows only when item has a meeting_id key and exp_item is a
                // JSON object; otherwise it stays hidden.
                if(item.has("meeting_id")&&item.optJSONObject("exp_item")!=null ){
                    JSONObject expItem = item.optJSONObject("exp_item");
                    View jitsi_layout = rootView.findViewById(R.id.jitsi_layout);
                    jitsi_layout.setVisibility(View.VISIBLE);

                    LinearLayout jitsi_detail_btn_layout = (LinearLayout) rootView.findViewById(R.id.jitsi_detail_btn_layout);
                    LinearLayout jispi_button_layout = (LinearLayout) rootView.findViewById(R.id.link_jitsi_layout);

                    // The button strip is pale pink when important is 1, white otherwise.
                    jispi_button_layout.setBackgroundColor(item.optInt("important") == 1 ? DiaryCells.PINK_PALE : Color.WHITE);


                    TextView tv_jitsi = (TextView) rootView.findViewById(R.id.link_jitsi);
                    tv_jitsi.setText(expItem.optString("meeting_button_name"));
                    // The join button gets a rounded outline 1dp wide in a fixed blue.
                    int strokeWidth = CommonUtils.dpToPx(context,1); // 1dp 边框宽度
                    int strokeColor = Color.parseColor("#1890ff");
                    tv_jitsi.setBackgroundDrawable( DrawableUtils.allRoundedColorSelector(context, strokeWidth, strokeColor));

                    // The join listener receives exp_item, the object the detail lines below are
                    // read from.
                    tv_jitsi.setOnClickListener(new MeetingJoinClickListener(this, expItem));


                    LinearLayout jitsi_detail_layout = (LinearLayout) rootView.findViewById(R.id.jitsi_detail_layout);
                    TextView jitsi_name_tv = (TextView) rootView.findViewById(R.id.jitsi_name_tv);
                    TextView jitsi_start_date_tv = (TextView) rootView.findViewById(R.id.jitsi_start_date_tv);
                    TextView jitsi_end_date_tv = (TextView) rootView.findViewById(R.id.jitsi_end_date_tv);
                    TextView jitsi_password_tv = (TextView) rootView.findViewById(R.id.jitsi_password_tv);

                    // Each detail line is a localized label, a full-width colon and a field of
                    // exp_item; a missing field leaves just the label and colon.
                    jitsi_name_tv.setText(context.getString(R.string.metting_name) + "：" + expItem.optString("title"));
                    jitsi_start_date_tv.setText(context.getString(R.string.metting_start_date) + "：" + expItem.optString("start_time"));
                    jitsi_end_date_tv.setText(context.getString(R.string.metting_end_date) + "：" + expItem.optString("end_time"));
                    jitsi_password_tv.setText(context.getString(R.string.metting_password) + "：" + expItem.optString("pwd"));

                    TextView jispi_datail_btn_icon = (TextView) rootView.findViewById(R.id.jitsi_detail_btn);
                    // The detail toggle receives the detail layout it shows or hides.
                    jitsi_detail_btn_layout.setOnClickListener(new JitsiDetailToggleListener(this,jitsi_detail_layout));
                    View help_link = rootView.findViewById(R.id.jitsi_desc);
                    help_link.setOnClickListener(new HelpLinkClickListener(this));


                }else{
                    rootView.findViewById(R.id.jitsi_layout).setVisibility(View.GONE);
                }
                // The add button appears for user types other than 1; for data_type 5 it is hidden
                // again below when a sender exists.
                if(ApiClient.getInstance(context).getUserType()!=1) add_diary.setVisibility(View.VISIBLE);
                contentView.setText(item.optString("content"));
                // Message type color
                if (dType == 2){
                    // Only data_type 2 gets the importance background here; type 5 takes its
                    // background from level a few lines below.
                    contentView.setBackgroundColor(item.optInt("important") == 1 ? DiaryCells.PINK_PALE : Color.WHITE);
                }
                // When groups exists, the group logo is loaded and a group title is set, while the
                // logo view is kept hidden for now.
                JSONObject groups = item.optJSONObject("groups");
                if (groups != null) {
                    // CENTER_CROP crops the head image to fill the view; the top of bind resets
                    // this to FIT_CENTER.
                    logoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    logoView.setVisibility(View.GONE);
                    ImageLoaderUtils.displayImageByType(groups.optString("logo"), logoView,ImageLoaderUtils.TYPE_HEAD);
                    typeLabel = groups.optString("name_zh") + context.getString(R.string.groups_info);
                    titleView.setText(typeLabel);
                }

                leftLayout.setVisibility(View.VISIBLE);
                // Sender text uses the same locale rule as the notice branch: name_zh in a Chinese
                // locale, otherwise name_en with name_zh as fallback.
                String from = "";
                if (sender_user != null) {
                    from = (!ApiClient.isChineseLocale(context)?(sender_user.optString("name_en").equalsIgnoreCase("")?String.format( context.getString(R.string.from_send_user), sender_user.optString("name_zh")):String.format( context.getString(R.string.from_send_user), sender_user.optString("name_en"))):String.format( context.getString(R.string.from_send_user), sender_user.optString("name_zh")));
                    // data_type 5 rows show no sender, no logo and no add button.
                    if(dType==5){
                        add_diary.setVisibility(View.INVISIBLE);
                        logoView.setVisibility(View.GONE);
                        from="";
                    }
                }

                // data_type 5 picks the pink background for level 1 and the light blue one for any
                // other level.
                if(dType==5){
                    if(data.optInt("level")==1){
                        contentView.setBackgroundColor(Color.parseColor("#FFE9F1"));
                    }else{
                        contentView.setBackgroundColor(Color.parseColor("#EBF7FE"));
                    }
                }
                // The title is set here again as the time of day, three spaces and the sender
                // text, so the title line holds these parts.
                titleView.setText(CommonUtils.formatTimeOfDay( data.optString("time")) + "   " + from);
                // The link-school label shows only when is_relation is "1" and the current user
                // type is 1.
                if(item.optString("is_relation").equalsIgnoreCase("1")&& ApiClient.getInstance(context).getUserType()==1){
                    text_link_school.setVisibility(View.VISIBLE);
                    text_link_school.setText(context.getString(R.string.link_school));
                }

                // Link previews come from item linkinfo; a missing or empty array leaves the
                // container GONE from the reset.
                addLinkInfos(linkInfoLayout, item.optJSONArray("linkinfo"));
                // In agenda mode, type 2 rows move the group name and time into the group header
                // and clear the title. The group name follows the locale, with the generic
                // groups_info string used when the chosen name is empty or groups is absent.
                if(isFromAgenda && dType==2) {
                    layoutGroup.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                    titleView.setText("");
                    leftLayout.setVisibility(View.VISIBLE);
                    groupName.setVisibility(View.VISIBLE);
                    if (groups != null) {
                        if (ApiClient.isChineseLocale(context))
                            groupName.setText(TextUtils.isEmpty(groups.optString("name_zh")) ? context.getString(R.string.groups_info) : groups.optString("name_zh"));
                        else
                            groupName.setText(TextUtils.isEmpty(groups.optString("name_en")) ? context.getString(R.string.groups_info) : groups.optString("name_en"));
                    } else
                        groupName.setText(context.getString(R.string.groups_info));
                    groupTime.setVisibility(View.VISIBLE);
                    // Same time and sender text as the title line above, now shown under the group
                    // name.
                    groupTime.setText(CommonUtils.formatTimeOfDay( data.optString("time")) + "   " + from);
                }else{
                    // Outside agenda mode the logo and group name stay hidden.
                    logoView.setVisibility(View.GONE);
                    groupName.setVisibility(View.GONE);
                }

                // Attachment rows are added only when files is a JSON array; addFileViews needs it
                // non-null.
                if ( item.optJSONArray("files")!=null) {
                    extraLayout.setVisibility(View.VISIBLE);
                    addFileViews(extraLayout,  item.optJSONArray("files"));
                }

                break;
            }
            // Shows the fixed icon and a group header made of the item_title_3 string followed by
            // the group name, with the time of day below; the text content is hidden. The add
            // button is GONE here, not INVISIBLE, so it takes no space.
            case 3: {
                add_diary.setVisibility(View.GONE);
                logoView.setVisibility(View.VISIBLE);
                logoView.setImageResource(R.drawable.function_icon_handbook);
                layoutGroup.setVisibility(View.VISIBLE);
                // Stays empty when item has no groups key, so the header shows only the prefix
                // string.
                String group = "";
                if(item.has("groups"))
                    group = item.optJSONObject("groups").optString("name");
                rootView.findViewById(R.id.text_content).setVisibility(View.GONE);

                leftLayout.setVisibility(View.VISIBLE);
                groupName.setText(context.getString(R.string.item_title_3) + group);
                groupName.setVisibility(View.VISIBLE);
                groupTime.setText(CommonUtils.formatTimeOfDay(data.optString("time")));
                groupTime.setVisibility(View.VISIBLE);
                // The progress badge shows when homework_num exists and is not "0"; the group name
                // and time are then indented 15dp to make room for it.
                if(item.has("homework_num")&&!"0".equalsIgnoreCase(item.optString("homework_num"))){
                    groupName.setPadding(CommonUtils.dpToPx(context,15),0,0,0);
                    groupTime.setPadding(CommonUtils.dpToPx(context,15),0,0,0);
                    homeworkProgressLayout.setVisibility(View.VISIBLE);
                    TextView textNum=(TextView)homeworkProgressLayout.findViewById(R.id.text_num);
                    textNum.setText(item.optString("homework_num"));
                }
                break;
            }


            // data_type 7 and 8 share one card that replaces the text content and bottom bar and
            // shows item content as expandable text.
            case 7:
            case 8:{
                bottom_line.setVisibility(View.GONE);
                contentView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                View view=rootView.findViewById(R.id.layout_calberio_msg);
                view.setVisibility(View.VISIBLE);
                ExpandableLayout textView=(ExpandableLayout)view.findViewById(R.id.calberio_msg_title);
                textView.setText(item.optString("content"));
                textView.setTextGravity(Gravity.LEFT);

                View image_calberio_right_bg=view.findViewById(R.id.image_calberio_right_bg);
                RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) image_calberio_right_bg.getLayoutParams();

                // Type 7 uses one right-side image flush with the edge; type 8 uses another, inset
                // 10dp. setLayoutParams then applies the changed margin.
                if(dType==7) {
                    image_calberio_right_bg.setBackgroundResource(R.drawable.card_attend_bg);
                    layoutParams.rightMargin=0;
                }
                else{
                    image_calberio_right_bg.setBackgroundResource(R.drawable.card_comments);
                    layoutParams.rightMargin=CommonUtils.dpToPx(context,10);

                }
                image_calberio_right_bg.setLayoutParams(layoutParams);

                // Level 1 gives a pink card with pink text; every other level gives a light blue
                // card with blue text.
                if(data.optInt("level")==1){
                    view.setBackgroundColor(Color.parseColor("#FFE9F1"));
                    textView.setTextColor(Color.parseColor("#EF6A9A"));
                }
                else{
                    view.setBackgroundColor(Color.parseColor("#EBF7FE"));
                    textView.setTextColor(Color.parseColor("#4A90E2"));
                }
                // Only this card gets its own click listener with the whole record.
                view.setOnClickListener(new PushClickListener(this,data));
                break;
            }
        }

        // item is never null here, so groups is null only when item has no groups object.
        JSONObject groups = (item == null? null: item.optJSONObject("groups"));
        // These three listeners are attached for every data_type, including types with no branch
        // above; the row listener receives the whole record.
        leftLayout.setOnClickListener(new CellClickListener(this, dType,groups));
        add_diary.setOnClickListener(new ShowPopupClickListener(this,item,dType,data));
        rootView.setOnClickListener(new MessageOpenListener(this, data));
    }

    /**
     * Rebuilds the link preview list from the array. Null entries are skipped, and a null or empty
     * array leaves the container untouched, so it stays GONE from the reset in bind.
     */
    private void addLinkInfos(LinearLayout container, JSONArray infos) {
        if (infos != null && infos.length() > 0) {
            container.setVisibility(View.VISIBLE);
            // Removing old children first keeps a repeated bind on the same view from stacking
            // previews.
            container.removeAllViews();
            for (int i = 0; i < infos.length(); i++) {
                JSONObject info = infos.optJSONObject(i);
                if (info != null) {
                    View view = ViewGroup.inflate(context, R.layout.item_diary_linkinfo, null);
                    // Each preview gets its own listener carrying its JSON entry.
                    view.setOnClickListener(new VideoUrlClickListener(this, info));
                    ImageLoaderUtils.displayImage(info.optString("img"), (ImageView) view.findViewById(R.id.linkImageView));
                    ImageLoaderUtils.displayImageByType(info.optString("icon"), (ImageView) view.findViewById(R.id.view_link_icon),ImageLoaderUtils.TYPE_NOBG);

                    ((TextView) view.findViewById(R.id.textLinkTitle)).setText(info.optString("title"));
                    ((TextView) view.findViewById(R.id.textLinkUrl)).setText(info.optString("url"));
                    // Each preview takes the full width and a fixed height of 200dp.
                    container.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 200)));
                }
            }
        }
    }

    /**
     * Starts a video meeting named by obj roomName with obj title as subject. The current user's
     * display name follows the same locale and fallback rule as the sender names in bind. context
     * has to be a BaseActivity, because it is cast to one for the event calls.
     */
    void launchJitsiMeet(JSONObject obj) {
        URL serverURL;
        try {
            // The server URL is a constant string; a MalformedURLException is rethrown as an
            // unchecked RuntimeException, so the caller does not have to catch it.
            serverURL = new URL("https://meet.jit.si");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new RuntimeException("Invalid server URL!");
        }

        JitsiMeetUserInfo userInfo = new JitsiMeetUserInfo();
        JSONObject jo = ApiClient.getInstance(context).getCurrentUser();
        // A Chinese locale uses name_zh; otherwise name_en is used, or name_zh when name_en is
        // empty.
        if (ApiClient.isChineseLocale(context)) userInfo.setDisplayName(jo.optString("name_zh"));
        else {
            userInfo.setDisplayName(jo.optString("name_en").equalsIgnoreCase("")?jo.optString("name_zh"):jo.optString("name_en"));
        }

        JitsiMeetConferenceOptions defaultOptions
                = new JitsiMeetConferenceOptions.Builder()
                .setServerURL(serverURL)
                .setWelcomePageEnabled(false)
                .setUserInfo(userInfo)
                .build();
        // The defaults (server, no welcome page, user info) are set globally before the launch, so
        // the per-call options below only have to add the room and subject.
        JitsiMeet.setDefaultConferenceOptions(defaultOptions);


        JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions.Builder()
                .setRoom(obj.optString("roomName"))
                .setSubject(obj.optString("title"))
                .build();
        // The meeting activity is started from context with the merged options.
        JitsiMeetActivity.launch(context, options);

        ((BaseActivity) context).trackEvent("", "", "enter_jitsi", "");

        // If the player activity is open, its floating window is closed so it does not stay over
        // the meeting.
        if (CalberioApp.getInstance().isActivityOpen(SuperPlayerActivity.class)) {
            SuperPlayerActivity activity = (SuperPlayerActivity)CalberioApp.getInstance().findActivityByName(SuperPlayerActivity.class.getName());
            activity.closeFloatWindow();
        }

        ((BaseActivity)context).logFirebaseEvent("tutorial_begin", new Bundle());
        ((BaseActivity)context).logFirebaseEvent("tutorial_complete", new Bundle());

    }

    /**
     * Marks a record read locally and on the server, with an appearing check view. It acts only
     * when the item is not important, was not sent by the current user, has is_read equal to 2,
     * and the finish view exists in this cell.
     */
    protected void markAsRead(JSONObject payload){
        JSONObject item =payload.optJSONObject("item");
        boolean isSpecial = false;
        boolean isSend=false;
        if(item!=null){
            // A missing item keeps both flags false, so the record can still be marked from
            // is_read alone.
            isSpecial=(payload.optJSONObject("item").optInt("important")==1?true:false);
            // isSend compares the send_user id with the current user identity; a missing send_user
            // counts as not sent by the user.
            isSend=item.optJSONObject("send_user") != null ? item.optJSONObject("send_user").optString("id").equals(ApiClient.getInstance(context).getUserIdentity()) : false;
        }

        if(!isSpecial&&!isSend){
            if (payload.optInt("is_read") == 2) {
                View finishView=rootView.findViewById(R.id.view_msg_finish);
                if(finishView!=null){
                    // The finish view fades in over 2500ms while it scales from zero to full size
                    // around its centre over 1500ms.
                    AlphaAnimation alpha = new AlphaAnimation(0, 1);
                    alpha.setDuration(2500);

                    ScaleAnimation scale = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    scale.setDuration(1500);

                    // false means each child animation keeps its own interpolator and the two run
                    // together.
                    AnimationSet as = new AnimationSet(false);
                    as.addAnimation(alpha);
                    as.addAnimation(scale);
                    finishView.setVisibility(View.VISIBLE);
                    finishView.startAnimation(as);

                    // The read request is sent with the record id and a null callback.
                    ApiClient.getInstance(context).executeTask(ApiClient.buildAgendaReadParams(payload.optString("id")), null);
                    try {
                        // Setting is_read to 1 in the same payload means a repeated call finds a
                        // value other than 2 and does nothing.
                        payload.put("is_read", 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Rebuilds the attachment rows; array must not be null. Old rows are removed first, null
     * entries are skipped, and each row is 60dp tall with an icon, name and size.
     */
    private void addFileViews(LinearLayout view, JSONArray array) {
        view.removeAllViews();
        for (int i = 0; i < array.length(); i++) {
            JSONObject jo = array.optJSONObject(i);
            if (jo != null) {
                View vi = View.inflate(context, R.layout.listcell_msg_extra, null);//加载布局
                view.addView(vi, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(context, 60)));
                View show_extea_img = vi.findViewById(R.id.extea_img);
                // The icon comes from the ext field; a missing ext gives an empty string, which
                // maps to the generic file icon.
                int backResId = getFileIcon(jo.optString("ext"));
                show_extea_img.setBackgroundResource(backResId);
                TextView tv_extea_name = (TextView) vi.findViewById(R.id.tv_extea_name);
                tv_extea_name.setText(jo.optString("name"));
                TextView tv_extea_size = (TextView) vi.findViewById(R.id.tv_extea_size);
                tv_extea_size.setText(jo.optString("size"));
                // Each row's listener receives its own file JSON.
                vi.setOnClickListener(new FileClickListener(this,jo));
            }
        }
    }

    /**
     * 根据扩展名获取资源id
     */
    private int getFileIcon(String ext) {
        int src;
        // ext is lowercased and then checked with contains, in order, against dotted extensions,
        // so the first match wins and ".docx" or ".pptx" match ".doc" or ".ppt". Example:
        // "Report.PDF" becomes "report.pdf" and gives the pdf icon. An extension given without its
        // leading dot, such as "pdf", matches nothing and gets the generic icon.
        String imType = ext.toLowerCase();
        if (imType.contains(".png")) {
            src = R.drawable.file_type_image;
        } else if (imType.contains(".jpg")) {
            src = R.drawable.file_type_image;
        } else if (imType.contains(".doc")) {
            src = R.drawable.file_type_doc;
        } else if (imType.contains(".pdf")) {
            src = R.drawable.file_type_pdf;
        } else if (imType.contains(".ppt")) {
            src = R.drawable.file_type_ppt;
        } else if (imType.contains(".xls")) {
            src = R.drawable.file_type_xls;
        } else if (imType.contains(".mp3")) {
            src = R.drawable.file_type_mp3;
        } else if (imType.contains(".mp4")) {
            src = R.drawable.file_type_mp4;
        }else{
            src = R.drawable.file_type_file;
        }
        return src;
    }

    /**
     * Shows a centred message dialog with only a message and no title. A null callback is simply
     * not set, and any exception while building or showing the dialog is printed rather than
     * thrown.
     */
    protected void showMessageDialog(String message, MsgDialog.ConfirmCallback confirm, MsgDialog.CancelCallback cancel) {
        try {
            MsgDialog mdialog = new MsgDialog(context, null, null, message);
            if (confirm != null) {
                mdialog.setConfirmListener(confirm);
            }
            if (cancel != null) {
                mdialog.setCancelListener(cancel);
            }
            mdialog.showCentered();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Formats seconds as mm:ss, or as HH:mm:ss from one hour up. Example: 75 gives "01:15" and
     * 3725 gives "01:02:05".
     */
    public static String formatDuration(int seconds) {
        SimpleDateFormat sdf;
        if (seconds>=3600) {
            sdf = new SimpleDateFormat("HH:mm:ss");
        } else {
            sdf = new SimpleDateFormat("mm:ss");
        }
        // The format is fed a millisecond count as an epoch offset, so it reads as a clock time
        // counted from midnight.
        int milliseconds=seconds*1000;
        // Using GMT makes the clock start at midnight, so the local time zone offset cannot shift
        // the hour field.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(milliseconds);
    }

}
