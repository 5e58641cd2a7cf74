package com.priridor.sanguo.baidu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
