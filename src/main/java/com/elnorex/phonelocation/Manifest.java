package com.elnorex.phonelocation;

public final class Manifest {
  /**
   * Permission name used by JPush. It is the application id com.pritetia.location with a JPush suffix.
   */
  public static final class permission {
    /**
     * For jPush.
     */
    public static final String JPUSH_MESSAGE = "com.pritetia.location.permission.JPUSH_MESSAGE";
  }
}
