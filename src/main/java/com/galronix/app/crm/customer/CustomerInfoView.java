/*
 * Callbacks the presenter uses to tell the customer form that an add or modify succeeded.
 */
package com.galronix.app.crm.customer;

import com.galronix.app.lib.common.base.BaseView;
import com.galronix.app.lib.common.bean.CustomerBean;

public interface CustomerInfoView extends BaseView {
    void addCustomerSuccess(CustomerBean customerBean);

    void modifyCustomerSuccess();
}
