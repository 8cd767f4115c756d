package com.calberio.portal.message;

import com.model.ApiClient;
import com.model.ApiTask;
import com.utilslibrary.widget.TabBarView;

/**
 * Tab selection handler for NoticeFragment: it maps the tab position to a noticeType filter, then
 * calls ApiClient.notifyTask for notice tasks with the fragment and starts a list refresh.
 */
class TabSelectListener2 implements TabBarView.TabSelectListener{

        final NoticeFragment owner;

        TabSelectListener2(NoticeFragment owner){
            this.owner=owner;
        }

        @Override
        public void onTabSelected(int position) {
            // The tab layout depends on user type. For type 1, tabs 0, 1 and 2 map to "2", "0,1"
            // and "3"; for any other type, tabs 0 and 1 map to "2" and "3". A position with no
            // case leaves noticeType unchanged.
            if(ApiClient.getInstance(owner.hostActivity).getUserType()==1){
                switch (position){
                    case 0:
                        owner.noticeType = "2";
                        break;
                    case 1:
                        owner.noticeType = "0,1";
                        break;
                    case 2:
                        owner.noticeType = "3";
                        break;
                }
            }else{
                switch (position){
                    case 0:
                        owner.noticeType = "2";
                        break;
                    case 1:
                        owner.noticeType = "3";
                        break;
                }
            }

            ApiClient.getInstance(owner.hostActivity).notifyTask(ApiTask.TaskType.TaskType_Notice,owner);

            owner.listView.startRefresh();
            owner.refreshList();
        }
    }
