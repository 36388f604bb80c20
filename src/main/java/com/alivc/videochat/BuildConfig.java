package com.alivc.videochat;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.alivc.videochat";
  public static final String BUILD_TYPE = "release";
  public static final boolean BUILD_INTERACTIVE = true;
}
