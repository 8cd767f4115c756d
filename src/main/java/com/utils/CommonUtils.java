/*
 * Static helpers used across the app for dates, bitmaps, device and network details, JSON and
 * views. The date helpers parse fixed patterns such as yyyy-MM-dd HH:mm:ss and turn the gap to the
 * current clock into labels from string resources (time_now, time_minute, time_hour and others).
 * The bitmap helpers shrink images by sampling, by JPEG quality or by scaling. The only shared
 * state is the per-thread formatter read by parseDateTimeSafe. getDeviceInfo builds on
 * getVersionName and getVersionCode, bitmapToBase64 ends with urlEncode, and
 * setDialogGravityAndPadding delegates to setDialogLayoutParams; many helpers catch failures and
 * return an empty string, null or zero instead of throwing.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.calberio.portal.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most formatters below use the device's default locale. Only the output side of convertDateFormat
 * and formatTimeAmPm pin Locale.ENGLISH, so lint's locale warnings are suppressed for the whole
 * class.
 */
@SuppressLint({"SimpleDateFormat", "DefaultLocale"})
public class CommonUtils {
    // SimpleDateFormat keeps mutable parse state, so each thread gets its own instance from
    // DateFormatThreadLocal instead of sharing one. parseDateTimeSafe is the only reader, and the
    // pattern is whatever that subclass supplies as the initial value.
    private final static ThreadLocal<SimpleDateFormat> dateFormatHolder = new DateFormatThreadLocal();

    /**
     * 将字符串某种格式的日期转换为另外一种格式
     */
    public static String convertDateFormat(String src, String sformat, String dformat) {
        // The source is parsed in the default locale, but the target is formatted in English, so a
        // MMM or EEE field in dformat always yields English month and day names.
        SimpleDateFormat sdf = new SimpleDateFormat(sformat);
        String date = "";

        try {
            Date dt = sdf.parse(src);
            SimpleDateFormat dtm = new SimpleDateFormat(dformat, Locale.ENGLISH);
            date = dtm.format(dt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If src does not match sformat, the exception is printed and the empty string set at the
        // start is returned.
        return date;
    }

    /**
     * 自适应宽度
     */
    public static int getScaledWidth(Context context, int reference) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The result equals widthPixels times reference divided by 640, truncated. With a width of
        // 1080 and a reference of 320, scale is 2.0 and the result is 540. A reference of 0 makes
        // scale infinite, so the result is 0.
        double scale = 640.0 / reference;
        int screen_width = (int) (dm.widthPixels / scale);
        return screen_width;
    }

    /**
     * 开启或关闭键盘
     */
    public static void toggleKeyboard(Activity context) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard: it shows it if hidden and hides it if shown. The
        // show flag is 0, and HIDE_NOT_ALWAYS is passed as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 验证手机格式
     */
    public static boolean isValidPhoneNumber(String phoneNumStr) {
        if (TextUtils.isEmpty(phoneNumStr))
            return false;
        // The pattern is a 1, then one of 3, 5 or 8, then nine more digits, for 11 digits in all.
        // String.matches must cover the whole string, so spaces, a plus sign or extra digits make
        // it false.
        String Regex = "[1][358]\\d{9}";
        return phoneNumStr.matches(Regex);
    }

    public static boolean isBlankString(String str) {
        // Only the plain space character is stripped, so "   " counts as blank but a string of
        // tabs or newlines does not.
        return TextUtils.isEmpty(str) || str.replaceAll(" ", "").length() == 0;
    }

    // Decodes in two passes over the file: first only the dimensions, then the pixels, using a
    // power-of-two sample size that keeps both sides at or below 2000. A missing file returns
    // null.
    public static Bitmap loadSampledBitmap(String filePath) {
        // 根据路径创建文件
        BufferedInputStream bis;
        try {
            bis = new BufferedInputStream(new FileInputStream(new File(
                    filePath)));
        } catch (FileNotFoundException e) {
            bis = null;
            e.printStackTrace();
        }
        if (bis == null) {
            return null;
        }
        // 初始化options 只解析图片边框,获取高宽
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels. The stream is consumed by this pass, which is why it is closed and
        // the file reopened before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(bis, null, options);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bmp;
        final int maxSize = 2000;
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;
        int inSampleSize = 0;
        // 找到使宽高都不超过 maxSize 的最小移位数
        while (true) {
            if ((outWidth >> inSampleSize) > maxSize
                    || (outHeight >> inSampleSize) > maxSize) {
                inSampleSize++;
            } else {
                break;
            }
        }
        try {
            bis = new BufferedInputStream(new FileInputStream(new File(
                    filePath)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 设置显示比率
        options.inSampleSize = (int) Math.pow(2.0D, inSampleSize);
        // 设定真正解析图片
        options.inJustDecodeBounds = false;
        bmp = BitmapFactory.decodeStream(bis, null, options);
        try {
            bis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Matrix matrix = new Matrix();
        // The identity matrix with filtering on yields a same-size copy of the decoded bitmap, and
        // that copy is what the method returns.
        Bitmap scaleBmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                bmp.getHeight(), matrix, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        scaleBmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);

        return scaleBmp;
    }

    public static Date parseDateTime(String datetime) {
        // Unlike parseDateTimeSafe, a string that does not parse yields the current time rather
        // than null. Callers cannot tell a bad input from a timestamp of now.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

    public static Date parseDateTimeSafe(String datetime) {
        try {
            // Uses the calling thread's own formatter and returns null on a parse failure.
            return dateFormatHolder.get().parse(datetime);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String urlEncode(String param) {
        // Null and empty input both map to the empty string without reaching the encoder.
        if (param == null || param.length() == 0)
            return "";
        try {
            // URLEncoder uses form encoding, so a space becomes "+" and reserved characters become
            // %XX escapes of their UTF-8 bytes.
            return URLEncoder.encode(param, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view. When nothing has focus there is no token
        // to pass, so the call is skipped and the keyboard is left as it is.
        if (activity.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                    .getWindowToken(), 0);
    }

    public static long getCurrentTimestampId() {
        // The pattern yields a 17-digit number, such as year, month, day, hour, minute, second and
        // millisecond run together. That fits easily in a long. Two calls in the same millisecond
        // return the same value.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return Long.parseLong(format.format(new Date()));
    }

    // Shrinks a bitmap until its JPEG encoding at quality 85 is no larger than 2000 KB (2,048,000
    // bytes). It first makes one estimated scale, then shrinks repeatedly by 0.9.
    public static Bitmap compressBitmapToLimit(Bitmap bitmap) {
        final int MAX_KB = 2000;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // This is the ratio of the byte limit to the current encoded size, capped at 1, so a
        // bitmap already under the limit keeps its size.
        float difRate = Math.min(1f, ((float) MAX_KB * 1024 / baos.toByteArray().length));
        Matrix matrix = new Matrix();
        // Scaling each side by the square root of the ratio scales the pixel count by the ratio
        // itself. An encoding of 4,096,000 bytes gives a ratio of 0.5, so each side is scaled by
        // about 0.707.
        matrix.setScale((float) Math.sqrt(difRate), (float) Math.sqrt(difRate));
        Bitmap scaleBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
        baos.reset();
        scaleBmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // If the estimate still leaves the encoding over the limit, each pass scales the current
        // bitmap by 0.9 per side (0.81 of the area) and re-encodes. setScale replaces the matrix,
        // so the factor does not compound within the matrix itself.
        while (baos.toByteArray().length > MAX_KB * 1024) {
            System.out.println(baos.toByteArray().length);
            matrix.setScale((float) 0.9, (float) 0.9);
            scaleBmp = Bitmap.createBitmap(scaleBmp, 0, 0, scaleBmp.getWidth(),
                    scaleBmp.getHeight(), matrix, true);
            baos.reset();
            scaleBmp.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        }
        return scaleBmp;
    }

    // 获取当前应用程序版本号
    public static int getVersionCode(Context context) {
        String pkName = context.getPackageName();
        int versionCode = 0;
        try {
            // The flag value is passed to getPackageInfo as given. Only versionCode is read from
            // the result, and 0 is returned if the app's own package cannot be found.
            PackageInfo packageinfo = context.getPackageManager()
                    .getPackageInfo(pkName, 16384);
            versionCode = packageinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return versionCode;
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo Info = cm.getActiveNetworkInfo();
        // A network counts only if there is an active one and it is both available and connected.
        // Having no active network at all gives null, which is checked first.
        if (Info == null || !Info.isAvailable() || !Info.isConnected()) {
            return false;
        }
        return true;
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int dpToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // The value is truncated, not rounded. At a density of 2.75, 10 dp gives 27.5, which
        // becomes 27 px.
        return (int) (dipValue * scale);
    }

    public static String[] parseSizeFromFileName(String filename) {
        // The checks look at the whole name, not just the size part. A name that passes can still
        // yield an array with one element or with non-numeric text.
        if (filename == null || filename.length() == 0
                || !filename.contains("_") || !filename.contains(".")
                || !filename.contains("x")) {
            return null;
        }
        try {
            // The size is taken from after the last underscore, up to the first dot, and split on
            // "x". For example, "img_640x480.jpg" gives {"640", "480"}.
            String sizeString = filename.substring(filename
                    .lastIndexOf("_") + 1);
            sizeString = sizeString.split("\\.")[0];
            String[] sizeStringArr = sizeString.split("x");
            return sizeStringArr;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    public static String getDeviceInfo(Context context) {
        String model = android.os.Build.MODEL;
        String system = "android";
        String systemVersion = android.os.Build.VERSION.RELEASE;
        String versionName = getVersionName(context);
        int versionCode = getVersionCode(context);
        String screen = context.getResources().getDisplayMetrics().widthPixels
                + "*"
                + context.getResources().getDisplayMetrics().heightPixels;
        String density = context.getResources().getDisplayMetrics().densityDpi
                + "";
        StringBuffer sb = new StringBuffer();
        // The result is pipe-separated in this order: model, the word android, OS release, version
        // name, version code, screen width*height in pixels, and density in dpi. A null version
        // name is appended as the text "null".
        return sb.append(model).append("|").append(system).append("|")
                .append(systemVersion).append("|").append(versionName)
                .append("|").append(versionCode).append("|").append(screen)
                .append("|").append(density).toString();
    }

    // Removes an element by reaching into JSONArray's private "values" list through reflection,
    // because the class is used here without a remove call. A negative or too-large index does
    // nothing. If the field cannot be read, the exception is swallowed and the array stays
    // unchanged.
    public static void removeJsonArrayItem(JSONArray ja, int index) {
        if (index < 0)
            return;
        Class<JSONArray> cls = JSONArray.class;
        try {
            Field field = cls.getDeclaredField("values");
            field.setAccessible(true);
            List values = (List) field.get(ja);
            if (index >= values.size())
                return;
            values.remove(index);
            return;
        } catch (Exception e) {
        }
    }

    public static String getLocalIpAddress() {
        String ip = "";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Every non-loopback address on every interface is appended after a ";". IPv4
                    // and IPv6 addresses are handled alike.
                    if (!inetAddress.isLoopbackAddress()) {
                        ip = ip + ";" + inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {

        }
        // Only the text after the last ";" is kept, which is the last address enumerated. With no
        // address, ip is "" and lastIndexOf gives -1, so substring(0) returns "". A
        // SocketException keeps whatever was collected before it was thrown.
        return ip != null ? ip.substring(ip.lastIndexOf(";") == -1 ? 0 : ip.lastIndexOf(";") + 1) : "";
    }

    public static void recycleBitmap(Bitmap bitmap) {
        // The isRecycled check makes repeated calls on the same bitmap harmless, and a null
        // argument is ignored.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static int getSdkVersion() {
        int sdkVersion = 0;
        try {
            // Build.VERSION.SDK is the API level as a string. If it does not parse as a number, 0
            // is returned.
            sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return sdkVersion;
    }

    public static String getSystemVersion() {
        String systemVersion = "";
        try {
            systemVersion = android.os.Build.VERSION.RELEASE;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return systemVersion;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // The bitmap is encoded as a JPEG at quality 100. Base64.DEFAULT inserts line
                // breaks, and the URL-encoding step then escapes those along with "+", "/" and
                // "=", so the text can go straight into a form body. A null bitmap returns null.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
                result = CommonUtils.urlEncode(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取设备唯一标识的扩展方法
     */
    public static String getDeviceId(Context context) {
        // Tries four identifier sources in turn and tags the first that is long enough: "i." for
        // the telephony device id (over 5 characters), "s." for a system serial (over 7), "m." for
        // the Wi-Fi MAC (over 8), and "a." for ANDROID_ID (over 8). If none qualifies, the
        // untagged ANDROID_ID is returned, which may be short or null.
        if (context == null)
            return null;
        String temp = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            temp = telephonyManager.getDeviceId();
        }
        if (temp != null && temp.length() > 5)
            return "i." + temp;

        try {
            // android.os.SystemProperties is reached through reflection. get(key, default) is
            // static, so the first argument to invoke is ignored. The default "none" is only four
            // characters, so it fails the length test. Any reflection failure falls through to the
            // Wi-Fi step.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            temp = (String) (get.invoke(c, "ril.serialnumber", "none"));
            if (temp == null || temp.length() < 8) {
                // The second property is read only when the first is missing or shorter than 8
                // characters.
                temp = (String) (get.invoke(c, "ro.serialno", "none"));
            }
            if (temp != null && temp.length() > 7)
                return "s." + temp;
        } catch (Exception ee) {
        }
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo mWifiInfo = wifiManager.getConnectionInfo();
            if (mWifiInfo != null) {
                temp = mWifiInfo.getMacAddress();
            }
            if (temp != null && temp.length() > 8)
                return "m." + temp;
        }
        // ANDROID_ID is the last source tried. Its value is returned even when it fails the length
        // check, only without the "a." tag.
        temp = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (temp != null && temp.length() > 8)
            return "a." + temp;

        return temp;
    }


    public static String readAssetFile(Context context, String filename) {
        BufferedReader bufReader = null;
        try {
            // The asset is opened through the resources' AssetManager and read with the platform
            // default charset.
            InputStreamReader inputReader = new InputStreamReader(context.getResources().getAssets().open(filename));
            bufReader = new BufferedReader(inputReader);
            String line;
            String result = "";
            while ((line = bufReader.readLine()) != null)
                result += line;
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    public static String getCurrentDate() {
        // This is today's date in the default time zone, such as a four-digit year, month and day
        // joined by hyphens.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date());
    }


    public static String getVersionName(Context context) {
        String pkName = context.getPackageName();
        String versionName = null;
        try {
            PackageInfo packageinfo = context.getPackageManager()
                    .getPackageInfo(pkName, 16384);
            // Unlike getVersionCode, a lookup failure leaves the result null rather than 0.
            versionName = packageinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // Unlike its neighbours this method is not static, so it needs a CommonUtils instance. It
    // scans every network entry and returns true only for one whose type name is exactly "WIFI"
    // and which is connected.
    public boolean isWifiConnected(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getTypeName().equals("WIFI")
                            && info[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static int getWeekdayIndex(String dateString) {
        String[] dateStringArr = dateString.split("-");
        Calendar calendar = Calendar.getInstance();
        // The input must be year-month-day separated by hyphens. The month has 1 subtracted
        // because Calendar months start at 0. Fewer than three parts or a non-numeric part throws
        // instead of returning.
        calendar.set(Integer.parseInt(dateStringArr[0]),
                Integer.parseInt(dateStringArr[1]) - 1,
                Integer.parseInt(dateStringArr[2]));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result is 0 for Sunday
        // through 6 for Saturday.
        int dateWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return dateWeekDay;
    }

    // Lowers JPEG quality in steps of 10 from 100 until the encoded size fits maxKB. The
    // dimensions stay unchanged. If at least one step ran, the result is decoded from the last
    // encoding and src is recycled, so callers must stop using src. If the first encoding already
    // fits, src itself is returned.
    public static Bitmap compressBitmapToSize(Bitmap src, int maxKB) {
        Bitmap dst = src;
        boolean isCompressed = false;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        System.out.println("------图片压缩前大小：" + baos.toByteArray().length
                + "byte");
        // The size is compared in whole kilobytes by integer division, so anything below (maxKB +
        // 1) * 1024 bytes passes. The loop can reach quality 0 and then stops whether or not the
        // size fits.
        while (baos.toByteArray().length / 1024 > maxKB && options > 0) {
            options -= 10;
            baos.reset();
            src.compress(Bitmap.CompressFormat.JPEG, options, baos);
            System.out.println("-----质量压缩到原来的" + options + "%时大小为："
                    + baos.toByteArray().length + "byte");
            isCompressed = true;
        }
        System.out.println("----图片压缩后大小：" + baos.toByteArray().length + "byte");
        if (isCompressed) {
            dst = BitmapFactory.decodeByteArray(baos.toByteArray(), 0,
                    baos.toByteArray().length);
            if (src != null && !src.isRecycled()) {
                src.recycle(); //不手动回收图片，系统必须要等到下次GC (Garbage Collection)时，才会释放图片占用的Memory.而日程的GC并不会有那么聪明，所以你会发现有时候程序会因为OutOfMemory (OOM)而被迫停止运行。
                System.gc();
            }
        }
        return dst;
    }

    // Turns a yyyy-MM-dd HH:mm:ss string into a relative label. Under 60 seconds gives time_now;
    // the same day gives minutes (at least 1) or whole hours; one and two days back give
    // time_yestoday and time_beforeyestoday; three to five days give the count plus time_day;
    // anything older gives yyyy-MM-dd.
    public static String formatPastTime(Context context, String strdatetime) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt;
        try {
            dt = fmt.parse(strdatetime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long datetime = dt.getTime();
        if (datetime == 0)
            return "";

        long curtime = Calendar.getInstance().getTimeInMillis();
        // Days are counted by integer division of epoch milliseconds by 86,400,000, so day
        // boundaries fall at UTC midnight, not local midnight.
        long curday = (long) (curtime / 86400000);
        long day = (long) (datetime / 86400000);
        int nday = (int) (curday - day);
        int nsec = (int) (curtime / 1000 - datetime / 1000);
        // A time in the future gives a negative gap, which is below 60, so it is also reported as
        // now.
        if (nsec < 60) {
            return context.getResources().getString(R.string.time_now);
        } else if (nday == 0) {
            long ndiff = curtime - datetime;
            // For a gap of 90 minutes on the same day, nhour is 1 and the label is "1" plus
            // time_hour. For 130 seconds, nhour is 0 and the minutes come to 2.
            int nhour = (int) (ndiff / (60 * 60 * 1000));
            if (nhour == 0)
                return Math.max(ndiff / (60 * 1000), 1)
                        + context.getResources().getString(R.string.time_minute);
            else
                return nhour
                        + context.getResources().getString(R.string.time_hour);
        } else if (nday == 1) {
            return context.getResources().getString(R.string.time_yestoday);
        } else if (nday == 2) {
            return context.getResources().getString(R.string.time_beforeyestoday);
        } else if ((nday > 2) && (nday <= 5)) {
            return nday + context.getResources().getString(R.string.time_day);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(new Date(datetime));
        }
    }

    // Labels a yyyy-MM-dd date against today: time_today, time_yestoday, time_beforeyestoday, a
    // day count with time_day up to 5, and the date itself beyond that. Null or empty input, or
    // text that fails to parse, gives "".
    public static String formatDayLabel(Context context, String date) {
        if (date == null || date.equalsIgnoreCase("")) {
            return "";
        }
        Date dt = null;
        Date now = null;
        try {
            dt = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            // Formatting today and parsing it back drops the time of day, so both values sit at
            // local midnight and their difference is a whole number of days.
            now = new SimpleDateFormat("yyyy-MM-dd").parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dt == null)
            return "";
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        long timestampDate = cal.getTimeInMillis();
        cal.setTime(now);
        long timestampNow = cal.getTimeInMillis();
        long timediff = (timestampNow - timestampDate) / (1000 * 60 * 60 * 24);

        // Switching on the decimal text of the long lets string case labels cover 0, 1 and 2.
        // Every other value goes to the default branch.
        switch (timediff + "") {
            case "0":
                return context.getString(R.string.time_today);
            case "1":
                return context.getString(R.string.time_yestoday);
            case "2":
                return context.getString(R.string.time_beforeyestoday);
            default:
                if (timediff <= 5) {
                    return timediff + context.getString(R.string.time_day);
                } else {
                    return new SimpleDateFormat("yyyy-MM-dd").format(dt);
                }
        }
    }

    public static String[] toStringArray(Object[] arr) {
        String[] result = new String[arr.length];
        for (int i = 0; i < arr.length; i++) {
            // Each element must be non-null, because toString is called on it directly. A null
            // element throws a NullPointerException.
            result[i] = arr[i].toString();
        }
        return result;
    }

    public static JSONObject readJsonObject(InputStream inputStream) {
        BufferedReader bufReader = null;
        StringBuffer strBufForJson = new StringBuffer();
        try {
            // The stream is decoded as UTF-8. Lines are concatenated without breaks, which JSON
            // tolerates between tokens. The stream is never closed here, so closing it stays with
            // the caller.
            bufReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                strBufForJson.append(line);
            }
            // Malformed JSON, a top-level array or a read error all end in the catch block and
            // return null.
            return new JSONObject(strBufForJson.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static View findParentViewByClass(Class<?> viewType, View childView) {
        ViewParent parent = childView.getParent();
        if (parent instanceof View) {
            // The class must match exactly, so a subclass of viewType is not found. The search
            // starts at the parent and never returns childView itself.
            if (parent.getClass() == viewType) {
                return (View) parent;
            } else {
                return findParentViewByClass(viewType, (View) parent);
            }
        } else {
            // The climb stops with null once a parent is not a View, which is how the top of a
            // view hierarchy ends.
            return null;
        }
    }

    public static String formatDateTimeMinute(Date currentTime) {

        // The time is truncated to the minute, such as a date followed by hour and minute on the
        // 24-hour clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        String dateString = formatter.format(currentTime);

        return dateString;
    }

    public static void setLanguage(Context context, int index) {
        Configuration config = context.getResources().getConfiguration();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Index 0 selects Traditional Chinese, and every other value selects Simplified Chinese.
        // The shared Configuration is changed in place and pushed back through
        // updateConfiguration, so later resource lookups in this Resources use the new locale.
        config.locale = (index == 0 ? Locale.TRADITIONAL_CHINESE : Locale.SIMPLIFIED_CHINESE);
        context.getResources().updateConfiguration(config, dm);
    }

    public static void installApk(Context context, File file) {
        // A file that does not exist is skipped silently. Otherwise a VIEW intent with the
        // package-archive MIME type is started on a file Uri.
        if (file.exists()) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static String formatTimeOfDay(String datetime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        try {
            // The input must match yyyy-MM-dd HH:mm:ss. Only the 24-hour hour and minute are kept,
            // and a parse failure leaves "".
            Date d = sdf.parse(datetime);
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            result = timeFormat.format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Like formatTimeOfDay, but on a 12-hour clock with an English AM/PM mark.
    public static String formatTimeAmPm(String datetime) {
        try {
            // The input pattern has no seconds. DateFormat.parse stops once the pattern is
            // satisfied, so trailing seconds are ignored. For example, 13:05 comes out as 01:05
            // PM.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(datetime);
            return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(d);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Compares a yyyy-MM-dd HH:mm time field by field with the current local clock. Within the
    // same year and month, it gives minutes or hours on the same day, hours or time_yestoday for
    // the day before, and time_beforeyestoday two days back. Every other case uses the pattern
    // held in the time_mdhm string.
    public static String formatSmartTime(Context context, String time) {
        if (time == null || time.equalsIgnoreCase("")) {
            return "";
        }
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentDate = Calendar.getInstance().get(Calendar.DATE);
        int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int currentMinute = Calendar.getInstance().get(Calendar.MINUTE);
        Date dt = null;
        try {
            dt = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dt == null)
            return "";

        // Date's year is counted from 1900 and its month from 0, matching Calendar.MONTH. An
        // earlier month never gets a relative label, so a time at the end of the previous month
        // falls through to the full format.
        if (dt.getYear() + 1900 == currentYear
                && dt.getMonth() == currentMonth) {
            if (currentDate == dt.getDate()) {
                if (currentHour == dt.getHours()) {
                    if (currentMinute == dt.getMinutes()) {
                        return context.getString(R.string.time_now);
                    } else if (currentMinute - dt.getMinutes() > 0) {
                        return currentMinute - dt.getMinutes()
                                + context.getString(R.string.time_minute);
                    } else {
                        return context.getString(R.string.time_now);
                    }
                } else {
                    // Only hours are compared here. A time at 10:59 read at 11:01 reports "1" plus
                    // time_hour, even though two minutes have passed.
                    return currentHour - dt.getHours()
                            + context.getString(R.string.time_hour);
                }
            } else if (currentDate - 1 == dt.getDate()) {
                // The hours since the time are currentHour plus the hours left in that day. At
                // 22:00 yesterday read at 03:00, that is 3 + 2 = 5, shown as hours. At 02:00
                // yesterday read at 05:00, it is 27, which is not under 24, so time_yestoday is
                // shown.
                if ((24 - dt.getHours()) + currentHour < 24) {
                    return currentHour + (24 - dt.getHours())
                            + context.getString(R.string.time_hour);
                } else {
                    return context.getString(R.string.time_yestoday);
                }

            } else if (currentDate - 2 == dt.getDate()) {
                return context.getString(R.string.time_beforeyestoday);
            }
        }
        SimpleDateFormat format = new SimpleDateFormat(
                context.getString(R.string.time_mdhm));
        return format.format(dt);

    }

    // Takes epoch milliseconds and follows the same steps as formatPastTime, but has no
    // three-to-five-day branch. Anything from three days back is shown as yyyy-MM-dd. A value of 0
    // gives "".
    public static String formatElapsedTime(Context context, long datetime) {
        if (datetime == 0)
            return "";

        long curtime = Calendar.getInstance().getTimeInMillis();
        long curday = (long) (curtime / 86400000);
        long day = (long) (datetime / 86400000);
        int nday = (int) (curday - day);
        int nsec = (int) (curtime / 1000 - datetime / 1000);
        if (nsec < 60) {
            return context.getResources().getString(R.string.time_now);
        } else if (nday == 0) {
            long ndiff = curtime - datetime;
            int nhour = (int) (ndiff / (60 * 60 * 1000));
            if (nhour == 0)
                return Math.max(ndiff / (60 * 1000), 1)
                        + context.getResources().getString(R.string.time_minute);
            else
                return nhour
                        + context.getResources().getString(R.string.time_hour);
        } else if (nday == 1) {
            return context.getResources().getString(R.string.time_yestoday);
        } else if (nday == 2) {
            return context.getResources().getString(R.string.time_beforeyestoday);
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.format(new Date(datetime));
        }
    }

    public static JSONArray readJsonArray(InputStream inputStream) {
        BufferedReader bufReader = null;
        StringBuffer strBufForJson = new StringBuffer();
        try {
            // Works like readJsonObject but expects a top-level array. The stream is read as UTF-8
            // and left open, and any failure returns null.
            bufReader = new BufferedReader(new InputStreamReader(inputStream,
                    "UTF-8"));
            String line = null;
            while ((line = bufReader.readLine()) != null) {
                strBufForJson.append(line);
            }
            return new JSONArray(strBufForJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static int getWeekdayOf(int year, int month, int date) {
        Calendar calendar = Calendar.getInstance();
        // The month is 1-based here and converted for Calendar. The result runs from 0 for Sunday
        // to 6 for Saturday, as in getWeekdayIndex.
        calendar.set(year, month - 1, date);
        int dateWeekDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return dateWeekDay;
    }

    // Copies values from dst into src only for keys that src already has. Keys found only in dst
    // are ignored. src is changed in place and returned. For src {a:1,b:2} and dst {b:3,c:4}, the
    // result is {a:1,b:3}.
    public static JSONObject mergeJsonObjects(JSONObject src, JSONObject dst) {
        Iterator<String> it = dst.keys();

        while (it.hasNext()) {
            String key = it.next();
            try {
                if (src.has(key)) {
                    src.put(key, dst.opt(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return src;
    }

    public static JSONArray concatJsonArrays(JSONArray srcObject, JSONArray dstObject) {
        // When one side is null, the other array itself is returned uncopied. When both are null,
        // the result is null.
        if (srcObject == null && dstObject == null)
            return null;
        else if (srcObject == null)
            return dstObject;
        else if (dstObject == null)
            return srcObject;
        StringBuffer buffer = new StringBuffer();
        JSONArray resultArr;
        JSONObject obj = null;
        try {
            int length = srcObject.length();
            for (int i = 0; i < length; i++) {
                // Each element is cast to JSONObject and written out as text. An array holding any
                // other kind of value throws here, and the catch block returns null.
                obj = (JSONObject) srcObject.get(i);
                if (i == length - 1 && length > 0) {
                    buffer.append(obj.toString());
                } else {
                    buffer.append(obj.toString());
                    buffer.append(",");
                }
            }
            length = dstObject.length();
            // The separating comma is added only when both halves are non-empty, because buffer is
            // still empty if srcObject had no elements. Two empty arrays become "[]".
            if (length > 0 && buffer.length() > 0) {
                buffer.append(",");
            }
            for (int i = 0; i < length; i++) {
                obj = (JSONObject) dstObject.get(i);
                if (i == length - 1 && length > 0) {
                    buffer.append(obj.toString());
                } else {
                    buffer.append(obj.toString());
                    buffer.append(",");
                }
            }
            buffer.insert(0, "[").append("]");
            // Parsing the joined text produces a new array, so neither input is changed. For
            // [{"a":1}] and [{"b":2}], the text is [{"a":1},{"b":2}].
            resultArr = new JSONArray(buffer.toString());
            return resultArr;
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static int getStatusBarHeight(Activity activity) {
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the window's visible frame equals the status bar height once the window is
        // laid out. It reads 0 before layout or when nothing covers the top.
        int statusBarHeight = rect.top;
        if (statusBarHeight == 0) {
            try {
                // The fallback reads the status_bar_height id from the internal dimen class
                // through reflection and converts it to pixels with this activity's resources. Any
                // reflection failure leaves the height at 0.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = Integer.parseInt(field.get(o).toString());
                statusBarHeight = activity.getResources()
                        .getDimensionPixelSize(x);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    public static void copyFile(File src, File dst) throws IOException {
        int BUFFER_SIZE = 5 * 1024;
        // The input is opened before the try block, so a missing source throws before dst is
        // created. FileOutputStream truncates an existing dst, and IOExceptions reach the caller.
        BufferedInputStream in = new BufferedInputStream(
                new FileInputStream(src));
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(
                    new FileOutputStream(dst));
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            // The nested finally closes out even when closing in throws. out is null only if
            // opening dst failed.
            try {
                in.close();
            } finally {
                if (out != null)
                    out.close();
            }
        }
    }

    /**
     * 设置Dialog的padding
     */
    public static void setDialogGravityAndPadding(Dialog dialog, Context context, int gravity, int paddingLeft, int paddingRight) {
        // FILL_PARENT is the older name for MATCH_PARENT, so the dialog window spans the full
        // width, minus the given side padding.
        setDialogLayoutParams(dialog, context, ViewGroup.LayoutParams.FILL_PARENT, gravity, paddingLeft, paddingRight);
    }

    public static void setDialogLayoutParams(Dialog dialog, Context context, int winWidth, int gravity, int paddingLeft, int paddingRight) {
        Window dialogWindow = dialog.getWindow();
        // Padding goes on the window's decor view, so it insets the dialog content from the screen
        // edges. Only the left and right sides get padding.
        dialogWindow.getDecorView().setPadding(paddingLeft, 0, paddingRight, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = gravity;
        lp.width = winWidth;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;// 高度根据内容的高度改变
        // The attributes are changed in place on the object getAttributes returned, then applied
        // with setAttributes so the window uses the new gravity and size.
        dialog.getWindow().setAttributes(lp);
    }

    public static String formatDate(Date dt) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(dt);
    }

    public static String extractUrlParam(String url, String paramKey) {
        // Appending "&" lets the last parameter match the same pattern, which requires a trailing
        // "&".
        url += "&";
        // The key must come right after "?" or "&" (with an optional "#"), so "uid" is not taken
        // for "id". The value must be letters and digits only; any other character stops the match
        // and gives null. The key is inserted unescaped, so regex characters in it take effect.
        String regExp = "(\\?|&){1}#{0,1}" + paramKey + "=[a-zA-Z0-9]*(&{1})";
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(url);
        if (m.find()) {
            System.out.println(m.group(0));
            // For "page?id=42&x=1" and key "id", the match is "?id=42&". Splitting on "=" gives
            // "42&", and removing "&" leaves "42". An empty value such as "?id=&" gives "".
            return m.group(0).split("=")[1].replace("&", "");
        } else {
            return null;
        }
    }
}
