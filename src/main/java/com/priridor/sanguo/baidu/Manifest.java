package com.priridor.sanguo.baidu;

public final class Manifest {
  public static final class permission {
    /**
     * Allows an application to receive push messages from Mi cloud.
     */
    public static final String MIPUSH_RECEIVE = ".permission.MIPUSH_RECEIVE";
  }
}
