/*
 * Callbacks through which the customer detail presenter hands the activity a loaded customer or
 * reports a failed load.
 */
package com.galronix.app.crm.customer;

import com.galronix.app.lib.common.base.BaseView;
import com.galronix.app.lib.common.bean.CustomerInfo;

public interface CustomerDetailView extends BaseView {

    void getCustomerInfoSuccess(CustomerInfo customerInfo);

    void getCustomerInfoFailed();
}
