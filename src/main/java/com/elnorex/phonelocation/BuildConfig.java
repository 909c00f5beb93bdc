package com.elnorex.phonelocation;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.pritetia.location";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "twan_huawei";
  public static final int VERSION_CODE = 625888;
  public static final String VERSION_NAME = "62.58.88";
}
