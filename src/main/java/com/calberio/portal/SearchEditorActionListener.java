/*
 * Turns the search key on GDMapSelectedActivity's edit box into a keyword place search.
 */
package com.calberio.portal;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final GDMapSelectedActivity activity;
    SearchEditorActionListener(GDMapSelectedActivity gDMapSelectedActivity) {
        activity = gDMapSelectedActivity;
    }

    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
    {
        // The search action matches setImeOptions in GDMapSelectedActivity; the enter key covers
        // hardware keyboards.
        if ((actionId == EditorInfo.IME_ACTION_SEARCH) || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
        {
            String inputContent = ((EditText)this.activity.findViewById(R.id.editview)).getText().toString();
            // Only spaces are stripped for this test: "   " shows the hint toast, while "a b" is
            // searched as typed, spaces included.
            if ((inputContent == null) || (inputContent.replaceAll(" ", "").length() <= 0))
            {
                Toast.makeText(this.activity, this.activity.getResources().getString(R.string.addnew_map_searchkey), Toast.LENGTH_SHORT).show();
                // Returning false leaves the action unhandled, so the default editor behaviour
                // still applies.
                return false;
            }
            // The toast, dialog and results all come from searchPoi and its callback.
            this.activity.searchPoi(inputContent);
            return true;
        }
        return false;
    }
}
