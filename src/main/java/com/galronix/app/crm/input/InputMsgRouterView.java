/*
 * Callbacks the presenter invokes on the main thread after each of its three requests succeeds.
 */
package com.galronix.app.crm.input;

import com.galronix.app.lib.common.base.BaseView;

public interface InputMsgRouterView extends BaseView {
    void verifyNotPassSucceed();

    void modifyPersonInfoSuccess();

    void sendVerificationCodeSuccess();
}
