package com.zalmeNix.adSys;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
