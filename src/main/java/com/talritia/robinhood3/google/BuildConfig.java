package com.talritia.robinhood3.google;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
