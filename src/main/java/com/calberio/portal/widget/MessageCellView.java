/*
 * Cell view that shows a student-side message row and sets its read, reply and progress markers
 * from the bound JSON. The constructor inflates the row layout. bind first lets CellWidget do its
 * own binding, then reads the nested "item" object and hides every status view. A switch on
 * data_type then turns on only the views that case needs, using the current user's type and
 * isMasterParent() from ApiClient to pick the markers. After the switch, click listeners are
 * attached to layout_check and text_status for every data type, so they can act on the same item
 * and status views.
 */
package com.calberio.portal.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calberio.portal.R;
import com.calberio.portal.image.DiaryCells;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.RoundProgressBar;

import org.json.JSONObject;

public class MessageCellView extends CellWidget{


    /**
     * The CellWidget constructor runs first, then listcell_msg_stu is added as the cell content;
     * every id looked up through rootView in bind is expected to come from this layout.
     */
    public MessageCellView(Context context, Fragment fragment, Fragment parent, int height, ViewPager viewPager) {
        super(context, fragment, parent, height, viewPager);
        addCellView(R.layout.listcell_msg_stu);
    }

    /**
     * sis is the outer record that holds data_type, is_read and time, and the notice, message or
     * homework fields are read from its nested "item" object.
     */
    @Override
    public void bind(JSONObject sis, JSONObject uuser, int type, boolean playing, boolean isplan) {
        super.bind(sis, uuser, type, playing, isplan);
        // optJSONObject gives null when "item" is missing or is not an object; an empty object is
        // used instead, so the later optInt calls return 0 and the optString calls return ""
        // rather than failing.
        JSONObject item = sis.optJSONObject("item") == null ? new JSONObject() : sis.optJSONObject("item");
        // A missing data_type reads as 0, which matches no case, so only the reset below and the
        // two listeners at the end apply.
        final int data_type = sis.optInt("data_type");
        String time = item.optString("create_time");
        View layout_left = rootView.findViewById(R.id.layout_left);
        ViewGroup layout_check = (ViewGroup) rootView.findViewById(R.id.layout_check);
        // From here to the switch, every status view is put back to its default, so a view bound
        // again for another record keeps nothing from the earlier bind.
        layout_check.setVisibility(View.VISIBLE);
        layout_check.setOnClickListener(null);

        View layout_im_check = rootView.findViewById(R.id.layout_im_check);
        layout_im_check.setVisibility(View.GONE);
        ImageView image_check = (ImageView) rootView.findViewById(R.id.image_check);
        image_check.setVisibility(View.GONE);
        TextView text_check = (TextView) rootView.findViewById(R.id.text_check);
        text_check.setVisibility(View.GONE);
        text_check.setPadding(0, 0, 0, 0);
        // Pink at 10sp with no padding is the default check text style; the homework branch
        // changes it to grey at 14sp with a right padding.
        text_check.setTextColor(Color.parseColor("#ef6a9a"));
        text_check.setTextSize(10.f);
        TextView text_status = (TextView) rootView.findViewById(R.id.text_status);
        text_status.setVisibility(View.GONE);
        View view_msg_finish = rootView.findViewById(R.id.view_msg_finish);
        view_msg_finish.setVisibility(View.GONE);
        view_msg_finish.clearAnimation();
        layout_check.findViewById(R.id.check_image_arrow).setVisibility(View.GONE);
        switch (data_type) {
            case 1://notice
                // For user type 3, notice_type 1 maps student_status 2, 3 or 4 to the reply stamp
                // and 0 or 1 to the "no reply" text; notice_type 2 maps 0 to "no read" and 1 to
                // the check icon.
                if (com.model.ApiClient.getInstance(context).getUserType() == 3) {
                    if (item.optInt("notice_type") == 1) {
                        if (item.optInt("student_status") == 2
                                || item.optInt("student_status") == 3
                                || item.optInt("student_status") == 4) {
                            text_status.setVisibility(View.GONE);
                            view_msg_finish
                                    .setBackgroundResource(R.drawable.status_reply_stamp);
                            view_msg_finish.setVisibility(View.VISIBLE);
                        } else if (item.optInt("student_status") == 1) {
                            text_status.setText(context
                                    .getString(R.string.agenda_cell_no_reply));
                            text_status.setVisibility(View.VISIBLE);
                        } else if (item.optInt("student_status") == 0) {
                            text_status.setText(context
                                    .getString(R.string.agenda_cell_no_reply));
                            text_status.setVisibility(View.VISIBLE);
                        }
                    } else if (item.optInt("notice_type") == 2) {
                        if (item.optInt("student_status") == 0) {
                            text_status.setText(context
                                    .getString(R.string.agenda_cell_no_read));
                            text_status.setVisibility(View.VISIBLE);
                        } else if (item.optInt("student_status") == 1) {
                            text_status.setVisibility(View.GONE);
                            image_check.setImageResource(R.drawable.status_check);
                            image_check.setVisibility(View.VISIBLE);
                        }
                    }
                    // These checks run after the status branches and only for notice_type 1;
                    // INVISIBLE hides the status text but keeps its space in the row.
                    if (!com.model.ApiClient.getInstance(context).isMasterParent()
                            && item.optInt("notice_type") == 1) {
                        text_status.setVisibility(View.INVISIBLE);
                    }
                    if (item.optInt("disable_reply") == 1
                            && item.optInt("notice_type") == 1) {
                        text_status.setVisibility(View.INVISIBLE);
                    }

                } else if (com.model.ApiClient.getInstance(context).getUserType() == 2) {
                    if (sis.optInt("is_read") == 1) {
                        layout_check.setVisibility(View.VISIBLE);
                        text_status.setVisibility(View.GONE);
                        image_check.setImageResource(R.drawable.status_check);
                        image_check.setVisibility(View.VISIBLE);
                    } else {
                        text_status.setText(context
                                .getString(R.string.agenda_cell_no_read));
                        text_status.setVisibility(View.VISIBLE);
                    }

                }
                break;
            // For types 2 and 5, layout_check is hidden by default. A read record shows the check
            // stamp, an unread important one shows the accept text, and an unread record that is
            // not important is passed to markAsRead straight away.
            case 2:
            case 5:
                JSONObject send_user = item.optJSONObject("send_user");

                layout_check.setVisibility(View.GONE);
                if (sis.optInt("is_read") == 1) {
                    view_msg_finish.setBackgroundResource(R.drawable.status_check_stamp);
                    view_msg_finish.setVisibility(View.VISIBLE);

                } else {
                    if (item.optInt("important") == 1) {
                        text_status.setVisibility(View.VISIBLE);
                        text_status.setText(context.getString(R.string.accept));
                    } else
                        markAsRead(sis);
                }

                // Only for type 2 messages that the current user sent: the identity is turned into
                // a String by concatenation and compared case-insensitively with send_user.id. On
                // a match, the read-progress ring replaces the stamp and the status text.
                if (send_user != null && data_type == 2
                        && send_user.optString("id").equalsIgnoreCase(ApiClient.getInstance(context).getUserIdentity() + "")) {
                    layout_im_check.setVisibility(View.VISIBLE);
                    layout_check.setVisibility(View.VISIBLE);
                    text_status.setVisibility(View.GONE);
                    view_msg_finish.setVisibility(View.GONE);
                    RoundProgressBar imageView_progress = (RoundProgressBar) rootView.findViewById(R.id.progress_ad);
                    TextView text_check_im = (TextView) rootView.findViewById(R.id.imtext_check);
                    TextView text_count = (TextView) rootView.findViewById(R.id.text_count);
                    int send_num = item.optInt("send_num");
                    int check_num = item.optInt("reply_num");
                    // isReplied and receiveNum choose between the reply count and the read count;
                    // the same flag is handed to NoticeClickListener.
                    boolean isReplied = false;
                    int receiveNum = 0;
                    if (data_type == 1 && item.optInt("notice_type") == 1) {
                        receiveNum = item.optInt("reply_num");
                        text_check.setText(context.getString(R.string.replied));
                        isReplied = true;
                    } else {
                        receiveNum = item.optInt("read_num");
                        if (data_type == 3)
                            text_check.setText(context.getString(R.string.checked));
                        else
                            text_check.setText(context.getString(R.string.checked));
                        isReplied = false;
                    }
                    // The percent_people format receives the received count first and the sent
                    // count second.
                    text_count.setText(String.format(context.getString(R.string.percent_people), receiveNum, send_num));
                    text_check_im.setText(context.getString(R.string.checked));
                    imageView_progress.setCricleColor(DiaryCells.GREY_SHADE);
                    // The division is done in float, so it does not truncate to 0. For example, 3
                    // of 8 gives 37.5, which is cast to 37 and is below 50, so the colour is pink;
                    // 4 of 8 gives 50, so the colour is aqua.
                    int percent = (int) ((float) receiveNum / send_num * 100);
                    if (percent < 50) {
                        imageView_progress.setCricleProgressColor(DiaryCells.PINK_ALT);
                        text_count.setTextColor(DiaryCells.PINK_ALT);
                    } else {
                        imageView_progress.setCricleProgressColor(DiaryCells.AQUA);
                        text_count.setTextColor(DiaryCells.AQUA);
                    }
                    imageView_progress.setProgress(percent);
                    imageView_progress.setOnClickListener(new NoticeClickListener(this, data_type, item, isReplied));
                }
                ImageView image_logo = (ImageView) layout_left.findViewById(R.id.image_logo);

                // When the list belongs to the agenda, type 2 rows show the logo and blank the
                // title text.
                if (isFromAgenda) {
                    if (data_type == 2) {
                        image_logo.setVisibility(View.VISIBLE);
                        TextView text_title = (TextView) rootView.findViewById(R.id.text_title);
                        text_title.setText("");
                    }
                }
                break;
            case 3://homework
                image_check.setVisibility(View.GONE);
                text_check.setTextColor(Color.parseColor("#646464"));
                // An isfinish of 1 or 2 shows the "finish" text. A value of 3 shows the check
                // icon, and, when time_length is present, also the time-spent text with the arrow.
                int isactive = item.optInt("isfinish");

                layout_left.setVisibility(View.VISIBLE);
                TextView text_group_time = (TextView) rootView.findViewById(R.id.text_group_time);
                // The group time is taken from the outer record's "time" and formatted with AM/PM.
                text_group_time.setText(CommonUtils.formatTimeAmPm(sis
                        .optString("time")));
                text_group_time.setVisibility(View.VISIBLE);
                layout_left.setVisibility(View.VISIBLE);
                if (isactive == 1 || isactive == 2) {
                    text_status.setText(context.getString(R.string.finish));
                    text_status.setVisibility(View.VISIBLE);
                } else if (isactive == 3) {
                    layout_check.setVisibility(View.VISIBLE);
                    image_check.setImageResource(R.drawable.status_check);
                    image_check.setVisibility(View.VISIBLE);
                    text_status.setVisibility(View.GONE);
                    if (item.has("time_length")) {
                        text_check.setVisibility(View.VISIBLE);
                        text_check.setText(String.format(context.getString(R.string.homework_spend_time), item.optString("time_length")));
                        text_check.setTextSize(14.f);
                        text_check.setTextColor(Color.parseColor("#646464"));
                        text_check.setPadding(0, 0, CommonUtils.dpToPx(context, 5), 0);
                        layout_check.findViewById(R.id.check_image_arrow).setVisibility(View.VISIBLE);
                        if(item.has("moodid")){
                            // With a moodid, the icon comes from DiaryCells.getMoodDrawable;
                            // without one, the add-mood drawable is used.
                            image_check.setImageResource(DiaryCells.getMoodDrawable(item.optString("moodid")));
                        }else {
                            image_check.setImageResource(R.drawable.add_new_mood);
                        }
                    }
                }

                // This check runs after the homework status has been set, so for user type 3
                // without master-parent rights the status text ends up invisible whatever isfinish
                // was.
                if (!com.model.ApiClient.getInstance(context).isMasterParent()
                        && com.model.ApiClient.getInstance(context).getUserType() == 3) {
                    text_status.setVisibility(View.INVISIBLE);
                }
                break;
            case 6:
                layout_left.setVisibility(View.VISIBLE);
                // Only is_read == 2 shows the accept text; any other value, including a missing
                // one, shows the check icon.
                if (sis.optInt("is_read") == 2) {
                    image_check.setVisibility(View.GONE);
                    text_status.setVisibility(View.VISIBLE);
                    text_status.setText(context.getString(R.string.accept));
                    text_status.setOnClickListener(new ConfirmClickListener(this, item, image_check, text_status));
                } else {
                    image_check.setImageResource(R.drawable.status_check);
                    image_check.setVisibility(View.VISIBLE);
                    text_status.setVisibility(View.GONE);

                }
                layout_im_check.setVisibility(View.GONE);
                break;
            // Type 9 keeps only the reset state from above.
            case 9:
                break;
        }

        // Set after the switch, so layout_check gets this listener for every data type, including
        // types with no case.
        layout_check.setOnClickListener(new StatementConfirmListener(this, data_type, item));

        // MessageClickListener receives the raw record, the status views and the creation time, so
        // a tap can act on the same views this bind prepared.
        text_status.setOnClickListener(new MessageClickListener(this, sis, data_type, view_msg_finish, item, image_check, text_status, time));
    }
}
