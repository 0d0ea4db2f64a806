package com.cylazo.qmjywyh;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
