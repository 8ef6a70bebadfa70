package com.valdavio.replicapp.rockandpop;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.valdavio.replicapp.rockandpop";

  public static final String BUILD_TYPE = "release";

  public static final boolean CACHE_LOGS = false;

  public static final boolean DEBUG = false;

  public static final String FLAVOR = "android";

  public static final int LOGIN_TYPE = 1;

  public static final int LOG_LEVEL = 0;

  public static final int PLAYER_TYPE = 1;

  public static final boolean SEND_DEBUG_ON_SHAKE = false;

  public static final int VERSION_CODE = 300;

  public static final String VERSION_NAME = "20.7.160.0";

}
