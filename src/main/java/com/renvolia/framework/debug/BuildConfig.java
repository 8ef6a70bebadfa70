/**
 * Automatically generated file. DO NOT MODIFY
 */
package com.renvolia.framework.debug;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.renvolia.framework.debug";
  public static final String BUILD_TYPE = "release";
}
