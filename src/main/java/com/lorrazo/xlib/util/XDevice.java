/*
 * Gathers and caches device facts in a singleton: the model, OS version, screen size in portrait
 * order, carrier and network type, and a hardware identifier. init stores the Context used by the
 * three id getters and isWiFiAvailable, while loadDeviceInfo(Context) can pass one directly. The
 * hardware identifier is the first usable value from a chain of sources, prefixed with a tag for
 * its source. Two ids are derived from it through XCoder.getMD5. The remaining getters return
 * whatever the last load stored, which is zero or null before any load.
 */
package com.lorrazo.xlib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;

public class XDevice {
	private String deviceId;
	private String deviceIdWithApp;
	private String deviceName;
	private String hardwareId;
	private String osName = "Android";
	private String osVersion;
	private int screenWidth;
	private int screenHeight;
	private String networkOperator;
	private int networkType;
	
	private Context context;
	private static XDevice instance;
	
	/**
	 * The instance is created on the first call and has no Context until init or
	 * loadDeviceInfo(Context) supplies one.
	 */
	public static XDevice getInstance() {
		if(instance == null) {
			instance = new XDevice(); 
		}
		return instance;
	}

	/**
	 * Sources are tried in order, each needing a minimum length: the telephony device id ("i."),
	 * system serial properties ("s."), the Wi-Fi MAC ("m."), then ANDROID_ID ("a."). If all of
	 * them fail, the raw ANDROID_ID is returned unprefixed, even when it is short or null.
	 */
	private String readHardwareId(Context context) {
		if(context == null) {
			return null;
		}
		String sId = null;
		TelephonyManager TelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		if(TelephonyMgr != null) {
			sId = TelephonyMgr.getDeviceId();
		}
		if(sId != null && sId.length() > 5) {
			return "i." + sId;
		}
		
		try {
			// android.os.SystemProperties is not in the public SDK, so it is reached by
			// reflection. Any failure falls through to the Wi-Fi source.
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			sId = (String) get.invoke(c, "ril.serialnumber", "none");
			// The second property is read when the first is missing or shorter than 8 characters.
			if(sId == null || sId.length() < 8) {
				sId = (String) get.invoke(c, "ro.serialno", "none");
			}
			if(sId != null && sId.length() > 7) {
				return "s." + sId;
			}
		} catch (Exception ignored) {
		}
		
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if(wifiManager != null) {
			WifiInfo info = wifiManager.getConnectionInfo();
			if(info != null) {
				sId = info.getMacAddress();
			}
			if(sId != null && sId.length() > 8) {
				return "m." + sId;
			}
		}
		
		sId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if(sId != null && sId.length() > 8) {
			return "a." + sId;
		}
		return sId;
	}
	
	private boolean readDeviceInfo(Context context) {
		deviceName = Build.MODEL;
		osVersion = Build.VERSION.RELEASE;
		
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		if(displayMetrics != null) {
			int width = displayMetrics.widthPixels;
			int height = displayMetrics.heightPixels;
			// The sides are stored in portrait order, so a 1920x1080 landscape display gives
			// screenWidth 1080 and screenHeight 1920.
			if(width < height) {
				screenWidth = width;
				screenHeight = height;
			} else {
				screenWidth = height;
				screenHeight = width;
			}
		}
		
		String sId = readHardwareId(context);
		if(sId != null) {
			hardwareId = sId;
			StringBuilder sb = new StringBuilder(64);
			sb.append("xId");
			sb.append(sId);
			// deviceId hashes "xId" plus the hardware id, while deviceIdWithApp also mixes in the
			// package name, so the second value differs between apps on one device. With no
			// hardware id both stay null, and the id getters reload on every call.
			deviceId = XCoder.getInstance().getMD5(sb.toString());
			sb.delete(0, sb.length());
			sb.append("xId");
			sb.append(context.getPackageName());
			sb.append('-');
			sb.append(sId);
			deviceIdWithApp  = XCoder.getInstance().getMD5(sb.toString());
		}
		
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE); 
		
		if(tm == null) {
			// Display and id fields are already set when this early return skips the carrier
			// fields.
			return false;
		}			
		String ver = tm.getDeviceSoftwareVersion();
		if(ver != null && ver.length() > 0) {
			// The telephony software version replaces osVersion when osVersion is empty, when ver
			// has a dot after its first character, or when osVersion has no dot. For example,
			// osVersion "10" with ver "01" is replaced, because "10" has no dot.
			if(osVersion == null || osVersion.length() < 1 || (ver.indexOf('.') > 0 || osVersion.indexOf('.') < 0)) {
				osVersion = ver;
			}
		}
		
		networkOperator = tm.getNetworkOperator();
		networkType = tm.getNetworkType();
		return true;
	}
	
	public String getDeviceId() {
		if(deviceId == null) {
			readDeviceInfo(context);
		}
		return deviceId;
	}
	
	public String getDeviceIdWithApp() {
		// deviceId is the marker checked here because it is always assigned together with
		// deviceIdWithApp.
		if(deviceId == null) {
			readDeviceInfo(context);
		}
		return deviceIdWithApp;
	}
	
	public String getDeviceName() {
		return deviceName;
	}
	
	public String getHardwareId() {
		if(hardwareId == null) {
			readDeviceInfo(context);
		}
		return hardwareId;
	}
	
	public String getNetworkOperator() {
		return networkOperator;
	}
	
	public int getNetworkType() {
		return networkType;
	}
	
	public String getOsName() {
		return osName;
	}
	
	public String getOsVersion() {
		return osVersion;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}
	public String getScreenSize() {
		// The result is formatted as "<width>x<height>", for example "1080x1920", and is "0x0"
		// before any load.
		StringBuilder sb = new StringBuilder();
		sb.append(screenWidth);
		sb.append('x');
		sb.append(screenHeight);
		return sb.toString();
	}
	public int getScreenWidth() {
		return screenWidth;
	}
	
	public void init(Context context) {
		this.context = context;
	}
	
	/**
	 * Returns true when any network whose type name is "WIFI" is connected. The Context set by
	 * init is required.
	 */
	public boolean isWiFiAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivityManager != null) {
			NetworkInfo[] aryNInfo = connectivityManager.getAllNetworkInfo();
			if(aryNInfo != null) {
				for (int i = 0; i < aryNInfo.length; i++) {
					if(aryNInfo[i].getTypeName().equals("WIFI") && aryNInfo[i].isConnected()) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	public boolean loadDeviceInfo() {
		return readDeviceInfo(context);
	}
	
	public boolean loadDeviceInfo(Context context) {
		return readDeviceInfo(context);
	}
	
	public void setOsName(String os) {
		// A null or empty name resets the value to "Android".
		if(os == null || os.length() < 1) {
			os = "Android";
		}
		osName = os;
	}
}
