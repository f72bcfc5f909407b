/*
 * Runs the login as one RxJava chain: request a token with the RSA-encoded password and device
 * IMEI, then load the person record, then the CRM user. Each step checks the response code and
 * throws ResponseErrorException to stop the chain, and any error clears the saved login through
 * doOnError. Results are written into shared state (AppConfig.XAuthorization, UserManager,
 * SharedPreferenceHelper, UserToken) before the next request is made. Requests run on the io
 * scheduler and callbacks on the main thread, where the view is told when the request starts, when
 * it ends and when it succeeds.
 */
package com.galronix.app.crm.login;

import android.text.TextUtils;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.api.CommonRequest;
import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.bean.Person;
import com.galronix.app.lib.common.bean.User;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.manager.UserManager;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.retrofit.Exception.ResponseErrorException;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.utils.AndroidUtil;
import com.galronix.app.lib.common.utils.RSAUtils;
import com.galronix.lib.retrofit.extension.UserToken;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {
    /**
     * Receives start, stop and success notifications for every login run by this presenter.
     */
    private LoginView loginView;

    public LoginPresenter(LoginView loginView) {
        this.loginView = loginView;
    }

    /**
     * 登录
     */
    public void login(String account, String pwd) {
        // XAuthorization is set again only when the token step succeeds, so any earlier failure
        // leaves it null.
        AppConfig.XAuthorization = null;//将旧的token置空
        //获取token
        RetrofitFactory.getInstance()
                .getLoginService(CommonRequest.class)
                .getToken(account, RSAUtils.RSAEncode(pwd), AndroidUtil.getImei(AppConfig.application))
                .doOnNext(response -> {
                    if (AppConfig.isRequestOk(response.getCode())) {
                        // A success code with a null or empty menu list becomes an error carrying
                        // a permission message, thrown before any token or account is stored.
                        if (response.getResult().getMenus() == null || response.getResult().getMenus().isEmpty()) {
                            response.setMessage(AppConfig.getString(R.string.user_not_have_permission_operate));
                            throw new ResponseErrorException(response);
                        }
                        // The token is saved in memory, in UserManager, in preferences and in
                        // UserToken before the person request below is issued.
                        AppConfig.XAuthorization = response.getResult().getAccess_token();
                        UserManager.setTokenBack(response.getResult());
                        SharedPreferenceHelper.saveAccount(account);
                        SharedPreferenceHelper.setLogin(true);
                        SharedPreferenceHelper.saveTokenBack(response.getResult());
                        // The extension RetrofitFactory's TokenAuthenticator refreshes with these.
                        UserToken.INSTANCE.setAccessToken(response.getResult().getAccess_token());
                        UserToken.INSTANCE.setRefreshToken(response.getResult().getRefresh_token());

                    } else {
                        throw new ResponseErrorException(response);
                    }
                })
                //获取登录人信息
                .flatMap(tokenBackBaseResponse -> RetrofitFactory.getInstance().getLoginService(CommonRequest.class).getPersonInfo())
                .doOnNext(new Consumer<BaseResponse<Person>>() {
                    @Override
                    public void accept(BaseResponse<Person> personBaseResponse) throws Exception {
                        if (AppConfig.isRequestOk(personBaseResponse.getCode())) {
                            // A person without servs is logged off at once and rejected with a
                            // "cannot log in" message; doOnError then calls loginOff again.
                            if (TextUtils.isEmpty(personBaseResponse.getResult().getServs())) {
                                SharedPreferenceHelper.loginOff();
                                personBaseResponse.setMessage(AppConfig.getString(R.string.can_not_login));
                                throw new ResponseErrorException(personBaseResponse);
                            }

                            UserManager.setPerson(personBaseResponse.getResult());
                            SharedPreferenceHelper.savePerson(personBaseResponse.getResult());
                            // Signs the person id, as a string, into Umeng analytics and records a
                            // "login" event.
                            MobclickAgent.onProfileSignIn(String.valueOf(personBaseResponse.getResult().getId()));
                            MobclickAgent.onEvent(AppConfig.getApplication(), "login");
                        } else {
                            // A failure here or in the user step clears the saved login state in
                            // doOnError below.
                            throw new ResponseErrorException(personBaseResponse);
                        }
                    }
                })
                .flatMap(new Function<BaseResponse<Person>, ObservableSource<BaseResponse<User>>>() {
                    @Override
                    public ObservableSource<BaseResponse<User>> apply(BaseResponse<Person> personBaseResponse) throws Exception {
                        // The user comes from CrmRequest through getService, unlike the two
                        // earlier calls, which use getLoginService.
                        return RetrofitFactory.getInstance().getService(CrmRequest.class).getUser();
                    }
                })
                .doOnNext(new Consumer<BaseResponse<User>>() {
                    @Override
                    public void accept(BaseResponse<User> userBaseResponse) throws Exception {
                        if (AppConfig.isRequestOk(userBaseResponse.getCode())) {
                            UserManager.setUser(userBaseResponse.getResult());
                            SharedPreferenceHelper.saveUser(userBaseResponse.getResult());
                        } else {
                            throw new ResponseErrorException(userBaseResponse);

                        }
                    }
                })
                // Any failed step, by code or network, undoes the login saved by the token step.
                .doOnError(throwable -> SharedPreferenceHelper.loginOff())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<User>(1) {
                    @Override
                    protected void onRequestStart(Disposable d) {
                        super.onRequestStart(d);
                        // Stores this run's disposable in the inherited field, replacing the
                        // handle from any earlier login.
                        LoginPresenter.this.disposable = d;
                        loginView.startRequest();
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                        // Runs at the end of a request, so the view's loading state is cleared
                        // whether the login ends in success or failure.
                        loginView.stopRequest();
                    }

                    @Override
                    protected void onSuccess(BaseResponse<User> t) throws Exception {
                        loginView.loginSuccess();
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                });


    }

}
