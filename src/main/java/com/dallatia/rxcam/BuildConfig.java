package com.dallatia.rxcam;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dallatia.cortexview";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cortexview";
  public static final int VERSION_CODE = 337;
  public static final String VERSION_NAME = "1.0.3";
}
