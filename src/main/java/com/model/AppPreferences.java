/*
 * Saves small pieces of app state in Android SharedPreferences files and reads them back,
 * including the app version, push and intent payloads, login history, user lists, location and
 * per-user first-use flags. Each value moves through a save/get pair, and the two methods must
 * agree on both the file name and the key. JSON objects and arrays are stored as their string form
 * and parsed again on read, while the app version goes through Gson. The class keeps no state of
 * its own, so static and instance methods that open the same file see the same data. Every write
 * ends in commit(), so the data is written by the time the call returns.
 */
package com.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.calberio.portal.bean.AppVersion;
import com.calberio.portal.bean.FirstUse;
import com.calberio.portal.bean.LastUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppPreferences {
    /**
     * These are the names of the SharedPreferences files. A save method and its get method must
     * use the same name. Some files are shared: DiaryCategory holds both the diaryCategory and
     * schoolTerms keys, so clearing such a file affects every key in it.
     */
    static final String cacheFileName = "calberio_cache_file";
    static final String umengRegistrarFile = "UmengRegistrar";
    static final String locationAddressFile = "LocationAddress";
    static final String locationFile = "Location";
    static final String diaryCategoryFile = "DiaryCategory";
    static final String diaryQuestionsFile = "DiaryQuestions";
    static final String lastLoginTimeFile = "LastLoginTime";
    static final String pushDataFile = "PushData";
    static final String appDataFile = "APPData";
    static final String appVersionFile = "APPVersionData";
    static final String intentDetailFile = "APPIntentDetail";
    static final String collectionFile = "APPCollection";
    static final String timeStampFile = "TimeStamp";

    /**
     * A null version clears the whole APPVersionData file. Otherwise the version is stored under
     * "appVersion" as Gson JSON, which is the form getAppVersion decodes.
     */
    public static void saveAppVersion(Context c,AppVersion version){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                appVersionFile,
                Context.MODE_PRIVATE).edit();
        if (version == null) {
            preferences.clear();
            preferences.commit();
            return;
        }else{
            preferences.putString("appVersion",""+new Gson().toJson(version));
            preferences.commit();
            return;
        }
    }

    /**
     * Stores the object's JSON text under "intentDetailData". A null argument clears the file, and
     * getIntentDetail then returns null.
     */
    public static void saveIntentDetail(Context c,JSONObject intentDetail){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                intentDetailFile,
                Context.MODE_PRIVATE).edit();
        if (intentDetail == null) {
            preferences.clear();
            preferences.commit();
            return;
        }else{
            preferences.putString("intentDetailData",intentDetail.toString());
            preferences.commit();
            return;
        }
    }

    public static JSONObject getIntentDetail(Context c){
        SharedPreferences preferences = c.getSharedPreferences(
                intentDetailFile,
                Context.MODE_PRIVATE);
        JSONObject getedValue = null;
        try {
            // With no stored entry, the empty-string default is not valid JSON, so the parse
            // throws and the trace is printed. The method then returns null, so callers must
            // handle null.
            getedValue = new JSONObject(preferences.getString("intentDetailData", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getedValue;
    }

    /**
     * A null name clears the whole APPData file, which also wipes any other keys kept there.
     */
    public static void saveSchoolAdFileName(Context c,String schoolAdFileName){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                appDataFile,
                Context.MODE_PRIVATE).edit();
        if (schoolAdFileName == null) {
            preferences.clear();
            preferences.commit();
            return;
        }else{
            preferences.putString("SchoolAdFileName",schoolAdFileName);
            preferences.commit();
            return;
        }
    }

    public static String getSchoolAdFileName(Context c){
        SharedPreferences preferences = c.getSharedPreferences(
                appDataFile,
                Context.MODE_PRIVATE);
        String getedValue = null;
        try {
            // Unlike the JSON getters, a missing entry here yields null rather than an empty
            // string.
            getedValue = preferences.getString("SchoolAdFileName", null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getedValue;
    }

    /**
     * A null token goes straight to putString, which removes the key. getDeviceToken then returns
     * the empty-string default.
     */
    public static void saveDeviceToken(Context c,String token) {
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                umengRegistrarFile,
                Context.MODE_PRIVATE).edit();
        preferences.putString("device_token",token);
        preferences.commit();
    }

    public static String getDeviceToken(Context c) {
        SharedPreferences preferences = c.getSharedPreferences(
                umengRegistrarFile,
               Context.MODE_PRIVATE);
        return preferences.getString("device_token",   "");
    }

    /**
     * -1 is the sentinel that clears the file instead of storing a value. After that, getTimeStamp
     * reads its default of 0, not -1. For example, saveTimeStamp(c, 1500L) makes getTimeStamp
     * return 1500, and saveTimeStamp(c, -1L) makes it return 0.
     */
    public void saveTimeStamp(Context c, Long timeStamp){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                timeStampFile,
                Context.MODE_PRIVATE).edit();
        if(timeStamp == -1L){
            preferences.clear();
        }else{
            preferences.putLong("TimeStamp",timeStamp);
        }
        preferences.commit();
    }

    /**
     * Returns -1 when saveIdentify has never written the "defaultIdentify" file.
     */
    public int getIdentify(Context context){
        SharedPreferences preferences = context.getSharedPreferences("defaultIdentify",
                Context.MODE_PRIVATE);
        return preferences.getInt("identify",-1);
    }

    /**
     * Returns -1 both when nothing was saved and after saveLastLoginTime(-1) cleared the file, so
     * -1 means no recorded login.
     */
    public Long getLastLoginTime(Context context){
        SharedPreferences preferences = context.getSharedPreferences(lastLoginTimeFile,
                Context.MODE_PRIVATE);
        return preferences.getLong("LastLoginTime", -1L);
    }

    /**
     * Always builds a new LastUser, even when nothing was saved; in that case the string fields
     * stay null and userType is 0. The keys must match the ones written by saveLastUser.
     */
    public LastUser getLastUser(Context context){
        SharedPreferences preferences = context.getSharedPreferences("LastUser",
                Context.MODE_PRIVATE);
        LastUser lastUser = new LastUser();
        lastUser.schoolCode = preferences.getString("schoolCode",null);
        lastUser.schoolName = preferences.getString("schoolName",null);
        lastUser.userName =preferences.getString("userName",null);
        lastUser.pwd = preferences.getString("pwd",null);
        lastUser.userType = preferences.getInt("userType", 0);
        lastUser.th_type = preferences.getString("th_type",null);
        lastUser.th_code = preferences.getString("th_code",null);
        lastUser.phoneCode =preferences.getString("phoneCode",null);
        return lastUser;
    }

    /**
     * Never returns null. A missing entry (seen through the null default) and unparsable text both
     * give a new empty array, so callers can append to the result and pass it to saveUserList.
     */
    public JSONArray getUserList(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("UserList",
                Context.MODE_PRIVATE);
        JSONArray userList = null;
        try {
            if (preferences.getString("userlist", null) == null){
                userList = new JSONArray();
            } else {
                userList = new JSONArray(preferences.getString("userlist", null));
            }
        } catch (JSONException e) {
            e.printStackTrace();
           userList = new JSONArray();
        }
        return userList;
    }

    /**
     * schoolTerms is kept in the DiaryCategory file next to diaryCategory. Missing or invalid text
     * makes the parse throw, so this method returns null rather than an empty array.
     */
    public JSONArray getSchoolTerms(Context context){
        SharedPreferences preferences = context.getSharedPreferences(diaryCategoryFile,
                Context.MODE_PRIVATE);
        JSONArray schoolTerms = null;
        try {
            schoolTerms = new JSONArray(preferences.getString("schoolTerms", ""));
        } catch (JSONException e) {
            e.printStackTrace();
            schoolTerms = null;
        }
        return schoolTerms;
    }

    /**
     * Defaults to 0 when the key is absent, so a cleared value cannot be told apart from a stored
     * 0.
     */
    public Long getTimeStamp(Context context){
        SharedPreferences preferences = context.getSharedPreferences(timeStampFile,
                Context.MODE_PRIVATE);
        return preferences.getLong("TimeStamp", 0L);
    }

    public static String getDiaryCategory(Context context){
        SharedPreferences preferences = context.getSharedPreferences(diaryCategoryFile,
                Context.MODE_PRIVATE);
        return preferences.getString("diaryCategory", "");
    }

    /**
     * A null payload clears the PushData file. getPushData then returns null, because the empty
     * default fails to parse.
     */
    public static void savePushData(Context c,JSONObject pushData){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                 pushDataFile,
                Context.MODE_PRIVATE).edit();
        if (pushData == null) {
            preferences.clear();
            preferences.commit();
            return;
        }else{
            preferences.putString("pushData",pushData.toString());
            preferences.commit();
            return;
        }
    }

    public static JSONObject getPushData(Context c){
        SharedPreferences preferences = c.getSharedPreferences(
                pushDataFile,
                Context.MODE_PRIVATE);
        JSONObject getedValue = null;
        try {
            getedValue = new JSONObject(preferences.getString("pushData", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return getedValue;
    }

    public void saveIdentify(Context context, int identify){
        SharedPreferences.Editor preferences = context.getSharedPreferences("defaultIdentify",
                Context.MODE_PRIVATE).edit();
        preferences.putInt("identify",identify);
        preferences.commit();
    }

    /**
     * Returns null when nothing is stored or the text fails to parse, unlike getUserList, which
     * falls back to an empty array.
     */
    public JSONArray getCollection(Context c) {
        SharedPreferences preferences = c.getSharedPreferences(
                collectionFile,
                Context.MODE_PRIVATE);
        JSONArray collectionData = null;
        try {
            collectionData = new JSONArray(preferences.getString("collectionData", ""));
        } catch (Exception ex) {
            ex.printStackTrace();
            collectionData = null;
        }
        return collectionData;
    }

    /**
     * Never returns null. Gson yields null for the empty default and any parse error is caught, so
     * both cases fall through to a new default AppVersion.
     */
    public static AppVersion getAppVersion(Context c){
        SharedPreferences preferences = c.getSharedPreferences(
                appVersionFile,
                Context.MODE_PRIVATE);
        AppVersion appVersionData = null;
        try {
            String jsonStr = preferences.getString("appVersion","");
            appVersionData = new Gson().fromJson(jsonStr,AppVersion.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            appVersionData = null;
        }
        if(appVersionData == null){
            appVersionData = new AppVersion();
        }
        return appVersionData;
    }

    /**
     * Writes only the schoolTerms key and leaves diaryCategory in the same file untouched.
     */
    public void saveSchoolTerms(Context context, JSONArray schoolTerms){
        SharedPreferences.Editor preferences = context.getSharedPreferences(diaryCategoryFile,
                Context.MODE_PRIVATE).edit();
        preferences.putString("schoolTerms", schoolTerms.toString());
        preferences.commit();
    }

    public static void saveDiaryQuestions(Context context, String questions){
        SharedPreferences.Editor preferences = context.getSharedPreferences(diaryQuestionsFile,
                Context.MODE_PRIVATE).edit();
        preferences.putString("diaryQuestions", questions);
        preferences.commit();
    }

    /**
     * A null array clears the APPCollection file, after which getCollection returns null.
     */
    public static void saveCollection(Context c,JSONArray collectionData){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                collectionFile,
                Context.MODE_PRIVATE).edit();
        if(collectionData == null){
            preferences.clear();
            preferences.commit();
            return;
        }else{
            preferences.putString("collectionData",collectionData.toString());
            preferences.commit();
            return;
        }
    }

    public static String getDiaryQuestions(Context c){
        SharedPreferences preferences = c.getSharedPreferences(
                diaryQuestionsFile,
                Context.MODE_PRIVATE);
        return preferences.getString("diaryQuestions", "");
    }

    /**
     * Never returns null. If the stored text is missing or fails to parse, the exception is caught
     * and a new empty JSONObject is returned; that empty object is not written back to storage.
     */
    public JSONObject getConfigData(Context c) {
        SharedPreferences preferences = c.getSharedPreferences(
                "ConfigData",
                Context.MODE_PRIVATE);
        JSONObject configData = null;
        try {
            configData = new JSONObject(preferences.getString("configData", null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (configData == null) {
            configData = new JSONObject();
        }
        return configData;
    }

    public static void saveLocationAddress(Context c,String address){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                locationAddressFile,
                Context.MODE_PRIVATE).edit();
        preferences.putString("address",address);
        preferences.commit();
    }

    public static String getLocationAddress(Context c){
        SharedPreferences preferences = c.getSharedPreferences(
                locationAddressFile,
                Context.MODE_PRIVATE);
        return preferences.getString("address", "");
    }

    /**
     * A null object clears the "ConfigData" file, and getConfigData then falls back to an empty
     * object.
     */
    public void saveConfigData(Context c,JSONObject configData){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                "ConfigData",
                Context.MODE_PRIVATE).edit();
        if (configData == null) {
            preferences.clear();
            preferences.commit();
            return;
        }else{
            preferences.putString("configData",configData.toString());
            preferences.commit();
            return;
        }
    }

    /**
     * -1 clears the file, and getLastLoginTime then reports -1 again because that is its default.
     */
    public void saveLastLoginTime(Context c, Long lastLoginTime){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                lastLoginTimeFile,
                Context.MODE_PRIVATE).edit();
        if(lastLoginTime == -1L){
            preferences.clear();
        }else{
            preferences.putLong("LastLoginTime",lastLoginTime);
        }
        preferences.commit();
    }

    /**
     * Reads from the file named "saveBaseData", the same name saveBaseData writes to. A missing or
     * unparsable entry gives an empty object.
     */
    public JSONObject getBaseData(Context c) {
        SharedPreferences preferences = c.getSharedPreferences(
                "saveBaseData",
                Context.MODE_PRIVATE);
        JSONObject baseData = null;
        try {
            baseData = new JSONObject(preferences.getString("baseData", null));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (baseData == null) {
            baseData = new JSONObject();
        }
        return baseData;
    }

    /**
     * There is no clearing branch here. A null category goes to putString and removes only the
     * diaryCategory key, so schoolTerms in the same file is kept.
     */
    public static void saveDiaryCategory(Context context, String diaryCategory){
        SharedPreferences.Editor preferences = context.getSharedPreferences(diaryCategoryFile,
                Context.MODE_PRIVATE).edit();
        preferences.putString("diaryCategory", diaryCategory);
        preferences.commit();
    }

    /**
     * A null list clears the whole UserList file, after which getUserList returns an empty array.
     */
    public void saveUserList(Context c, JSONArray userList){
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                "UserList",
                Context.MODE_PRIVATE).edit();
        if (userList != null) {
            preferences.putString("userlist", userList.toString());
        } else {
            preferences.clear();
        }
        preferences.commit();
    }

    /**
     * Coordinates are stored as decimal strings through string concatenation and parsed back with
     * Double.parseDouble in getLocation. For example, a longitude of 116.4 is stored as "116.4".
     */
    public static void saveLocation(Context context, AMapLocation location){
        SharedPreferences.Editor preferences = context.getSharedPreferences(locationFile,
                Context.MODE_PRIVATE).edit();
        preferences.putString("longitude", "" + location.getLongitude());
        preferences.putString("latitude", "" + location.getLatitude());
        preferences.commit();
    }

    public static AMapLocation getLocation(Context context){
        SharedPreferences preferences = context.getSharedPreferences(locationFile,
                Context.MODE_PRIVATE);
        String longitude = preferences.getString("longitude", "");
        String latitude = preferences.getString("latitude", "");
        // Always returns a new location object, even when nothing was saved; values are copied in
        // only when the stored text parses.
        AMapLocation location = new AMapLocation("");
        try {
            // Latitude is set first. If only the longitude fails to parse, the latitude still
            // holds the stored value while the longitude keeps its default.
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
        } catch (Exception ex) {
            // unparsable or missing values leave the location's defaults
        }
        return location;
    }

    public void saveBaseData(Context c, JSONObject baseData) {
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                "saveBaseData",
                Context.MODE_PRIVATE).edit();
        if (baseData == null) {
            preferences.clear();
            preferences.commit();
            return;
        } else {
            preferences.putString("baseData", baseData.toString());
            preferences.commit();
            return;
        }
    }

    /**
     * Writes the eight fields that getLastUser reads. A null item clears the file, so getLastUser
     * then returns an object with null strings and userType 0.
     */
    public void saveLastUser(Context context, LastUser item){
        SharedPreferences.Editor preferences = context.getSharedPreferences("LastUser",
                Context.MODE_PRIVATE).edit();
        if (item != null) {
            preferences.putString("schoolCode",item.schoolCode);
            preferences.putString("schoolName",item.schoolName);
            preferences.putString("userName",item.userName);
            preferences.putString("pwd",item.pwd);
            preferences.putInt("userType",item.userType);
            preferences.putString("th_type",item.th_type);
            preferences.putString("th_code",item.th_code);
            preferences.putString("phoneCode",item.phoneCode);
            preferences.commit();
        } else {
            preferences.clear();
            preferences.commit();
        }
    }

    /**
     * The file is named by the decimal userId, so user 42 gets the file "42" and each user keeps
     * separate flags. The userId key is written, but getFirstUse takes the id from its argument
     * instead.
     */
    public void saveFirstUse(Context c, FirstUse item) {
        SharedPreferences.Editor preferences = c.getSharedPreferences(
                "" + item.userId,
                Context.MODE_PRIVATE).edit();
        preferences.putBoolean("teacherAtte", item.teacherAtte);
        preferences.putBoolean("firstAgenda", item.firstAgenda);
        preferences.putBoolean("firstDiary", item.firstDiary);
        preferences.putBoolean("firstMyAccount",item.firstMyAccount);
        preferences.putBoolean("firstLimit",item.firstLimit);
        preferences.putBoolean("firstDaily",item.firstDaily);
        preferences.putBoolean("firstCommunity",item.firstCommunity);
        preferences.putBoolean("firstAddCart",item.firstAddCart);
        preferences.putBoolean("firstPayment",item.firstPayment);
        preferences.putBoolean("firstCouponQr",item.firstCouponQr);
        preferences.putBoolean("firstCommunityPush",item.firstCommunityPush);
        preferences.putInt("userId", item.userId);
        preferences.commit();
    }

    /**
     * Every flag defaults to true, so a user with no saved file sees all first-use flags as set
     * until saveFirstUse records otherwise.
     */
    public FirstUse getFirstUse(Context context, int userId){
        SharedPreferences preferences = context.getSharedPreferences("" + userId,
                Context.MODE_PRIVATE);
        FirstUse fu = new FirstUse();
        fu.userId = userId;
        fu.firstAgenda = preferences.getBoolean("firstAgenda", true);
        fu.firstDiary = preferences.getBoolean("firstDiary", true);
        fu.firstMyAccount = preferences.getBoolean("firstMyAccount", true);
        fu.firstLimit = preferences.getBoolean("firstLimit", true);
        fu.teacherAtte = preferences.getBoolean("teacherAtte", true);
        fu.firstDaily = preferences.getBoolean("firstDaily", true);
        fu.firstCommunity = preferences.getBoolean("firstCommunity", true);
        fu.firstAddCart = preferences.getBoolean("firstAddCart", true);
        fu.firstPayment = preferences.getBoolean("firstPayment", true);
        fu.firstCouponQr = preferences.getBoolean("firstCouponQr", true);
        fu.firstCommunityPush = preferences.getBoolean("firstCommunityPush", true);
        return fu;
    }
}
