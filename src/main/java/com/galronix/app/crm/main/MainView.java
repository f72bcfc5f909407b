/*
 * Main screen callbacks for the outcome of a user reload and a completed logout.
 */
package com.galronix.app.crm.main;

import com.galronix.app.lib.common.base.BaseView;

public interface MainView extends BaseView {
    void refreshUserSuccess();

    void refreshUserFailed();

    void loginOffSuccess();
}
