package com.xh.basicliteracy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.xh.basicliteracy";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "v1.9.3.20221027";
  public static final int VERSION_CODE = 84;
}
