/*
 * Presenter for the main screen that runs two network calls and reports to the MainView given at
 * construction. refreshUser loads the current user on an io thread and stores it through
 * UserManager on the main thread. It then signals success, or signals failure for an error code, a
 * transport error or an empty result. loginOff calls the logout endpoint of the login service,
 * wraps the call in startRequest and stopRequest, and reports success.
 */
package com.galronix.app.crm.main;

import com.galronix.app.lib.common.api.CommonRequest;
import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.bean.User;
import com.galronix.app.lib.common.manager.UserManager;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainPresenter extends BasePresenter {
    private MainView mainView;

    public MainPresenter(MainView mainView) {
        this.mainView = mainView;
    }

    public void refreshUser() {
        RetrofitFactory.getInstance().getService(CrmRequest.class)
                .getUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>() {
                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        // Only this call stores its Disposable in the presenter's inherited
                        // disposable field; loginOff keeps no reference to its subscription.
                        MainPresenter.this.disposable = d;
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                    }

                    @Override
                    protected void onSuccess(BaseResponse<User> userBaseResponse) throws Exception {
                        // A null response or a null result counts as a failed reload.
                        if (userBaseResponse != null && userBaseResponse.getResult() != null) {
                            // The user is saved before the view is told, so refreshUserSuccess can
                            // already read the new value from UserManager.
                            UserManager.setUser(userBaseResponse.getResult());
                            mainView.refreshUserSuccess();
                        } else {
                            mainView.refreshUserFailed();
                        }

                    }

                    @Override
                    protected void onCodeError(BaseResponse<User> baseResponse) throws Exception {
                        // Base handling of the error code runs first; the view then gets the same
                        // failure callback as for a transport error or an empty result.
                        super.onCodeError(baseResponse);
                        mainView.refreshUserFailed();
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {
                        mainView.refreshUserFailed();
                    }
                });
    }

    public void loginOff() {
        // Goes through getLoginService with CommonRequest rather than getService with CrmRequest
        // as refreshUser does.
        RetrofitFactory.getInstance().getLoginService(CommonRequest.class)
                .logout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        // startRequest on subscribe and stopRequest at the end bracket the logout
                        // call so the view can show and hide progress; refreshUser drives neither.
                        mainView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        mainView.stopRequest();
                    }

                    @Override
                    protected void onSuccess(BaseResponse baseResponse) throws Exception {
                            mainView.loginOffSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable t, boolean isNetWorkError) throws Exception {

                    }
                });
    }
}
