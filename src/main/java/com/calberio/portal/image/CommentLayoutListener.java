/*
 * Layout change listener that puts a comment TextView into collapsed or expanded form each time
 * the watched view is laid out.
 */
package com.calberio.portal.image;

import android.view.View;
import android.widget.TextView;

import com.calberio.portal.R;

final class CommentLayoutListener implements View.OnLayoutChangeListener {

    final boolean singleLine;
    final TextView commentView;
    final View itemView;

    CommentLayoutListener(boolean singleLine, TextView commentView, View convertView) {
        this.singleLine = singleLine;
        this.commentView = commentView;
        this.itemView = convertView;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Collapsed: the line count is read before setSingleLine, so text that wrapped shows the
        // down arrow. This listener never hides the arrow again.
        if (singleLine){
            if (commentView.getLineCount() > 1) {
                itemView.findViewById(R.id.icon_arrow_down).setVisibility(View.VISIBLE);
            }
            commentView.setSingleLine(true);
        }else{
            // Expanded: allows up to 15 lines and clears the compound drawables of tv_comment
            // inside itemView.
            commentView.setSingleLine(false);
            commentView.setMaxLines(15);
            ((TextView)itemView.findViewById(R.id.tv_comment)).setCompoundDrawables(null,null,null,null);
        }
    }
}
