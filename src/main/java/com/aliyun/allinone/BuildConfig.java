package com.aliyun.allinone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.allinone";
  public static final String BUILD_TYPE = "release";
  public static final String BUILD_ID = "27322494";
  public static final String BUILD_TIME = "221202105700";
  public static final String COMMIT_ID = "f7830c1";
  public static final String COMPONENT_ID = "110101";
  public static final String COMPONENT_LIST = "[rtc, live_pusher, player, queen]";
  public static final long VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.6.0";
}
