/*
 * Handles a tap on a class card by printing the parent cell's fragment and the class id, then
 * casting that fragment to AgendaFragment and asking it to show the maintenance dialog for this
 * class id.
 */
package com.calberio.portal.widget;

import android.view.View;

import com.calberio.portal.agenda.AgendaFragment;

class ClassCardClickListener implements View.OnClickListener {

    final TeacherMsgCell parent;
    final String classId;

    ClassCardClickListener(TeacherMsgCell parent, String classId) {
        this.parent = parent;
        this.classId = classId;
    }

    public void onClick(View view) {
        System.out.println("===<> " + this.parent.fragment);
        System.out.println("===<classId> " + this.classId);
        ((AgendaFragment) this.parent.fragment).showMaintenanceDialog(this.classId);
    }
}
