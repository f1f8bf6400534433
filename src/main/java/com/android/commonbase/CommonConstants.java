/*
 * Fixed build settings for this module: release build type, debug off, version 2.0.0 and a 20000
 * ms (20 second) timeout value.
 */
package com.android.commonbase;

public final class CommonConstants {
  public static final String APPLICATION_ID = "com.android.commonbase";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final String VERSION_NAME = "2.0.0";
  public static final boolean DEBUG = false;
  public static final int TIMEOUT_MS = 20000;
}
