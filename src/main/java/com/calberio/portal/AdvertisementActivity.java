/*
 * Full-screen splash that shows a school advertisement image before opening MainActivity. The
 * image name comes from the current user's "school_img" field, turned by AdvertiseLoader into a
 * file name under the school storage directory. If that file exists it is shown and a one-second
 * timer task starts. Otherwise a path saved in preferences is shown and an AdvertiseLoader
 * download starts, and with neither the activity goes straight to MainActivity, as it does with no
 * user or no image. The UI locale follows the user's selected language.
 */
package com.calberio.portal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.model.AdvertiseLoader;
import com.model.ApiClient;
import com.model.StorageUtils;
import com.model.AppPreferences;
import com.utils.Logger;
import com.utils.MyContextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvertisementActivity extends Activity {
    TimerTask timerTask;
    Timer timer;
    int countdown = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        CalberioApp.getInstance().addActivity(this);
        setContentView(R.layout.acivity_advertisement);

        loadAdvertisement();
    }
    private void loadAdvertisement() {
        JSONObject jsonObject = ApiClient.getInstance(this).getCurrentUser();
        // optString returns "" for a missing key, so a missing or empty image field also goes
        // straight to MainActivity.
        if (jsonObject != null && !jsonObject.optString("school_img").equalsIgnoreCase("")) {
            String originalName = jsonObject.optString("school_img");
            originalName = AdvertiseLoader.transformString(originalName);
            File fileBg = new File(StorageUtils.getSchoolDir(this).getPath()+"/"+originalName);
            String bgname = originalName;
            Logger.print("bgname:====" + bgname);

            if (fileBg.exists()) {
                setBackgroundImage(fileBg.getPath());
                startCountdown();
            } else {
                String temp = AppPreferences.getSchoolAdFileName(this);
                // Null means no earlier ad path was saved; MainActivity then opens at once, though
                // the download below still starts.
                if (temp!=null){
                    setBackgroundImage(temp);
                    startCountdown();
                }else {
                    goToMain();
                }
                // The application context lets the download run on even if this activity is
                // already finishing.
                AdvertiseLoader adLoader = new AdvertiseLoader(getApplicationContext());
                adLoader.execute(originalName, jsonObject.optString("school_img"));
            }
        } else {
            goToMain();
        }
    }
    public void setBackgroundImage(String path){
        FileInputStream fis;

        Bitmap bmp = null;
        // Any read failure leaves the current background untouched, and so does a null bitmap from
        // an undecodable file.
        try {
            fis = new FileInputStream(path);
            bmp = BitmapFactory.decodeStream(fis);
            fis.close();
        }
        catch (Exception e){
            e.printStackTrace();
            return;
        }
        if (bmp == null)
            return;
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // Images no wider than the screen are shown as they are. Wider ones are scaled to screen
        // width, keeping the aspect ratio: 2160x1440 on a 1080-pixel screen becomes 1080x720.
        if (bmp.getWidth()<=screenWidth)
            ((ImageView)findViewById(R.id.startup_bg_view)).setImageBitmap(bmp);
        else{
            Bitmap newbg = Bitmap.createScaledBitmap(bmp, screenWidth, screenWidth* bmp.getHeight()/bmp.getWidth(), true);
            ((ImageView)findViewById(R.id.startup_bg_view)).setImageBitmap(newbg);
        }
    }

    private void startCountdown() {
        timer = new Timer();
        timerTask = new AdvertCountdownTask(this);
        // Runs the task at once and then every 1000 ms on the timer's own thread.
        timer.schedule(timerTask, 0, 1000);
    }

    final void goToMain() {
        // Stopping the timer first keeps the task from firing after MainActivity has been started.
        cancelCountdown();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void onClick(View view) {
        // Only the view with id btn_jump leads anywhere; clicks on other views are ignored.
        if (view.getId() == R.id.btn_jump) {
            goToMain();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer thread when the activity is destroyed without going
        // through goToMain.
        cancelCountdown();
        super.onDestroy();
    }

    private void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        Locale locale = Locale.getDefault();
        // Runs before onCreate, so the locale is fixed before resources are first read. Each entry
        // with opt equal to 1 and a known code overrides the locale, so the last such entry wins;
        // unknown codes keep the device default.
        if(ApiClient.getInstance(newBase).loadUserInfo() != null){
            JSONArray lang = ApiClient.getInstance(newBase).loadUserInfo().optJSONArray("langs");
            if (lang != null && lang.length() > 0) {
                for (int i = 0; i < lang.length(); i++) {
                    JSONObject l = lang.optJSONObject(i);
                    if (l.optInt("opt") == 1) {
                        if(l.optString("lang_code").equalsIgnoreCase("cht"))
                            locale = Locale.TRADITIONAL_CHINESE;
                        if(l.optString("lang_code").equalsIgnoreCase("zh"))
                            locale = Locale.SIMPLIFIED_CHINESE;
                        if(l.optString("lang_code").equalsIgnoreCase("en"))
                            locale = Locale.ENGLISH;
                    }
                }
            }
        }
        super.attachBaseContext(MyContextWrapper.wrap(newBase, locale));
    }
}
