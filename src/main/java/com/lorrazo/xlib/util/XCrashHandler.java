/*
 * Installs a process-wide uncaught exception handler. On a crash it starts a CrashReportThread,
 * gathers package, build and memory details into a shared info map, writes them with the stack
 * trace to a timestamped file on external storage, and then kills the process after a pause. init
 * must run before any crash, because it stores the Context used for package and storage lookups
 * and records the previous default handler. addInfo puts caller-supplied key/value pairs into the
 * same map, and every report writes that map out in full.
 */
package com.lorrazo.xlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import dalvik.system.VMRuntime;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 
 * UncaughtException 处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 * 
 */
public class XCrashHandler implements Thread.UncaughtExceptionHandler {
	public static final String TAG = "XCrashHandler";
	/** System default UncaughtException processor */
	private Thread.UncaughtExceptionHandler defaultHandler;
	/** 程序的Context对象 */
	Context context;
	/** used to save some client info */
	private Map<String, String> info = new HashMap<String, String>();
	/** used to format log file name: log names are unique */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());

	/**
	 * 保证只有一个CrashHandler实例
	 */
	private XCrashHandler() {
	}

	/** Single instance of CrashHandler */
	private static XCrashHandler instance = new XCrashHandler();

	/**
	 * Get single instance of CrashHandler
	 * 
	 * @return CrashHandler
	 */
	public static XCrashHandler getInstance() {
		return instance;
	}
	
	/**
	 * A null value removes the key. Keys that collectDeviceInfo also fills, such as "package" or
	 * "SDK_INT", are overwritten at crash time.
	 */
	public void addInfo(String key, String value) {
		if(value == null) {
			info.remove(key);
		} else {
			info.put(key, value);
		}
	}

	/**
	 * 初始化程序设置crashHandler
	 * 
	 * @param context
	 *            Context
	 */
	public void init(Context context) {
		this.context = context;
		// The previous default handler is read before this instance replaces it. Reversing the two
		// lines would record this handler as its own fallback.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * 当UncaughtException发生时会转入该函数来处理 .
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		if (!handleException(throwable) && defaultHandler != null) {
			/* if don't custom handler crash info, then use system default handler */
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			try {
				// The 3000 ms sleep gives the CrashReportThread started in handleException time to
				// run before killProcess ends all threads.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
				Log.e(TAG, "error : ", e);
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			// System.exit runs only if killProcess has not already ended the process.
			System.exit(1);
		}
	}

	/**
	 * 自定义错误处理,收集错误信息,写入日志文件等操作均在此完成.
	 *
	 * @param throwable
	 *            Throwable
	 * @return true:如果处理了该异常信息;否则返回false.
	 */
	private boolean handleException(Throwable throwable) {
		// A null throwable counts as handled, so no report is written and the process is still
		// killed.
		if (throwable == null) {
			return true;
		}
		
		// start the crash report thread
		new CrashReportThread(this).start();
		// Device details are collected before the file is written so that they appear in the
		// report. The report thread started above runs alongside both steps.
		collectDeviceInfo(context);
	    writeLogFile(throwable);
		return true;
	}

	
	/**
	 * 保存错误信息到文件中
	 *
	 * @param throwable Throwable
	 * @return 返回文件名称
	 */
	private String writeLogFile(Throwable throwable) {
		// The report is laid out as one key=value line per info entry, then the throwable's stack
		// trace, then the trace of each cause down the chain.
		StringBuffer sb = new StringBuffer();
	    for (Map.Entry<String, String> entry : info.entrySet()) {
	        String key = entry.getKey();
	        String value = entry.getValue();
	        sb.append(key + "=" + value + "\n");
	    }

	    Writer writer = new StringWriter();
	    PrintWriter printWriter = new PrintWriter(writer);
	    throwable.printStackTrace(printWriter);
	    Throwable cause = throwable.getCause();
	    while (cause != null) {
	        cause.printStackTrace(printWriter);
	        cause = cause.getCause();
	      }
	    printWriter.close();
	    String result = writer.toString();
	    sb.append(result);
	    try {
	        long timestamp = System.currentTimeMillis();
	        // The name follows the pattern crash-<yyyy-MM-dd-HH-mm-ss>-<millis>.log. The
	        // millisecond part keeps two crashes in the same second from sharing a name.
	        String fileName = "crash-" + dateFormat.format(new Date())
	            + "-" + timestamp + ".log";
	        // The file is written only when external storage is mounted. Otherwise nothing is
	        // saved, but the name is still returned.
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        	File dir = Environment.getExternalStorageDirectory();
	            String path = dir.getAbsolutePath() + "/lorrazo/crash/";
	            File file = new File(path);
	            if (!file.exists()) {
	            	file.mkdirs();
	            }
	            FileOutputStream fos = new FileOutputStream(path + fileName);
	            fos.write(sb.toString().getBytes());
	            fos.flush();
	            fos.close();
	        }
	        
	        // The full report also goes to logcat only when the app's debuggable flag is set.
	        if (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
	        	// in debug mode
	        	Log.e(TAG, sb.toString());
	        }
	        return fileName;
	    } catch (Exception e) {
	    	// Any failure, such as an I/O error or a denied storage permission, is logged and the
	    	// method returns null.
	    	Log.e(TAG, "an error occured while writing file...", e);
	    }
	    return null;
	  }
	
	/**
	 * 收集设备参数信息
	 * @param ctx
	 */
	private void collectDeviceInfo(Context ctx) {
    	try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
               	this.info.put("package", pi.packageName);
               	this.info.put("versionName", versionName);
               	this.info.put("versionCode", versionCode);
            }
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
    	    if(am != null) {
    	    	int sdkVer = Build.VERSION.SDK_INT;
    	       	this.info.put("SDK_INT", String.valueOf(sdkVer));
    	       	this.info.put("SDK", String.valueOf(Build.VERSION.RELEASE));
    	    	// ActivityManager.getMemoryClass exists from API level 5, so older platforms skip
    	    	// the MemoryClass entry.
    	    	if(sdkVer >= 5) {
    	    		int iMem = am.getMemoryClass();    	
    	    		this.info.put("MemoryClass", String.valueOf(iMem));
    	    	}
    	    }
        } catch (PackageManager.NameNotFoundException e) {
        	Log.e(TAG, "an error occured when collect package info", e);
        }
    	
    	// Every field declared in Build is read statically by reflection. A field whose value is
    	// null or cannot be read throws inside the loop, and the per-field catch lets the
    	// remaining fields still be collected.
    	Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				this.info.put(field.getName(), field.get(null).toString());
				Log.d(TAG, field.getName() + " : " + field.get(null));
			} catch (Exception e) {
				Log.e(TAG, "an error occured when collect crash info", e);
			}
		}
		
		Runtime runtime = Runtime.getRuntime();
		this.info.put("TotalMemory", String.valueOf(runtime.totalMemory()));
		this.info.put("FreeMemory", String.valueOf(runtime.freeMemory()));
		
		long iMin = VMRuntime.getRuntime().getMinimumHeapSize();
	   	this.info.put("MinimumHeapSize", String.valueOf(iMin));
	}
}
