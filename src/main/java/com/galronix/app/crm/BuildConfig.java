package com.galronix.app.crm;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galronix.app.crm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "eav";
  public static final int VERSION_CODE = 201001002;
  public static final String VERSION_NAME = "2.1.10_r2";
  public static final String URL_DATA = "https://crm.company.example:38080/crm/";
  public static final String URL_LOGIN = "https://ms.company.example:18080/ms/";
  public static final String SERVER_TYPE = "EAV";
  public static final String DGPS_DC_URL = "http://bigdata.work1.company.example";
}
