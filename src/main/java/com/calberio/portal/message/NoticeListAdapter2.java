/*
 * List adapter over NoticeFragment's messages JSON array: the row count comes from the array, and
 * each row is bound through a CellWidget. The widget is a TeacherMsgCell or a MessageCellView,
 * chosen by the user type that ApiClient reports. Each row is bound with its own message and the
 * one before it.
 */
package com.calberio.portal.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calberio.portal.R;
import com.calberio.portal.widget.CellWidget;
import com.calberio.portal.widget.MessageCellView;
import com.calberio.portal.widget.TeacherMsgCell;
import com.model.ApiClient;

class NoticeListAdapter2 extends BaseAdapter{

        final NoticeFragment owner;
        final int firstViewType = 0;
        final int secondViewType = 1;

        NoticeListAdapter2(NoticeFragment owner){
            this.owner=owner;
        }

        @Override
        public int getCount() {
            // An empty list is shown until messages is loaded.
            if (owner.messages == null) {
                return 0;
            }
            return owner.messages.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CellWidget msgWiget = null;
            if(view == null){

                CellWidget mTeacher = null;
                if(ApiClient.getInstance(owner.hostActivity).getUserType() == 1) {
                    mTeacher = new TeacherMsgCell(owner.hostActivity, null,owner, R.layout.listcell_msg_type1,null);
                } else {
                    mTeacher = new MessageCellView(owner.hostActivity, null,owner, R.layout.listcell_msg_type1,null);
                }
                view = mTeacher.createView();

            }
            // The widget is read back from the view's tag, so createView has to leave the
            // CellWidget there; both new and recycled rows depend on it.
            msgWiget = (CellWidget) view.getTag();
            // Position 0 has no previous message and gets null. For example, position 2 binds
            // messages[2] together with messages[1].
            msgWiget.bind(owner.messages.optJSONObject(position), position>0?owner.messages.optJSONObject(position-1):null, position, true,true);
            return view;
        }
    }
