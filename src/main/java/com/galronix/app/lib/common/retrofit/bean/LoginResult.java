package com.galronix.app.lib.common.retrofit.bean;

/**
 * Result of OtherApi.login; no field of it is read.
 */
public class LoginResult {
}
