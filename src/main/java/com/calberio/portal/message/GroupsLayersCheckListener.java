/*
 * Recounts selections in GroupsLayersActivity when a check change hits the id of one of
 * rootSelect's top-level categories; ids that match none are ignored.
 */
package com.calberio.portal.message;

import com.calberio.portal.bean.Select;
import com.calberio.portal.bean.Selector;

class GroupsLayersCheckListener implements Selector.CheckChangeListener {
    final GroupsLayersActivity activity;
    GroupsLayersCheckListener(GroupsLayersActivity act){
        this.activity = act;
    }

    @Override
    public void check(int id) {
        boolean changed = false;
        // The loop scans every category without stopping, and duplicates still lead to a single
        // recount.
        for(Select select : activity.rootSelect.cates){
            if(select.id == id){
                changed = true;
            }
        }
        if(changed){
            activity.updateSelectCount();
        }
    }
}
