package com.dratara.phonetracker;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
