package com.velretix.musen;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
