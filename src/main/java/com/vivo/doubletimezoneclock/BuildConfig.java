package com.vivo.doubletimezoneclock;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.vivo.doubletimezoneclock";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xxhdpiVos_4_1OverseasAndroid_34";
  public static final String FLAVOR_resoultion = "xxhdpi";
  public static final String FLAVOR_romVersion = "vos_4_1";
  public static final String FLAVOR_osVersion = "vos_4_1";
  public static final int MODEL1 = 1;
  public static final int MODEL2 = 2;
  public static final int MODEL3 = 3;
  public static final int MODEL4 = 4;
  public static final int MODEL5 = 5;
  public static final int VMODEL0_1 = 1;
  public static final int VMODEL1 = 10;
  public static final int VMODEL2 = 20;
  public static final int VMODEL3 = 30;
  public static final int VMODEL4 = 40;
  public static final int VMODEL5 = 50;
  public static final int CUR_MODEL=100;
  public static final int CUR_VMODEL=100;
  public static final String FLAVOR_area = "overseas";
  public static final String FLAVOR_platform = "android_34";
  public static final int VERSION_CODE = 24000010;
  public static final String VERSION_NAME = "24.0.0.10";
}
