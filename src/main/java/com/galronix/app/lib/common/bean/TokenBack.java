package com.galronix.app.lib.common.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Result of auth/login: the access and refresh tokens and the menus granted to the account.
 */
public class TokenBack implements Serializable {
    private String access_token;
    private String refresh_token;
    private List<MainMenu> menus;

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public List<MainMenu> getMenus() {
        return menus;
    }
}
