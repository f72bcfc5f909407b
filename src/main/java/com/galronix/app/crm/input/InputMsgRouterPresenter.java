/*
 * Runs three server requests for the input screen: contract verification, sending a verification
 * code, and changing the user's phone and avatar. Each call is subscribed on the io scheduler and
 * delivered on the Android main thread through a BaseObserver subclass. Its start hook stores the
 * Disposable and tells the view to show progress, its end hook tells the view to stop, and its
 * success hook calls the matching InputMsgRouterView method. The three methods share the single
 * disposable field, so starting one request replaces the handle of the previous one.
 */
package com.galronix.app.crm.input;

import com.galronix.app.lib.common.api.CommonRequest;
import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.base.BasePresenter;
import com.galronix.app.lib.common.manager.UserManager;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class InputMsgRouterPresenter extends BasePresenter {

  /**
   * Receives every progress and success callback; set once in the constructor and never replaced.
   */
  private InputMsgRouterView inputMsgRouterView;


  public InputMsgRouterPresenter(InputMsgRouterView inputMsgRouterView) {
    this.inputMsgRouterView = inputMsgRouterView;
  }

  public void verifyContract(String contractId, String verifyResult, String reason) {
    // Goes through getService with CrmRequest, whereas the other two requests use getLoginService
    // with CommonRequest.
    RetrofitFactory.getInstance().getService(CrmRequest.class).verifyContract(contractId, verifyResult, reason)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override
          protected void onRequestStart(Disposable d) {
            super.onRequestStart(d);
            // Overwrites any handle from an earlier request made through this presenter.
            disposable = d;
            inputMsgRouterView.startRequest();
          }

          @Override
          protected void onRequestEnd() {
            super.onRequestEnd();
            inputMsgRouterView.stopRequest();
          }

          @Override
          protected void onSuccess(BaseResponse baseResponse) throws Exception {
            // The response body is not read; the view is only told the verification was recorded.
            inputMsgRouterView.verifyNotPassSucceed();
          }

          @Override
          protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

          }
        });
  }

  /**
   * The phone and the code type are both sent along with the code request.
   */
  public void sendVerificationCode(String phone, final String type) {
    RetrofitFactory.getInstance().getLoginService(CommonRequest.class).sendVerificationCode(phone, type)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override
          protected void onRequestStart(Disposable d) {
            super.onRequestStart(d);
            disposable = d;
            inputMsgRouterView.startRequest();
          }

          @Override
          protected void onRequestEnd() {
            super.onRequestEnd();
            inputMsgRouterView.stopRequest();
          }

          @Override
          protected void onSuccess(BaseResponse baseResponse) throws Exception {
            inputMsgRouterView.sendVerificationCodeSuccess();
          }

          @Override
          protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

          }
        });
  }

  public void modifyPersonInfo(final String phone, String code, String avatar) {
    // phone is final because the success callback below captures it.
    RetrofitFactory.getInstance().getLoginService(CommonRequest.class).modifyPersonInfo(phone, code, avatar)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new BaseObserver() {
          @Override
          protected void onRequestStart(Disposable d) {
            super.onRequestStart(d);
            // Here the view is notified before the handle is stored, the reverse of the other two
            // requests.
            inputMsgRouterView.startRequest();
            disposable = d;
          }
          @Override
          protected void onRequestEnd() {
            super.onRequestEnd();
            inputMsgRouterView.stopRequest();
          }

          @Override
          protected void onSuccess(BaseResponse baseResponse) throws Exception {
            // The locally kept phone changes only after the server accepts the change, and before
            // the view is notified.
            UserManager.updatePhone(phone);
            inputMsgRouterView.modifyPersonInfoSuccess();
          }

          @Override
          protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

          }
        });
  }
}
