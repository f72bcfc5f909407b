/*
 * Collects an account and password, checks them locally, and passes them to LoginPresenter, which
 * performs the network login and calls back loginSuccess through LoginView. The click handler uses
 * the presenter created in initArguments, and the bound view fields are filled by
 * LoginActivity_ViewBinding. On success the screen records a login event carrying the typed
 * account, opens MainActivity and then leaves itself. A footer label shows the server type, build
 * type and app version.
 */
package com.galronix.app.crm.login;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.BuildConfig;
import com.galronix.app.crm.R;
import com.galronix.app.crm.main.MainActivity;
import com.galronix.app.datacollection.EavDcAgent;
import com.galronix.app.datacollection.EavDcConfig;
import com.galronix.app.datacollection.bean.LoginData;
import com.galronix.app.datacollection.bury.CrmBuryCode;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.manager.UserManager;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.utils.AndroidUtil;
import com.galronix.app.lib.common.utils.NoDoubleClickHelper;
import com.galronix.app.lib.common.utils.StringUtil;
import com.galronix.app.lib.common.utils.ToastUtil;
import com.galronix.app.lib.ui.UIHelper.T;
import com.google.gson.Gson;

import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView {
    @BindView(R.id.til_account)
    TextInputLayout tilAccount;
    @BindView(R.id.til_pwd)
    TextInputLayout tilPwd;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tvEnvironment)
    TextView tvEnvironment;

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        // All login requests from the click handler go through this presenter, which reports back
        // to this activity as its LoginView.
        mPresenter = new LoginPresenter(this);
        // Prefills the account that LoginPresenter saved after the last token request that
        // succeeded.
        tilAccount.getEditText().setText(SharedPreferenceHelper.getAccount());
        // The raw account is capped at 50 characters; the password cap of 18 below matches the
        // upper bound of the length check in the click handler.
        tilAccount.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50), AndroidUtil.emojiFilter(this)});
        tilPwd.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), AndroidUtil.emojiFilter(this)});
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        btnLogin.setOnClickListener((v) -> {
            // Validation and login run only when NoDoubleClickHelper.tryClick returns true for
            // this view.
            if (NoDoubleClickHelper.tryClick(v)) {
                String account = tilAccount.getEditText().getText().toString();
                String pwd = tilPwd.getEditText().getText().toString();

                // Checks run in order and stop at the first failure with a toast, so the pattern
                // checks below never see an empty account.
                if (TextUtils.isEmpty(account)) {
                    T.showShort(instance, R.string.login_name_empty_hint);
                    return;
                } else if (TextUtils.isEmpty(pwd)) {
                    T.showShort(instance, R.string.login_pwd_empty_hint);
                    return;
                } else if (account.indexOf("@") != -1) {//邮箱
                    Pattern pattern = Pattern.compile("^(([^<>()\\[\\]\\\\.,;:\\s@\"]+(\\.[^<>()\\[\\]\\\\.,;:\\s@\"]+)*)|(\".+\"))@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$");
                    if (!pattern.matcher(account).matches()) {
                        ToastUtil.showShort(R.string.account_email_illegal);
                        return;
                    }
                } else if (!(Pattern.compile("^[\\u4E00-\\u9FA5A-Za-z0-9_\\.-]+$").matcher(account).matches()
                        || Pattern.compile("^1(3|4|5|6|7|8|9)\\d{9}$").matcher(account).matches())) {
                    ToastUtil.showShort(R.string.account_illegal);
                    return;
                }
                if (pwd.isEmpty()) {
                    T.showShort(instance, R.string.please_enter_password);
                    return;
                } else if (!(pwd.trim().length() > 5 && pwd.trim().length() < 19)) {//最小6位，最大18位
                    T.showShort(instance, R.string.illegal_password_length);
                    return;
                }

                // From API 23 storage access is a runtime permission; if either one is missing,
                // both are requested with code 1 and this click ends without a login call.
                if (Build.VERSION.SDK_INT > 22) {
                    if ((PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE))) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    } else {
                        mPresenter.login(account, pwd);
                    }
                } else {
                    mPresenter.login(account, pwd);
                }


            }


        });
        // Server type and build type are run together, followed by " v" and the version name.
        tvEnvironment.setText(StringUtil.initialUpperCase(BuildConfig.SERVER_TYPE) + StringUtil.initialUpperCase(BuildConfig.BUILD_TYPE)
                + " v" + AndroidUtil.getVersionName(this));
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    public void loginSuccess() {
        // The tracked event carries only the account text, serialized with Gson.
        LoginData loginData = new LoginData();
        loginData.setAccount(tilAccount.getEditText().getText().toString());
        String eventInfo = new Gson().toJson(loginData, LoginData.class);
        // Uses the person that LoginPresenter stored in UserManager before calling loginSuccess,
        // so the event is attributed to the new user.
        EavDcConfig.INSTANCE.setMUserId(UserManager.getPerson().getId());
        EavDcAgent.INSTANCE.onEvent(this, CrmBuryCode.INSTANCE.getLOGIN(), null, null, null, eventInfo);
        MainActivity.launch(LoginActivity.this, MainActivity.class);
        // Called after launching MainActivity to leave the login screen.
        onBackPressed();
    }
}
