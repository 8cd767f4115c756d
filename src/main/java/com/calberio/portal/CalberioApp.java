/*
 * Application object that sets up process-wide services in onCreate and keeps a list of open
 * activities, plus flags shared by the rest of the app. onCreate gives each non-main process its
 * own WebView data directory, records the singleton that getInstance returns, then starts
 * ApiClient, the image loaders and Firebase push. Activities passed to addActivity stay in
 * activityStack until removeActivity drops them. The find, finish and isActivityOpen methods walk
 * that list, and exitApp finishes every entry before killing the process. The public fields are
 * plain shared state with no locking.
 */
package com.calberio.portal;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calberio.portal.image.ImageLoaderUtils;
import com.model.ApiClient;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class CalberioApp extends MultiDexApplication
{
    private static final String MAIN_PROCESS_NAME = "com.calberio.portal";
    public static String defaultTabKey = "community_index";
    /**
     * Set in onCreate, so getInstance returns null if it is called before then.
     */
    private static CalberioApp instance;
    public static boolean isCrashReporting = false;
    public static boolean isFirstRun = false;
    public static boolean isPushEnabled = false;
    private Handler handler;
    /**
     * Activities in the order addActivity first received them, each listed at most once. None of
     * the finish methods remove entries, so a finished activity stays listed, and referenced,
     * until removeActivity is called for it.
     */
    private List<Activity> activityStack = new LinkedList();
    public boolean isAutoRefresh = true;
    public boolean isSplashShown = false;
    public int launchCount = 0;
    /** A photo pick is under way, and how many photos it has taken; screens reset both. */
    public boolean isPhotoPicking = false;
    public int photoPickCount = 0;
    /** The main-parent join page has been opened once in this process. */
    public static boolean hasShownParentJoin = false;
    /** An alert waits to be opened on the next notice screen; openAlert clears it. */
    public boolean onShowAlert = false;
    public static final String UPDATE_STATUS_ACTION = "com.umeng.message.example.action.UPDATE_STATUS";

    public static CalberioApp getInstance()
    {
        return instance;
    }

    /**
     * Gates initPush: without Play services, the Firebase auto-init setting is left as it was.
     */
    private boolean checkPlayServices()
    {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        // Any code but success, even a resolvable one, counts as unavailable.
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (apiAvailability.isUserResolvableError(resultCode)) {}
            return false;
        }
        return true;
    }

    /**
     * Enables Firebase Messaging auto-init only when Play services are present and it is not
     * already on. Any exception is printed and swallowed so the rest of onCreate still runs.
     */
    private void initPush()
    {
        if (checkPlayServices())
        {
            try
            {
                if (!FirebaseMessaging.getInstance().isAutoInitEnabled())
                    FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * From Android 9 (API 28), two processes of one app may not share a WebView data directory.
     * setDataDirectorySuffix must run before the process creates any WebView, which is why
     * onCreate calls this first.
     */
    private void setupWebViewDirectory()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            // Secondary processes need their own WebView data directory
            String currentProcessName = getCurrentProcessName(this);
            // The literal matches the package name, so only the main process keeps the default
            // directory; a null name from a failed lookup is treated as a secondary process.
            if (!"com.calberio.portal".equals(currentProcessName)) {
                // A null or blank process name falls back to "calberio".
                WebView.setDataDirectorySuffix(valueOrFallback(currentProcessName, "calberio"));
            }
        }
    }

    /**
     * Adds the activity unless it is already listed. The empty-list branch and the non-empty
     * branch end the same way, since an empty list contains nothing. A null list is recreated
     * first.
     */
    public void addActivity(Activity activity)
    {
        if (this.activityStack == null) {
            this.activityStack = new LinkedList();
        }
        if ((this.activityStack != null) && (this.activityStack.size() > 0))
        {
            if (this.activityStack.contains(activity)) {
                return;
            }
            this.activityStack.add(activity);
            return;
        }
        this.activityStack.add(activity);
    }

    public void cancelAllNotifications()
    {
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    protected void attachBaseContext(Context context)
    {
        super.attachBaseContext(context);
    }

    /**
     * Returns fallback for null, empty or whitespace-only input and s unchanged otherwise: "  "
     * gives fallback, while " a " comes back untrimmed.
     */
    public String valueOrFallback(String s, String fallback) {
        String result;
        if (isBlank(s))
            result = fallback;
        else
            result = s;
        return result;
    }
    /**
     * Trims before testing the length, so any string made only of characters at or below U+0020
     * counts as blank.
     */
    public boolean isBlank(String s) {
        byte blank;
        if (s == null || s.trim().length() == 0)
            blank = 1;
        else
            blank = 0;
        return blank != 0;
    }

    /**
     * Finishes every listed activity, then ends the process; the list itself is left as it is.
     */
    public void exitApp()
    {
        if ((this.activityStack != null) && (this.activityStack.size() > 0))
        {
            Iterator iterator = this.activityStack.iterator();
            while (iterator.hasNext())
            {
                Activity activity = (Activity)iterator.next();
                activity.finish();
            }
        }
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Compares the fully qualified class name from each activity's component and finishes every
     * match, not just the first. Matches stay in the list until removeActivity runs.
     */
    public void finishActivityByName(String className)
    {
        for (int i = 0; i < this.activityStack.size(); i++)
        {
            Activity activity = this.activityStack.get(i);
            if (activity == null)
                continue;
            if (!TextUtils.equals(className, activity.getComponentName().getClassName().toString()))
                continue;
            if (activity == null)
                continue;
            activity.finish();
        }
    }

    public void finishAllActivities()
    {
        if ((this.activityStack != null) && (this.activityStack.size() > 0))
        {
            Iterator iterator = this.activityStack.iterator();
            while (iterator.hasNext())
            {
                Activity activity = (Activity)iterator.next();
                activity.finish();
            }
        }
    }

    /**
     * Spares only activities whose runtime class name is exactly the MainActivity literal; a
     * subclass of it is finished like the rest.
     */
    public void finishAllExceptMain()
    {
        if ((this.activityStack != null) && (this.activityStack.size() > 0))
        {
            Iterator iterator = this.activityStack.iterator();
            while (iterator.hasNext())
            {
                Activity activity = (Activity)iterator.next();
                if (TextUtils.equals(activity.getClass().getName(), "com.calberio.portal.MainActivity"))
                    continue;
                activity.finish();
            }
        }
    }

    /**
     * Returns the first match in list order, or null. Because finishing does not remove entries,
     * the result may already be finishing, which isActivityDestroyed can test.
     */
    public Activity findActivityByName(String className)
    {
        for (int i = 0; i < this.activityStack.size(); i++)
        {
            Activity activity = this.activityStack.get(i);
            if (activity == null)
                continue;
            if (!TextUtils.equals(className, activity.getComponentName().getClassName().toString()))
                continue;
            if (activity == null)
                continue;
            return activity;
        }
        return null;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter what every other method here
     * sees.
     */
    public List<Activity> getActivityStack()
    {
        return this.activityStack;
    }

    /**
     * Finds this process by matching its pid in the running-process list. Returns null for a null
     * context or when no entry matches.
     */
    public String getCurrentProcessName(Context context)
    {
        if (context == null)
            return null;
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator iterator = activityManager.getRunningAppProcesses().iterator();
        while (iterator.hasNext())
        {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)iterator.next();
            if (info.pid == Process.myPid())
                return info.processName;
        }
        return null;
    }

    /**
     * A null process list, or a match at any importance below foreground, gives false.
     */
    public boolean isAppForeground()
    {
        ActivityManager activityManager = (ActivityManager)getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List processes = activityManager.getRunningAppProcesses();
        if (processes == null)
            return false;
        Iterator iterator = processes.iterator();
        while (iterator.hasNext())
        {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)iterator.next();
            if (!info.processName.equals(packageName))
                continue;
            // Only the process named exactly like the package is checked.
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                return true;
        }
        return false;
    }

    /**
     * Compares exact runtime class names, so a subclass instance does not count, but a finished
     * activity that is still listed does.
     */
    public boolean isActivityOpen(Class<?> activityClass)
    {
        if ((this.activityStack != null) && (this.activityStack.size() != 0))
        {
            Iterator iterator = this.activityStack.iterator();
            while (iterator.hasNext())
            {
                Activity activity = (Activity)iterator.next();
                System.out.println(activityClass.getName() + "<---->" + activity.getClass().getName());
                if (!activity.getClass().getName().equals(activityClass.getName()))
                    continue;
                return true;
            }
        }
        return false;
    }

    /**
     * A class that does not resolve to a declared activity gives false. Otherwise it checks
     * whether that component is the base activity of any of up to 10 running tasks; on newer
     * Android versions getRunningTasks reports only this app's own tasks.
     */
    public boolean isActivityRunning(Class<?> activityClass)
    {
        ComponentName componentName = new Intent(this, activityClass).resolveActivity(getPackageManager());
        if (componentName != null)
        {
            Iterator iterator = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(10).iterator();
            while (iterator.hasNext())
                if (((ActivityManager.RunningTaskInfo)iterator.next()).baseActivity.equals(componentName)) {
                    return true;
                }
        }
        return false;
    }

    /**
     * The WebView suffix is set first, before anything in this process can create a WebView.
     * instance is set right after super.onCreate, so every later step and caller of getInstance
     * sees it.
     */
    public void onCreate()
    {
        MultiDex.install(this);
        super.onCreate();
        setupWebViewDirectory();
        instance = this;
        ApiClient.getInstance(getApplicationContext());
        ImageLoaderUtils.init(this);
        Fresco.initialize(this);
        initPush();
    }

    public void openAlert(Activity activity)
    {
        this.onShowAlert = false;
    }

    /**
     * Removes the activity if it is listed; nothing else in this class drops entries from the
     * list.
     */
    public void removeActivity(Activity activity)
    {
        if ((this.activityStack != null) && (this.activityStack.size() > 0) && (this.activityStack.contains(activity)))
            this.activityStack.remove(activity);
    }
    /**
     * Treats null, finishing and (from API 17) destroyed activities as gone; below API 17 only
     * isFinishing is checked. Example: after onDestroy on API 30 this gives true, and for a
     * resumed activity it gives false.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        boolean result = true;
        if(activity == null){
            result = true;
        }else if(activity.isFinishing()){
            result = true;
        }else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()){
                result = true;
            }else{
                result = false;
            }
        }
        return result;
    }
}
