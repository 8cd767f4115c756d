/*
 * Renders one message row in a feed, choosing which status widgets, stamps and progress ring to
 * show from the row's data_type and its nested item object. bind first hides the status views,
 * then takes one of two paths: a summary with a read or reply progress ring, or, for type 3 rows
 * without imgs, a prompt with a camera button. Clicks go to NoticeListClickListener on the ring,
 * ClassCardClickListener on the camera button and ReadMarkClickListener on the status text, each
 * given the data it needs.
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
import com.utils.widget.RoundProgressBar;
import com.utils.CommonUtils;

import org.json.JSONObject;

public class TeacherMsgCell extends CellWidget {


	public TeacherMsgCell(Context context,Fragment fragment, Fragment parent, int streamType,ViewPager viewPager) {
		super(context, fragment,parent, streamType,viewPager);
		// Inflates the row layout once; bind looks its views up by id on every call.
		addCellView(R.layout.listcell_msg_tea);
	}



	@Override
	public void bind(JSONObject data,JSONObject meta, int itemPosition, boolean showDivider, boolean top){
		super.bind(data, meta, itemPosition, showDivider, top);
		// A missing item becomes an empty object, so the has and opt lookups below return defaults
		// instead of failing.
		JSONObject item = data.optJSONObject("item") == null ? new JSONObject() : data.optJSONObject("item");
		TextView title = (TextView) rootView.findViewById(R.id.text_group_time);
		View bottomLayout = (View) rootView.findViewById(R.id.layout_bottom);
		View view_homework = (View) rootView.findViewById(R.id.view_homeWork);
		View layout_left = rootView.findViewById(R.id.layout_left);
		int data_type = data.optInt("data_type");
		String groups_id = "";
		// groups_id comes from the outer data, and only when the item has a groups entry;
		// otherwise it stays empty.
		if((item.has("groups"))){
			groups_id = data.optString("groups_id");
		}
		View cameraBtn = rootView.findViewById(R.id.btn_camera);
		ViewGroup layout_check= (ViewGroup) rootView.findViewById(R.id.layout_check);
		TextView text_status= (TextView) rootView.findViewById(R.id.text_status);
		// Status text, finish stamp and check mark start hidden on each bind; later branches show
		// only the one that applies.
		text_status.setVisibility(View.GONE);
		View view_msg_finish= (View) rootView.findViewById(R.id.view_msg_finish);
		view_msg_finish.setVisibility(View.GONE);

		ImageView image_check = (ImageView)rootView.findViewById(R.id.image_check);
		image_check.setVisibility(View.GONE);
		// Example: data_type 3 without imgs takes the else branch with the camera prompt;
		// data_type 3 with imgs, or any other type, takes this branch.
		if( item.has("imgs")||  data_type!= 3) {
			cameraBtn.setVisibility(View.GONE);
			rootView.findViewById(R.id.image_arrow).setVisibility(View.VISIBLE);

			if(data_type ==4){
				layout_check.setVisibility(View.GONE);
				rootView.findViewById(R.id.image_arrow).setVisibility(View.GONE);
			}else {
				layout_check.setVisibility(View.VISIBLE);
				layout_left.setVisibility(View.GONE);
			}
			if (data_type == 2 ) {
				layout_left.setVisibility(View.VISIBLE);
			}
			final RoundProgressBar mProgress = (RoundProgressBar) rootView.findViewById(R.id.progress_ad);
			TextView view_check = (TextView) rootView.findViewById(R.id.text_check);
			TextView view_percent = (TextView) rootView.findViewById(R.id.text_count);
			ImageView imageSign = (ImageView) rootView.findViewById(R.id.top_type_img);
			imageSign.setVisibility(View.GONE);

			// Type 3 rows get a header made of the item_title_3 string followed by the group's
			// name_en, plus the formatted time and the logo.
			if (data_type == 3) {
				TextView group_name = (TextView) rootView.findViewById(R.id.text_group_name);
				String group_title = "";
				if((item.has("groups"))) {
					JSONObject groups = item.optJSONObject("groups");
					group_title = groups.optString("name_en");
				}
				layout_left.setVisibility(View.VISIBLE);
				group_name.setText(context.getString(R.string.item_title_3) + group_title);
				group_name.setVisibility(View.VISIBLE);
				title.setText(CommonUtils.formatTimeAmPm(data.optString("time")));
				title.setVisibility(View.VISIBLE);
				rootView.findViewById(R.id.image_logo).setVisibility(View.VISIBLE);
			}
			int total = item.optInt("send_num");
			int num=0;  //設定進度
			boolean isReply = false;
			// Type 1 notices with notice_type 1 count replies, and all other rows count reads; the
			// sign icon switches to its done variant only when the count equals send_num.
			if(data_type==1 && item.optInt("notice_type")==1){
				num = item.optInt("reply_num");
				isReply = true;
				view_check.setText(context.getString(R.string.replied));
				if (num == total) {
					imageSign.setImageResource(R.drawable.icon_agenda_cell_reply);
				}else{
					imageSign.setImageResource(R.drawable.icon_agenda_cell_unreply);
				}
			}else{
				num = item.optInt("read_num");
				isReply = false;
				if ( data_type == 3) {
					view_check.setText(context.getString(R.string.checked));
				} else {
					view_check.setText(context.getString(R.string.checked));
				}
				if (num == total) {
					imageSign.setImageResource(R.drawable.icon_agenda_cell_check);
				}else{
					imageSign.setImageResource(R.drawable.icon_agenda_cell_uncheck);
				}
			}
			final boolean finalIsReply = isReply;
			final int finalData_type = data_type;
			final JSONObject finalItem = item;
			final JSONObject finalData = data;
			mProgress.setOnClickListener(new NoticeListClickListener(this, finalData_type, finalItem, finalIsReply, finalData));

			// Arguments go to the format string in the order count, then total.
			view_percent.setText(String.format(context.getString(R.string.percent_people),num,total));

			mProgress.setCricleColor(DiaryCells.GREY_SHADE);// 設置進度圓環顏色
			TextView view_draft = (TextView) rootView.findViewById(R.id.view_draft);
			view_draft.setVisibility(View.GONE);

			// Example: 3 of 8 gives 37.5, truncated to 37, so the ring turns pink; 4 of 8 gives 50
			// and turns aqua. With total 0 and num 0 the division is NaN, which casts to 0.
			int percent =(int) ((num/(float)total) * 100);
			if (percent < 50) {
				mProgress.setCricleProgressColor(DiaryCells.PINK_ALT);
				view_percent.setTextColor(DiaryCells.PINK_ALT);
			}else{
				mProgress.setCricleProgressColor(DiaryCells.AQUA);
				view_percent.setTextColor(DiaryCells.AQUA);// 設置進度的顏色
			}


			mProgress.setProgress(percent);// 設置進度
			JSONObject send_user = item.optJSONObject("send_user");
			// The switch below sets the final state of layout_check and the arrow for types 1, 2,
			// 3 and 5; other types keep both hidden.
			layout_check.setVisibility(View.GONE);
			// Default status: a type 2 row with is_read 1 gets the check stamp, a type 5 row with
			// is_read 1 gets the check image, and anything else gets the accept text.
			if (data_type == 2 && data.optInt("is_read") == 1) {
				view_msg_finish.setBackgroundResource(R.drawable.status_check_stamp);
				view_msg_finish.setVisibility(View.VISIBLE);
			} else if (data_type == 5 && data.optInt("is_read") == 1) {
				image_check.setImageResource(R.drawable.status_check);
				image_check.setVisibility(View.VISIBLE);
			} else {
				text_status.setVisibility(View.VISIBLE);
				text_status.setText(context.getString(R.string.accept));
			}

			rootView.findViewById(R.id.image_arrow).setVisibility(View.GONE);
			TextView text_link_school = (TextView) rootView.findViewById(R.id.text_link_school);
			text_link_school.setText("");
			switch ( data_type ) {
				case 1:
					text_status.setVisibility(View.GONE);
					layout_check.setVisibility(View.GONE);
					image_check.setVisibility(View.GONE);
					rootView.findViewById(R.id.image_arrow).setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);
					if (item.optString("is_relation").equalsIgnoreCase("1")) {
						text_link_school.setText(context.getString(R.string.link_school));
					}
					// For rows the user did not send, the status follows the student: on reply
					// notices, student_status 2, 3 or 4 shows the reply stamp and any other value
					// shows the no-reply text; on read notices, any status but 0 shows the check
					// mark.
					if (item.optInt("sender") != 1) {
						if (item.optInt("notice_type") == 1) {
							String noReply = context.getString(R.string.agenda_cell_no_reply);
							if (item.optInt("student_status") != 2 && item.optInt("student_status") != 3
									&& item.optInt("student_status") != 4) {
								text_status.setText(noReply);
								text_status.setVisibility(View.VISIBLE);
							} else {
								text_status.setVisibility(View.GONE);
								view_msg_finish.setBackgroundResource(R.drawable.status_reply_stamp);
								view_msg_finish.setVisibility(View.VISIBLE);
							}
						} else {
							String noRead = context.getString(R.string.agenda_cell_no_read);
							if (item.optInt("student_status") == 0) {
								text_status.setText(noRead);
								text_status.setVisibility(View.VISIBLE);
							} else {
								text_status.setVisibility(View.GONE);
								image_check.setImageResource(R.drawable.status_check);
								image_check.setVisibility(View.VISIBLE);
							}
						}
						// Reply notices with disable_reply 1 keep the status space but hide its
						// text.
						if (item.optInt("disable_reply") == 1 && item.optInt("notice_type") == 1) {
							text_status.setVisibility(View.INVISIBLE);
						}
						layout_check.setVisibility(View.GONE);
						rootView.findViewById(R.id.image_arrow).setVisibility(View.GONE);
					} else {
						rootView.findViewById(R.id.image_arrow).setVisibility(View.VISIBLE);
						layout_check.setVisibility(View.VISIBLE);
					}
					// A status of 0 marks a draft, which overrides everything set above: the draft
					// label shows, and the arrow, check layout, school link and status are
					// cleared.
					if (item.optString("status").equalsIgnoreCase("0")) {
						view_draft.setText(context.getString(R.string.draft));
						view_draft.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.image_arrow).setVisibility(View.GONE);
						layout_check.setVisibility(View.GONE);
						text_link_school.setText("");
						text_status.setVisibility(View.GONE);
					}
					break;
				case 2:
				case 5:
					if (item.optString("is_relation").equalsIgnoreCase("1")) {
						text_link_school.setText(context.getString(R.string.link_school));
					}
					// An is_read of 2 either asks for acceptance when the item is important or
					// calls markAsRead during bind; otherwise a type 5 row shows its finish stamp.
					if (data.optInt("is_read")==2) {
						if (item.optInt("important")==1) {
							text_status.setVisibility(View.VISIBLE);
							text_status.setText(context.getString(R.string.accept));
						} else {
							text_status.setVisibility(View.GONE);
							markAsRead(data);
						}
					} else {
						if (data_type == 5) {
							view_msg_finish.setVisibility(View.VISIBLE);
						}
					}

					// The sender id is compared as text with the current user id; the user's own
					// messages show the check layout and arrow instead of a status.
					if(send_user != null && send_user.optString("id").equalsIgnoreCase(""+ApiClient.getInstance(context).getCurrentUserId())){
						text_status.setVisibility(View.GONE);
						view_msg_finish.setVisibility(View.GONE);
						layout_check.setVisibility(View.VISIBLE);
						rootView.findViewById(R.id.image_arrow).setVisibility(View.VISIBLE);
					}
					if(data_type == 5){
						rootView.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);
					}
					break;
				case 9:
					text_status.setVisibility(View.GONE);
					break;
				case 3:
					text_status.setVisibility(View.GONE);
					layout_check.setVisibility(View.VISIBLE);
					rootView.findViewById(R.id.image_arrow).setVisibility(View.VISIBLE);
					break;
			}

		}else {

			// Camera prompt: pink content, a white bottom bar and the no_add title, with the
			// camera button passing groups_id to ClassCardClickListener.
			cameraBtn.setVisibility(View.VISIBLE);
			layout_check.setVisibility(View.GONE);
			rootView.findViewById(R.id.image_arrow).setVisibility(View.GONE);
			rootView.findViewById(R.id.layout_left).setVisibility(View.VISIBLE);

			view_homework.setVisibility(View.VISIBLE);
			layout_left.setVisibility(View.VISIBLE);
			contentView.setBackgroundColor(DiaryCells.PINK_PALE);
			bottomLayout.setBackgroundColor(Color.WHITE);
			title.setVisibility(View.VISIBLE);
			title.setText(context.getString(R.string.no_add));
			cameraBtn.setOnClickListener( new ClassCardClickListener(this, groups_id ));

		}
		// Set on every bind, in both branches, with the views ReadMarkClickListener may update.
		text_status.setOnClickListener(new ReadMarkClickListener(this,data,data_type,item,image_check,text_status,view_msg_finish));


	}









}
