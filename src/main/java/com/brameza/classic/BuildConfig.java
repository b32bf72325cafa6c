package com.brameza.classic;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brameza.classic";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 221018;
  public static final String VERSION_NAME = "22.1.0.18";
}
