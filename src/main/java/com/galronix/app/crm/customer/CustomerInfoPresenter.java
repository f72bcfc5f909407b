/*
 * Sends the form's CustomerBean to the CRM service to create or update a customer, running each
 * call on an IO thread and delivering results on the main thread. Each call stores its
 * subscription in the inherited disposable field and drives the view's loading state from request
 * start to request end. On success it reports back through CustomerInfoView, which the activity
 * implements to broadcast the change and close.
 */
package com.galronix.app.crm.customer;

import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.common.manager.UserManager;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CustomerInfoPresenter extends BasePresenter {
    private CustomerInfoView customerInfoView;

    public CustomerInfoPresenter(CustomerInfoView customerInfoView) {
        this.customerInfoView = customerInfoView;
    }

    /**
     * Fields go out as separate arguments in the order name, contact name, phone, type, value,
     * where type and value are the enum flag strings.
     */
    public void addCustomer(CustomerBean customerBean) {
        RetrofitFactory.getInstance().getService(CrmRequest.class).addCustomer(customerBean.getCustomerName(),
                customerBean.getContactName(), customerBean.getContactTel(), customerBean.getCustomerType(), customerBean.getCustomerValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CustomerBean>() {
                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        // Keeps this subscription on the presenter, replacing any earlier one.
                        CustomerInfoPresenter.this.disposable = d;
                        customerInfoView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        // Hides the loading state that onRequestStart showed.
                        customerInfoView.stopRequest();
                    }

                    @Override
                    protected void onSuccess(BaseResponse<CustomerBean> t) throws Exception {
                        // The CustomerBean returned by the server is handed to the view.
                        customerInfoView.addCustomerSuccess(t.getResult());
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                });
    }

    public void modifyCustomer(CustomerBean customer) {
        // Modify also sends the logged-in user's id from UserManager and the customer's id from
        // the bean, ahead of the same five fields.
        RetrofitFactory.getInstance().getService(CrmRequest.class).modifyCustomer(UserManager.getPerson().getId(),
                customer.getCustomer_id(), customer.getCustomerName(),
                customer.getContactName(), customer.getContactTel(), customer.getCustomerType(), customer.getCustomerValue())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        CustomerInfoPresenter.this.disposable = d;
                        customerInfoView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        customerInfoView.stopRequest();
                    }

                    @Override
                    protected void onSuccess(BaseResponse t) throws Exception {
                        customerInfoView.modifyCustomerSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                });
    }
}
