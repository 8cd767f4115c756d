/*
 * Fixed build constants for the SDK library: release build, debug off, version name 1.0.0 with
 * version code 2.
 */
package com.qualevia.tapngosdk;

public final class SdkBuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.qualevia.tapngosdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.0";
}
