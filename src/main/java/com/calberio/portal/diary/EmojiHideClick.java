/*
 * Click handler that hides the emoji grid and sets the toggle button back to the emoji icon,
 * without touching the keyboard.
 */
package com.calberio.portal.diary;

import android.view.View;
import android.widget.GridView;

import com.calberio.portal.R;

class EmojiHideClick implements View.OnClickListener {

     final DiaryDetailActivity activity ;
     final GridView emojiGrid ;
     final View toggleButton;

     EmojiHideClick(DiaryDetailActivity diaryDetailActivity, GridView emoji_grid, View beautyBtn) {
         activity =  diaryDetailActivity;
         emojiGrid = emoji_grid;
         toggleButton = beautyBtn;
     }

     @Override
     public void onClick(View view) {
         emojiGrid.setVisibility(View.GONE);
         toggleButton.setBackgroundResource(R.drawable.diary_emoji_selector);
     }
 }
