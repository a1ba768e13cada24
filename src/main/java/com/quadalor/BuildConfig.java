package com.quadalor;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brasanix.wldh";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "App2_wifi";
  public static final int VERSION_CODE = 7608;
  public static final String VERSION_NAME = "7.6.8";
}
