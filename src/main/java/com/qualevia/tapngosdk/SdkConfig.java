package com.qualevia.tapngosdk;

import com.qualevia.tapngosdk.common.SdkUtils;

public class SdkConfig {
	public static final int SDK_VERSION_CODE = 1;
	//default value `false'
	private static volatile boolean debugEnabled;
	
	public static String getSdkVersion(){
		return SdkUtils.getSdkVersion();
	}
	
	/**
	 * check whether SDK debug mode enabled
	 */
	public static boolean isDebugEnabled(){
		return debugEnabled;
	}

	/**
	 * enable or disabled SDK debug mode
	 */
	public static void setDebugEnabled(boolean debugEnabled) {
		SdkConfig.debugEnabled = debugEnabled;
	}
}
