/*
 * Switches the diary detail input between the soft keyboard and the emoji grid. A visible grid is
 * hidden, the button gets the emoji icon and the keyboard is toggled; otherwise the keyboard is
 * hidden, the button gets the keyboard icon and ShowViewRunnable shows the grid later.
 */
package com.calberio.portal.diary;

import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import com.calberio.portal.R;
import com.utils.CommonUtils;

 class EmojiToggleClick implements View.OnClickListener {

    final DiaryDetailActivity activity ;
     final GridView emojiGrid ;
     final View toggleButton;

     EmojiToggleClick(DiaryDetailActivity diaryDetailActivity, GridView emoji_grid, View beautyBtn) {
         activity = diaryDetailActivity;
         emojiGrid = emoji_grid;
         toggleButton = beautyBtn;

     }

     @Override
     public void onClick(View view) {

         if(emojiGrid.getVisibility() == View.VISIBLE){

             emojiGrid.setVisibility(View.GONE);
             toggleButton.setBackgroundResource(R.drawable.diary_emoji_selector);
             CommonUtils.toggleKeyboard(activity);
         }
         else
         {

             CommonUtils.hideKeyboard(activity);

             toggleButton.setBackgroundResource(R.drawable.diary_softkeybord_selector);
             // The grid is shown 200 ms after the keyboard hide request rather than in the same
             // click.
             new Handler().postDelayed(new ShowViewRunnable(this), 200);
         }
     }
 }
