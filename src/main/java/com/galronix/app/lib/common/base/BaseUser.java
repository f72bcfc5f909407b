package com.galronix.app.lib.common.base;

/**
 * @desc Base User
 */
public interface BaseUser {
    /**
     * The user's id and token, both as strings.
     */
    String getUserId();

    String getToken();

}
