/*
 * Callback the login presenter uses to report a completed login.
 */
package com.galronix.app.crm.login;

import com.galronix.app.lib.common.base.BaseView;

public interface LoginView extends BaseView {
    /**
     * 登录成功
     */
    void loginSuccess();
}
