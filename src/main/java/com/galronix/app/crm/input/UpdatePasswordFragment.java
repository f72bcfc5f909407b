/*
 * Screen for changing the password: it checks the old, new and confirm fields, then sends the new
 * and old passwords, each RSA-encoded, to the login service. A response whose code passes
 * AppConfig.isRequestOk closes the host activity, and any other code shows the server's message in
 * a dialog. An HTTP error shows a toast and then reads the error body as a BaseResponse; certain
 * codes in it log the user off. The pending request is disposed in onDestroyView.
 */
package com.galronix.app.crm.input;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.InputFilter;
import android.text.TextUtils;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.api.CommonRequest;
import com.galronix.app.lib.common.base.BaseFragment;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.manager.ActivityManager;
import com.galronix.app.lib.common.retrofit.Exception.RequestException;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.utils.AndroidUtil;
import com.galronix.app.lib.common.utils.RSAUtils;
import com.galronix.app.lib.common.utils.ToastUtil;
import com.galronix.app.lib.ui.dialog.ConfirmDialog;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.adapter.rxjava2.HttpException;

public class UpdatePasswordFragment extends BaseFragment {
  @BindView(R.id.til_old_pwd)
  TextInputLayout tilOldPwd;
  @BindView(R.id.til_new_pwd)
  TextInputLayout tilNewPwd;
  @BindView(R.id.til_sure_pwd)
  TextInputLayout tilSurePwd;

  /**
   * oldPwd and newPwd are filled by checkInput and read by onSureUpdate, so checkInput has to run
   * first.
   */
  private String oldPwd;
  private String newPwd;
  /**
   * Kept so that onDestroyView can cancel a request that is still running.
   */
  private Disposable disposable;

  @Override
  protected int getContentViewId() {
    return R.layout.fragment_update_password;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    // Each field blocks emoji. The old password takes up to 18 characters, as login does; the new
    // ones take at most 12, so with the 6 to 18 check below a new password is in practice 6 to 12
    // characters.
    tilOldPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), AndroidUtil.emojiFilter(getActivity())});
    tilNewPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), AndroidUtil.emojiFilter(getActivity())});
    tilSurePwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(12), AndroidUtil.emojiFilter(getActivity())});
  }

  public void onSureUpdate() {
    if (!checkInput()) return;
    // Progress is shown before the call; both the success and the error callbacks end it with
    // stopRequest.
    startRequest();
    // Argument order is new password, then old; each is encoded separately, and the untrimmed text
    // is what gets sent.
    disposable = RetrofitFactory.getInstance().getLoginService(CommonRequest.class).modifyUserPassword(RSAUtils.RSAEncode(newPwd), RSAUtils.RSAEncode(oldPwd))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(baseResponse -> {
          // Success is decided by the code inside the body, not by the HTTP status; when the code
          // is not accepted the activity stays open.
          if (AppConfig.isRequestOk(baseResponse.getCode())) {
            modifyPasswordSuccess();
          } else {
            ConfirmDialog.newBuilder(mActivity).setMessage(baseResponse.getMessage()).build().show();
          }
          stopRequest();
        }, throwable -> {
          // Only HttpException gets a toast and body parsing; every other error just ends the
          // progress.
          if (throwable instanceof HttpException) {
            ToastUtil.showShort(RequestException.Companion.getMessage(throwable));
            try {
            HttpException httpException = (HttpException) throwable;
            //此处为实际需要收到服务器返回错误信息
            ResponseBody responseBody = httpException.response().errorBody();
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // request the entire body.
            Buffer buffer = source.buffer();
            // Uses the charset declared in the content type, or UTF-8 when none is declared.
            Charset UTF8 = responseBody.contentType().charset(Charset.forName("UTF-8"));
            // Reads from a clone, so the response's own buffer is not consumed.
            String body = buffer.clone().readString(UTF8);

            BaseResponse response = new Gson().fromJson(body, BaseResponse.class);
            // && binds tighter than ||, so this means -207 ≤ code ≤ -200, or code == -105: -203
            // and -105 log off, while -199 and -208 do not.
            if (Integer.parseInt(response.getCode()) >= -207 && Integer.parseInt(response.getCode()) <= -200 || Integer.parseInt(response.getCode()) == -105) {
                ActivityManager.getInstance().logoff();
            }
            } catch (Exception e) {
            }
          }
          stopRequest();
        });
  }

  /**
   * The host activity closes, so the whole screen goes away, not just this fragment.
   */
  public void modifyPasswordSuccess() {
    mActivity.finish();
  }


  /**
   * Checks old, new and confirm in that order and stops at the first failure; each field that
   * passes has its error cleared. The old password is only required to be non-empty. Lengths are
   * measured after trim, so " abcde " counts as 5 characters and is rejected.
   */
  private boolean checkInput() {
    oldPwd = tilOldPwd.getEditText().getText().toString();
    if (TextUtils.isEmpty(oldPwd)) {
      tilOldPwd.setError(getString(R.string.input_oldpwd_empty));
      return false;
    } else {
      tilOldPwd.setError(null);
    }

    newPwd = tilNewPwd.getEditText().getText().toString();
    if (TextUtils.isEmpty(newPwd)) {
      tilNewPwd.setError(getString(R.string.input_newpwd_empty));
      return false;
    } else if (newPwd.trim().length() < 6 || newPwd.trim().length() > 18) {
      tilNewPwd.setError(AppConfig.getString(R.string.illegal_password_length));
      return false;
    }else if (newPwd.isEmpty()) {
      tilNewPwd.setError(AppConfig.getString(R.string.please_enter_password));
      return false;
    } else {
      tilNewPwd.setError(null);
    }

    String surePwd = tilSurePwd.getEditText().getText().toString();
    if (TextUtils.isEmpty(surePwd)) {
      tilSurePwd.setError(getString(R.string.input_surepwd_empty));
      return false;
    } else if (surePwd.trim().length() < 6 || surePwd.trim().length() > 18) {
      tilSurePwd.setError(AppConfig.getString(R.string.illegal_password_length));
      return false;
    }else if (surePwd.isEmpty()) {
      tilSurePwd.setError(AppConfig.getString(R.string.please_enter_password));
      return false;
    } else {
      tilSurePwd.setError(null);
    }

    // Compares the untrimmed strings; a mismatch shows a dialog rather than a field error.
    if (!newPwd.equals(surePwd)) {
      ConfirmDialog.newBuilder(mActivity).setMessage(R.string.input_hint_pwd_unmatch).build().show();
      return false;
    }

    return true;
  }

  @Override
  public void onDestroyView() {
    // Stops the request so that its callbacks cannot reach a fragment whose views are gone.
    if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    super.onDestroyView();
  }
}
