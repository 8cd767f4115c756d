/*
 * Drives an expandable agenda list from a JSON array in which each group object carries a
 * "data_type", an "items" array shown as children, an "isFinish" flag and task counts. Child rows
 * are message cells whose class depends on the user type, and each row is rebound on every call.
 * Group rows and the pinned header both go through bindGroupHeader, which also reads the previous
 * group to collapse or restyle runs of finished groups of one type. States that the list view
 * stores through setGroupState are kept in groupFlags by position and read back to pick the expand
 * arrow.
 */
package com.calberio.portal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calberio.portal.BaseFragment;
import com.calberio.portal.R;
import com.calberio.portal.agenda.AgendaFragment;
import com.calberio.portal.widget.MessageCellView;
import com.calberio.portal.widget.TeacherMsgCell;
import com.calberio.portal.widget.SuspendHeaderExpandableListView;
import com.calberio.portal.widget.CellWidget;
import com.model.ApiClient;
import com.utils.CommonUtils;
import com.utils.widget.DrawableUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AgendaAdapter extends BaseExpandableListAdapter implements SuspendHeaderExpandableListView.SuspendAdapter {

    /**
     * Group objects in display order; each child row is an entry of a group's "items" array. A
     * null array is treated as empty by getGroupCount and getChildrenCount.
     */
    private JSONArray groups;
    private Context context;
    private SuspendHeaderExpandableListView listView;
    /**
     * data_type of the summary row, which shows a sentence with the unfinished or finished task
     * count instead of a section header.
     */
    public static final int TYPE_HEADER = -1;
    /**
     * data_type of a group whose header is collapsed to zero height.
     */
    public static final int TYPE_SPACER = -2;
    private AgendaAdapter parent;
    /**
     * Group state per group position, written by the list view through setGroupState; positions
     * never set read as 0.
     */
    private SparseIntArray groupFlags = new SparseIntArray();

    /**
     * agendaFragment may be null, in which case cells are built without a view pager.
     */
    Fragment agendaFragment,hostFragment;

    public AgendaAdapter(JSONArray groups, Context context, SuspendHeaderExpandableListView listView, BaseFragment hostFragment, AgendaFragment agendaFragment) {
        this.groups = groups;
        this.context = context;
        this.listView = listView;
        this.hostFragment = hostFragment;
        this.agendaFragment = agendaFragment;
    }

    /**
     * Only the array reference changes here: the list is not notified and groupFlags is not
     * cleared, so stored states stay keyed to the old positions.
     */
    public void setGroups(JSONArray groups) {
        this.groups = groups;
    }

    @Override
    public void setGroupState(int groupPosition, int groupState) {
        groupFlags.put(groupPosition, groupState);
    }

    /**
     * Item data is read straight from groups inside the view methods, so getChild and getGroup
     * return null, ids are 0 and hasStableIds is false.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        // The cell class is chosen only when a new row view is made; a recycled view keeps the
        // class it was built with and is only rebound below.
        if (convertView == null) {
            if (ApiClient.getInstance(context).getUserType() == 1) {
                TeacherMsgCell cell = new TeacherMsgCell(context,hostFragment,agendaFragment,R.layout.listcell_msg_type1, agendaFragment != null ? ((AgendaFragment) agendaFragment).getViewPager() : null);
                convertView = cell.createView();
            } else {
                MessageCellView cell = new MessageCellView(context,hostFragment,agendaFragment,R.layout.listcell_msg_type1, agendaFragment != null ? ((AgendaFragment) agendaFragment).getViewPager() : null);
                convertView = cell.createView();
            }
        }

        // The view's tag holds the CellWidget that binds it, which is how a recycled view finds
        // its binder again.
        CellWidget cell = (CellWidget) convertView.getTag();
        JSONArray jsonArray = groups.optJSONObject(groupPosition).optJSONArray("items");

        JSONObject jsonObject = jsonArray.optJSONObject(childPosition);
        JSONObject preData = jsonArray.optJSONObject(childPosition);
        try {
            // The flag is written into the item stored in groups, so it stays set after this call;
            // both bind arguments then receive this same object.
            jsonObject.put("isFromAgenda", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The fourth bind argument is true only for user type 1, the same test that chose the
        // teacher cell above.
        if (ApiClient.getInstance(context).getUserType() == 1) {
            cell.bind(jsonObject, preData, childPosition, true,false);
        } else {
            cell.bind(jsonObject, preData, childPosition, false,false);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null or empty array, a negative position, a non-object entry or a missing "items"
        // array all yield no children.
        if(groups == null || groups.length() == 0 || groupPosition<0)
            return 0;
        if (groups.optJSONObject(groupPosition) == null)
            return 0;
        JSONArray jsonArray = groups.optJSONObject(groupPosition).optJSONArray("items");
        return jsonArray!= null ? jsonArray.length() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return null;
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.length();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        JSONObject group = groups.optJSONObject(groupPosition);

        // The spacer's zero height is applied here only when the view is first inflated;
        // bindGroupHeader sets the height again on every bind.
        if (convertView == null) {
            convertView = ViewGroup.inflate(context, R.layout.agenda_pinned_groupview, null);

            if (group != null)
                if (group.optInt("data_type") == TYPE_SPACER) {
                    LinearLayout contentLayout = convertView.findViewById(R.id.content_layout);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    lp.height = 0;
                    convertView.setLayoutParams(lp);
                }

        }


        // A group object with no keys marks the done state, and the done layout replaces the
        // header. A null group takes the else branch, where bindGroupHeader hides the sub-views
        // and returns.
        if (group != null && (!group.keys().hasNext())) {
            convertView.findViewById(R.id.layout_agenda_done).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.content_layout).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.layout_agenda_done).setVisibility(View.GONE);
            convertView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
            bindGroupHeader(convertView, groupPosition, false);
        }

        return convertView;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getChildState(int groupPosition, int childPosition) {
        // Returns 2 for the last child of the group, 0 for position -1 of a collapsed group, and 1
        // otherwise. Example: with 3 items, child 2 gives 2; an empty group gives count - 1 = -1,
        // so position -1 gives 2 even when the group is collapsed.
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1
                && !listView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void applyPinnedView(View header, int groupPosition, int childPosition, int alpha) {

        // The pinned header is rebound with the same code as an inline group row; isPinnedUI hides
        // its expand bar.
        bindGroupHeader(header, groupPosition, true);
    }

    private void bindGroupHeader(View view, int groupPosition, boolean isPinnedUI) {
        // Every optional sub-view is reset first because header views are recycled, and each
        // branch below only turns on what it needs.
        view.findViewById(R.id.dataTypeImg).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.dataName).setVisibility(View.GONE);
        view.findViewById(R.id.noFinishNum).setVisibility(View.GONE);
        view.findViewById(R.id.tip_text).setVisibility(View.GONE);
        view.findViewById(R.id.status_icon).setVisibility(View.GONE);
        view.findViewById(R.id.expandView).setVisibility(View.GONE);
        view.findViewById(R.id.icon_finish).setVisibility(View.GONE);
        view.findViewById(R.id.finishNum).setVisibility(View.GONE);
        view.findViewById(R.id.tip_text_bg).setVisibility(View.GONE);
        JSONObject group = groups.optJSONObject(groupPosition);
        if (group == null) return;
        LinearLayout contentLayout = view.findViewById(R.id.content_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        boolean isFinish, isLastSecondFinish, isLastFinish;
        int lastSectionType;
        // The previous group decides whether this one continues a run of finished groups of the
        // same type.
        if (groupPosition > 0) {
            JSONObject lastGroup = groups.optJSONObject(groupPosition - 1);
            isLastSecondFinish = lastGroup != null && lastGroup.optInt("data_type") == 2;
            isLastFinish = lastGroup != null && lastGroup.optInt("data_type") == 5;
        } else {
            isLastSecondFinish = false;
            isLastFinish = false;
        }
        // A finished data_type 2 or 5 group that follows a group of the same type collapses to
        // zero height, as does a spacer group; every other group wraps its content.
        if (isLastSecondFinish && group.optInt("data_type") == 2 && group.optBoolean("isFinish")) {
            lp.height = 0;
        } else if (isLastFinish && group.optInt("data_type") == 5 && group.optBoolean("isFinish")) {
            lp.height = 0;
        } else if (group.optInt("data_type") == TYPE_SPACER) {
            lp.height = 0;
        } else
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;

        // The content layout's params object is also set on the root view, so both carry the
        // height chosen above.
        view.setLayoutParams(lp);
        if (groupPosition > 0) {
            lastSectionType = groups.optJSONObject(groupPosition - 1).optInt("data_type");
        } else
            lastSectionType = 0;
        // The summary row shows one formatted sentence and returns early, skipping the section
        // header fields.
        if (group.optInt("data_type") == TYPE_HEADER) {
            view.findViewById(R.id.content_layout).setBackgroundColor(Color.TRANSPARENT);
            TextView tip_text = view.findViewById(R.id.tip_text);
            tip_text.setVisibility(View.VISIBLE);
            // The digit count of the number sets the span width; e.g. 12 gives 2, so the number
            // spans cover numIndex up to numIndex + 2.
            int finishNumLen = ("" + group.optInt("noFinishNum")).length();
            SpannableStringBuilder builder;
            if (group.optInt("noFinishNum") > 0) {
                tip_text.setPadding(0, 0, 0, 0);
                tip_text.setTextColor(Color.parseColor("#808084"));
                // The number is padded with a space on each side before formatting. "task(s)" is
                // then replaced by "tasks" when the count is above 1 and by "task" otherwise.
                String content = String.format(context.getString(R.string.agenda_nofinish_num), " " + group.optInt("noFinishNum") + " ");
                if (content.indexOf("task(s)") != -1) {
                    content = content.replace("task(s)", group.optInt("noFinishNum") > 1 ? "tasks" : "task");
                }
                // indexOf finds the first occurrence of the digits, so the colour and size spans
                // land on the number only if no earlier text contains the same digits.
                int numIndex = content.indexOf("" + group.optInt("noFinishNum"));
                ForegroundColorSpan textSpan = new ForegroundColorSpan(Color.parseColor("#808084"));
                ForegroundColorSpan nunSpan = new ForegroundColorSpan(Color.parseColor("#EF6A9A"));
                builder = new SpannableStringBuilder(content);

                // In the Chinese locale the text before the number is also greyed; the span stops
                // at numIndex - 1, which leaves out the padding space.
                if (ApiClient.isChineseLocale(context)) {
                    builder.setSpan(textSpan, 0, numIndex - 1,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setSpan(nunSpan, numIndex, (numIndex + finishNumLen),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The trailing grey span ends at content.length() - 1, so the last character keeps
                // the text colour set above.
                builder.setSpan(textSpan, numIndex + finishNumLen, (content.length() - 1),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 20));
                builder.setSpan(sizeSpan, numIndex, (numIndex + finishNumLen),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // With nothing unfinished, the row shows the finished count in white, indented
                // 35dp, with the status icon and tip_text_bg made visible.
                tip_text.setPadding(CommonUtils.dpToPx(context, 35), 0, 0, 0);
                finishNumLen = ("" + group.optInt("finishNum")).length();
                view.findViewById(R.id.status_icon).setVisibility(View.VISIBLE);
                view.findViewById(R.id.tip_text_bg).setVisibility(View.VISIBLE);
                String content = String.format(context.getString(R.string.agenda_finish_num), "" + group.optInt("finishNum"));
                int numIndex = content.indexOf("" + group.optInt("finishNum"));
                tip_text.setTextColor(Color.WHITE);
                builder = new SpannableStringBuilder(content);
                // The size span is applied only when the number is found in the formatted string.
                if (numIndex >= 0) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(CommonUtils.dpToPx(context, 20));
                    builder.setSpan(sizeSpan, numIndex, (numIndex + finishNumLen),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            tip_text.setText(builder);
            return;
        }
        // A finished group that follows one of the same type becomes a transparent bar with its
        // item count and an arrow that points up when the stored state is 0 and down otherwise.
        // The pinned copy makes the bar INVISIBLE, so it keeps its space.
        if (group.optBoolean("isFinish") && lastSectionType == group.optInt("data_type")) {
            view.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.content_layout).setBackgroundColor(Color.TRANSPARENT);
            view.findViewById(R.id.expandView).setVisibility(View.VISIBLE);
            view.findViewById(R.id.expandView).setBackgroundDrawable(DrawableUtils.allRoundedSelectorByHex(context, "#70cccccc", 10));
            TextView expandText = view.findViewById(R.id.expandText);
            expandText.setText("" + group.optJSONArray("items").length() + context.getString(R.string.agenda_readmsg_num));
            expandText.setVisibility(View.VISIBLE);
            if (getGroupState(groupPosition) == 0) {
                view.findViewById(R.id.icon_read_more).setBackgroundResource(R.drawable.icon_read_more_up);
            } else {
                view.findViewById(R.id.icon_read_more).setBackgroundResource(R.drawable.icon_read_more_down);
            }
            view.findViewById(R.id.expandView).setVisibility(isPinnedUI ? View.INVISIBLE : View.VISIBLE);
        } else {
            // Any other group gets the full section header on a #fafafa background with icon, name
            // and unfinished badge.
            view.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
            view.findViewById(R.id.content_layout).setBackgroundColor(Color.parseColor("#fafafa"));
            view.findViewById(R.id.dataTypeImg).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dataName).setVisibility(View.VISIBLE);
            view.findViewById(R.id.noFinishNum).setVisibility(View.VISIBLE);
        }
        // Each type maps to an icon, a name and a finish text. Most finish texts are the item
        // count followed by a type suffix, e.g. type 2 with 4 items gives "4" plus
        // agenda_finish_type2. A missing items array gives just "0", type 3 uses a fixed string
        // and types 7 to 9 have none.
        JSONArray items = group.optJSONArray("items");
        String dataName = "", finishNum = "";
        int dataIcon = 0;
        // Types not listed keep icon 0, which clears the icon background, and an empty name.
        switch (group.optInt("data_type")) {
            case 1:
                dataIcon = R.drawable.function_icon_replyslip;
                dataName = context.getString(R.string.agenda_header_item1);
                finishNum = items == null ? "0" : "" + items.length() + context.getString(R.string.agenda_finish_type1);

                break;
            case 2:
                dataIcon = R.drawable.function_icon_im;
                dataName = context.getString(R.string.agenda_header_item2);
                finishNum = items == null ? "0" : "" + items.length() + context.getString(R.string.agenda_finish_type2);
                break;
            case 3:
                dataIcon = R.drawable.function_icon_handbook;
                dataName = context.getString(R.string.agenda_header_item3);
                finishNum = context.getString(R.string.agenda_finish_type3);
                break;
            case 4:
                dataIcon = R.drawable.function_icon_calendar;
                dataName = context.getString(R.string.agenda_header_item4);
                finishNum = items == null ? "0" : "" + items.length() + context.getString(R.string.agenda_finish_type4);
                break;
            case 5:
                dataIcon = R.drawable.function_icon_calberio;
                dataName = context.getString(R.string.agenda_header_item5);
                finishNum = items == null ? "0" : "" + items.length() + context.getString(R.string.agenda_finish_type2);
                break;
            case 6:
                dataIcon = R.drawable.function_icon_diary;
                dataName = context.getString(R.string.agenda_header_item6);
                finishNum = items == null ? "0" : "" + items.length() + context.getString(R.string.agenda_finish_type1);
                break;
            case 7:
            case 8:
            case 9:
                dataIcon = R.drawable.function_icon_calberio;
                dataName = context.getString(R.string.agenda_header_item7);
                finishNum = "";
                break;
        }
        isFinish = group.optBoolean("isFinish");
        // Type 7 always counts as finished, whatever its isFinish value is.
        if (group.optInt("data_type") == 7) isFinish = true;
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout doesn't shift.
        if (isFinish) {
            view.findViewById(R.id.noFinishNum).setVisibility(View.INVISIBLE);
        }
        // The finish icon and finish text appear only on the first finished group of a run; later
        // groups in the run took the expand-bar branch above.
        if (isFinish && lastSectionType != group.optInt("data_type")) {
            view.findViewById(R.id.icon_finish).setVisibility(View.VISIBLE);
            view.findViewById(R.id.icon_finish).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#08B8BF"));
            TextView finishView = view.findViewById(R.id.finishNum);
            finishView.setVisibility(View.VISIBLE);
            finishView.setText(finishNum);
        }

        view.findViewById(R.id.dataTypeImg).setBackgroundResource(dataIcon);
        ((TextView) view.findViewById(R.id.dataName)).setText(dataName);

        ((TextView) view.findViewById(R.id.noFinishNum)).setText("" + group.optInt("noFinishNum"));
        view.findViewById(R.id.noFinishNum).setBackgroundDrawable(DrawableUtils.roundedColorSelector(context, "#EF6A9A"));

    }

    @Override
    public int getGroupState(int groupPosition) {
        // Positions with no stored state read as 0, the same value the arrow logic treats as up.
        if (groupFlags.indexOfKey(groupPosition) >= 0) {
            return groupFlags.get(groupPosition);
        }
        return 0;
    }

    /**
     * Same count as getGroupCount, so it is 0 when groups is null.
     */
    public int size() {
        return getGroupCount();
    }
}
