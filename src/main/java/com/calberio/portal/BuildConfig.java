package com.calberio.portal;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calberio.portal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "g_fcm_release";
  public static final int VERSION_CODE = 629;
  public static final String VERSION_NAME = "7.3.0";
  public static final String SERVER_URL = "https://app.schoolhub.example/";
  public static final String PAY_URL = "https://paycentre.example/";
  public static final boolean FEATURE_ONE_ENABLED = false;
  public static final boolean FEATURE_TWO_ENABLED = false;
  public static final boolean FEATURE_THREE_ENABLED = false;
  public static final String STICKER_PROVIDER_AUTHORITY = "com.calberio.portal.stickercontentprovider";
}
