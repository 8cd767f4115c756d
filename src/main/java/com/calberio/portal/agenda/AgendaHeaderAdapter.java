package com.calberio.portal.agenda;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calberio.portal.R;
import com.utils.widget.BaseListAdapter;
import com.utils.widget.DrawableUtils;

import org.json.JSONObject;

class AgendaHeaderAdapter extends BaseListAdapter {
    final AgendaFragment2 fragment;

    AgendaHeaderAdapter(AgendaFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.todoItems == null ? 0 : fragment.todoItems.length();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // With no host activity nothing is inflated or bound, and the given view is returned as it
        // came.
        if(fragment.hostActivity == null)
            return view;
        // Recycled rows are reused; a row is inflated only when no view is passed in.
        if(view == null) {
            view = ViewGroup.inflate(fragment.hostActivity, R.layout.listcell_agenda_todo_header, null);
        }

        JSONObject todo = fragment.todoItems.optJSONObject(position);
        if(todo != null) {
            int data_type = todo.optInt("data_type");
            String name = "";
            int resId = 0;
            // Types other than 1, 2, 3, 4 and 6, including 5, leave resId 0 and an empty name,
            // which clears the icon and label.
            switch (data_type) {
                case 1:
                    resId = R.drawable.function_icon_replyslip;
                    name = fragment.getString(R.string.agenda_header_item1);
                    break;
                case 2:
                    resId = R.drawable.function_icon_im;
                    name = fragment.getString(R.string.agenda_header_item2);
                    break;
                case 3:
                    resId = R.drawable.function_icon_handbook;
                    name = fragment.getString(R.string.agenda_header_item3);
                    break;
                case 4:
                    resId = R.drawable.function_icon_calendar;
                    name = fragment.getString(R.string.agenda_header_item4);
                    break;
                case 6:
                    resId = R.drawable.function_icon_diary;
                    name = fragment.getString(R.string.agenda_header_item6);
                    break;
            }
            view.findViewById(R.id.dataTypeImg).setBackgroundResource(resId);
            ((TextView)view.findViewById(R.id.dataName)).setText(name);
            ((TextView)view.findViewById(R.id.noFinishNum)).setText(todo.optInt("todoNum") + "");
            view.findViewById(R.id.noFinishNum).setBackgroundDrawable(DrawableUtils.roundedColorSelector(fragment.hostActivity, "#EF6A9A"));
        }

        return view;
    }
}
