package com.aliyun.rts;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.aliyun.rts";
  public static final String BUILD_TYPE = "release";
}
