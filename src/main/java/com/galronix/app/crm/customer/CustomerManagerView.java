/*
 * Callbacks a presenter uses to hand the activity a loaded customer list, or to report that
 * loading failed.
 */
package com.galronix.app.crm.customer;

import com.galronix.app.lib.common.base.BaseView;
import com.galronix.app.lib.common.bean.CustomerBean;

import java.util.List;

public interface CustomerManagerView extends BaseView {
    void getCustomerSuccess(List<CustomerBean> customerBeanList);

    void getCustomerFailed();
}
