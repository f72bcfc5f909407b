/*
 * Loads the customer list for the view and reports the outcome through CustomerManagerView. The
 * network call, the response-code check and the sorting run off the main thread. The callbacks
 * that touch the view run on the main thread. The request's Disposable is stored in the
 * presenter's disposable field as soon as the request starts.
 */
package com.galronix.app.crm.customer;

import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.retrofit.Exception.ResponseErrorException;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.ui.sortview.SortUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CustomerManagerPresenter extends BasePresenter {

    /**
     * The screen that receives the results; it is set once in the constructor.
     */
    private CustomerManagerView customerManagerView;

    public CustomerManagerPresenter(CustomerManagerView customerManagerView) {
        this.customerManagerView = customerManagerView;
    }

    public void getCustomerList() {
        // Each call starts a new request, and the disposable field then refers to the latest one.
        RetrofitFactory.getInstance().getService(CrmRequest.class).listCustomer()
                .map(new Function<BaseResponse<List<CustomerBean>>, BaseResponse<List<CustomerBean>>>() {
                    @Override
                    public BaseResponse<List<CustomerBean>> apply(@NonNull BaseResponse<List<CustomerBean>> response) throws Exception {
                        // A response code that is not OK becomes an exception, so it reaches
                        // onCodeError instead of onSuccess.
                        if (!AppConfig.isRequestOk(response.getCode())) {
                            throw new ResponseErrorException(response);
                        }
                        // Every bean goes through adapterSortMoldel before the list is passed to
                        // fillDataAddOlder. The sorted list then replaces the result that the view
                        // receives.
                        for (CustomerBean bean : response.getResult()) {
                            bean.adapterSortMoldel();
                        }
                        return response.setResult(SortUtils.fillDataAddOlder(response.getResult()));
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CustomerBean>>() {
                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        // Saved on the presenter so the running request can be reached through the
                        // disposable field.
                        CustomerManagerPresenter.this.disposable = d;
                    }

                    @Override
                    protected void onSuccess(BaseResponse<List<CustomerBean>> response) throws Exception {
                        customerManagerView.getCustomerSuccess(response.getResult());
                    }

                    @Override
                    protected void onCodeError(BaseResponse<List<CustomerBean>> response) throws Exception {
                        // The base handling runs first, and then the view is told that the load
                        // failed.
                        super.onCodeError(response);
                        customerManagerView.getCustomerFailed();
                    }

                    @Override
                    protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                        // Network and other errors end the same way as a bad response code, so the
                        // activity has a single failure path.
                        customerManagerView.getCustomerFailed();
                    }
                });
    }
}
