package com.sytano.old_trafford_time;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
