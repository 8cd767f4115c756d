/*
 * Shows a statement page in a WebView that the user must agree to before going on. onCreate reads
 * the "isAgree" extra, hides the agree controls when it is set, and then builds the views.
 * initViews loads a Chinese or other-language page and wires the checkbox. Back walks the web
 * history and closes the screen only once agreement is set. With the box checked, the next button
 * opens either the main screen or the daily interest picker, depending on the daily config, and
 * finishes this screen in both cases.
 */
package com.calberio.portal.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calberio.portal.BaseActivity;
import com.calberio.portal.MainActivity;
import com.calberio.portal.R;
import com.calberio.portal.bean.DailyConfig;
import com.calberio.portal.daily.DailyInterestSelectActivity;
import com.calberio.portal.widget.TipsDialog;
import com.model.ApiClient;

public class LimitedActivity extends BaseActivity {
   WebView webView;
   /**
    * Set only from the intent extra in onCreate. While it is false, back never finishes the
    * screen, so moving on goes through the next button.
    */
   boolean isAgreed = false;

   // Consumes back, which navigates the web page or closes once agreed; other keys pass on.
   @Override
   public boolean dispatchKeyEvent(KeyEvent event) {
      // Acts on key-up only, so one back press navigates once rather than on both down and up.
      if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

         if (this.webView.canGoBack()) {
            this.webView.goBack();
         } else if (this.isAgreed) {
            this.finish();
         }

      }

      // Both down and up of back are reported as handled, so the base class never runs its own
      // back handling and closes the activity.
      return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
   }

   protected void initViews() {
      // A user of type 2 who has not yet agreed gets a tips dialog shown in the centre over the
      // page.
      if (ApiClient.getInstance(this).getUserType() == 2 && !this.isAgreed) {
         new TipsDialog(this, 4, null, null)
               .showInCenter();
      }

      this.findViewById(R.id.btn_left).setVisibility(View.GONE);
      ((TextView)this.findViewById(R.id.navbar_top_title)).setText(this.getString(R.string.calberio_report_statement));
      this.webView = ((WebView)this.findViewById(R.id.webView));
      this.webView.setWebViewClient(new LimitedWebViewClient(this));
      if (ApiClient.isChineseLocale(this)) {
         this.webView.loadUrl("https://app.portal.example/html/state.html");
      } else {
         this.webView.loadUrl("https://app.portal.example/html/state_en.html");
      }

      ((CheckBox)this.findViewById(R.id.bottom_check)).setOnCheckedChangeListener(new NextButtonCheckListener(this));
   }

   public void onClick(View v) {
      int id = v.getId();
      // A tap on check_layout toggles the box; the next button acts only while the box is checked.
      if (id != R.id.check_layout) {
         if (id == R.id.next_btn && ((CheckBox)this.findViewById(R.id.bottom_check)).isChecked()) {
            DailyConfig config = ApiClient.getInstance(this).buildDailyConfig();
            // Goes to the main screen when the user has tags, or has neither daily nor
            // daily-interested set. For example, hasDaily true with no tags falls through to the
            // interest picker.
            if (!config.isHasDaily() && !config.isHasDailyInterested() || config.isHasTags()) {
               this.startActivity(new Intent(this, MainActivity.class));
               finish();
               return;
            }

            this.startActivity(DailyInterestSelectActivity.createIntentLimited(this.context, true));
            finish();
         }
      } else {
         CheckBox checkBox = ((CheckBox)this.findViewById(R.id.bottom_check));
         // The state always changes here, so the NextButtonCheckListener set in initViews fires
         // just as for a direct tap on the box.
         checkBox.setChecked(!checkBox.isChecked());
      }

   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_confirm_tnc);
      this.isAgreed = this.getIntent().getBooleanExtra("isAgree", false);
      if (this.isAgreed) {
         this.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
      }

      this.initViews();
   }
}
