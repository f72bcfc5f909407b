/*
 * Loads one customer's details from the CRM service and reports the outcome to the view. The
 * request is subscribed on an io thread and its results are observed on the main thread, so the
 * view callbacks can touch widgets directly. Success reaches getCustomerInfoSuccess, while a
 * server error code and a request failure both reach getCustomerInfoFailed.
 */
package com.galronix.app.crm.customer;

import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.bean.CustomerInfo;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CustomerDetailPresenter extends BasePresenter {

    private CustomerDetailView customerDetailView;

    public CustomerDetailPresenter(CustomerDetailView customerDetailView) {
        this.customerDetailView = customerDetailView;
    }

    public void getCustomerInfo(int customer_id) {
        RetrofitFactory.getInstance().getService(CrmRequest.class)
                .getCustomerInfo(customer_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CustomerInfo>() {
                    @Override
                    protected void onRequestStart(Disposable disposable) {
                        super.onRequestStart(disposable);
                        // Keeps this request's subscription in the field inherited from
                        // BasePresenter. Each new call replaces the stored subscription.
                        CustomerDetailPresenter.this.disposable = disposable;
                    }

                    @Override
                    protected void onSuccess(BaseResponse<CustomerInfo> response) throws Exception {
                        customerDetailView.getCustomerInfoSuccess(response.getResult());
                    }

                    @Override
                    protected void onCodeError(BaseResponse<CustomerInfo> response) throws Exception {
                        // The base error-code handling runs first, then the view is told the load
                        // failed.
                        super.onCodeError(response);
                        customerDetailView.getCustomerInfoFailed();
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean netWorkError) throws Exception {
                        // netWorkError is not consulted, so network and other failures take the
                        // same path to the view.
                        customerDetailView.getCustomerInfoFailed();
                    }
                });
    }
}
