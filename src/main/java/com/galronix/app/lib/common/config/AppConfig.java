/*
 * Holds process-wide static configuration: server response codes, request header values, base URLs
 * and a server type that stay null until assigned, the build type string, and the Application
 * instance that getString reads resources through.
 */
package com.galronix.app.lib.common.config;

import android.app.Application;

public class AppConfig {
    //true 打印log false 不打印
    public static final boolean PRINT_LOG = true;

    //status=000000 请求成功， 000001 请求失败
    public static final int EXITDURATION = 200;   //两次退出操作间隔时间

    public static final int DEMAND_CREATE_SUCCESS = 100;

    public static final String REQUEST_CODE_SUCCESS = "000000";//请求成功
    public static final String REQUEST_CODE_FAILD = "000001";//请求失败
    public static final String REQUEST_CDOE_TOKEN_EFFECT = "-204";//token过期
    public static final String SUCCESS_CODE = "000000";


    public static String XAuthorization;

    public static String URL_LOGIN;
    public static String URL_DATA;
    public static String SERVER_TYPE;

    public final static String XRequester = "crm";

    /**
     * Compared against BuildType.DEBUG's value when the HTTP client is built, so only the exact
     * string "debug" turns on the debug interceptors.
     */
    public static String BUILD_TYPE = "release"; // debug or preview or release



    /**
     * Calls equals on the success code rather than on the argument, so a null code yields false
     * instead of throwing.
     */
    public static boolean isRequestOk(String requestCode) {
        return REQUEST_CODE_SUCCESS.equals(requestCode);
    }


    public static Application application;


    public static Application getApplication() {
        return application;
    }

    /**
     * Must run before getString, which otherwise dereferences a null application.
     */
    public static void setApplication(Application application) {
        AppConfig.application = application;
    }

    public static String getString(int resId) {
        return getApplication().getString(resId);
    }

    /**
     * Exact, case-sensitive match against the enum values: "debug" gives DEBUG, while "Debug" or
     * any unknown string gives null.
     */
    public static BuildType getBuildType(String type) {
        if (BuildType.DEBUG.getValue().equals(type)) {
            return BuildType.DEBUG;
        } else if (BuildType.PREVIEW.getValue().equals(type)) {
            return BuildType.PREVIEW;
        } else if (BuildType.RELEASE.getValue().equals(type)) {
            return BuildType.RELEASE;
        } else {
            return null;
        }
    }

    public enum BuildType {
        DEBUG("debug"),
        PREVIEW("preview"),
        RELEASE("release");

        final String value;

        BuildType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

    }


}
