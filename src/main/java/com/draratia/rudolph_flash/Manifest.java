package com.draratia.rudolph_flash;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Permission name string, prefixed with the app package.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.draratia.rudolph_flash.permission.C2D_MESSAGE";
  }
}
