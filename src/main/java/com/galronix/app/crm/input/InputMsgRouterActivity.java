/*
 * Runs one input screen in four modes, selected by the TYPE_KEY extra: a password change hosted in
 * a fragment, a single-field edit returned to the caller as an activity result, a rejection reason
 * sent for contract review, and a phone change confirmed by a verification code. The static launch
 * helpers pack the type, the optional request code and extras into the Intent. initArguments reads
 * them, shows the matching panel and wires its buttons, and setToolBar adds the title and the
 * right-hand action for the same type. Server calls go through the presenter, and its callbacks
 * close the screen or start the code countdown. The countdown is driven by a weak-referencing
 * Handler that ticks once a second.
 */
package com.galronix.app.crm.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.utils.AndroidUtil;
import com.galronix.app.lib.common.utils.LimitClick;
import com.galronix.app.lib.ui.InputFilterUtils;

import java.lang.ref.WeakReference;

public class InputMsgRouterActivity extends BaseActivity<InputMsgRouterPresenter> implements InputMsgRouterView {
    public final static int REQUESTCODE = 0x6F;

    /**
     * REQUEST_KEY carries the request code, which picks the input filter and validation in
     * TYPE_UPDATE_MSG; REQUEST_RESULT carries the entered text back to the caller.
     */
    public final static String REQUEST_KEY = "REQUEST_KEY";
    public final static String REQUEST_RESULT = "REQUEST_RESULT";
    /**
     * REQUEST_CONTRACTTEL gets an 11-character phone field, REQUEST_CUSTOMERNAME a 10-character
     * field, and any other request, REQUEST_CONTRACTNAME included, a 20-character field.
     */
    public final static int REQUEST_CUSTOMERNAME = 1;
    public final static int REQUEST_CONTRACTNAME = 2;
    public final static int REQUEST_CONTRACTTEL = 3;

    /**
     * A type outside these four shows no panel and uses default toolbar options.
     */
    public final static int TYPE_UPDATE_PWD = 1;
    public final static int TYPE_UPDATE_MSG = 2;
    public final static int TYPE_EXAMINE_FAILED_REASON = 3;
    public final static int TYPE_UPDATE_CONTRACT = 4;
    public static final String TYPE_KEY = "TYPE_KEY";
    /**
     * FLAG_DJS is the Handler message code for one countdown tick; DJS_COUNT is the number of
     * seconds the countdown starts from.
     */
    public static final int FLAG_DJS = 1;
    public static final int DJS_COUNT = 60;
    private String fragTag = "anyFrag";
    /**
     * type and request stay 0 when their extras are absent, because the fields' initial values are
     * used as defaults.
     */
    private int type;
    private int request;
    /**
     * current_djs holds the seconds left and is shared between startDjs and the Handler.
     */
    private int current_djs;
    private int back;
    /**
     * oldData holds the "old" extra; in reason mode it is the first argument to verifyContract.
     */
    private String oldData;
    long lastClickTime;

    /**
     * The handler is created with the activity and lives as long as it does; onDestroy empties its
     * queue.
     */
    private final InputMsgHandler handler = new InputMsgHandler(this);
    @BindView(R.id.til_input_phone)
    TextInputLayout tilInputPhone;
    @BindView(R.id.til_input_code)
    TextInputLayout tilInputCode;
    @BindView(R.id.btn_get_code)
    TextView btnGetCode;
    @BindView(R.id.btn_sure_update)
    Button btnSureUpdate;
    @BindView(R.id.normal_input_panel3)
    LinearLayout normalInputPanel3;
    @BindView(R.id.til_input)
    TextInputLayout tilInput;
    @BindView(R.id.normal_input_panel)
    LinearLayout normalInputPanel;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.btn_sure)
    Button btnSure;
    @BindView(R.id.normal_input_panel_2)
    LinearLayout normalInputPanel2;

    public static final void launch(Activity activity, int type) {
        launch(activity, type, null);
    }

    /**
     * putExtras is applied after TYPE_KEY, so a bundle carrying TYPE_KEY overrides the type
     * argument.
     */
    public static final void launch(Activity activity, int type, Bundle bundle) {
        Intent intent = new Intent(activity, InputMsgRouterActivity.class);
        intent.putExtra(TYPE_KEY, type);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }

    /**
     * The old value is sent only when non-empty, so a null or empty old value means no extras
     * beyond the type.
     */
    public static final void launch(Activity activity, String old, int type) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(old)) {
            bundle = new Bundle();
            bundle.putString("old", old);
        }
        launch(activity, type, bundle);
    }

    /**
     * The request is stored both as an extra and as the result code, so the caller's
     * onActivityResult sees the same value this screen uses to choose filters.
     */
    public static final void launchForResult(Activity activity, int type, Bundle bundle, int request) {
        Intent intent = new Intent(activity, InputMsgRouterActivity.class);
        intent.putExtra(TYPE_KEY, type);
        intent.putExtra(REQUEST_KEY, request);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, request);
    }

    /**
     * As in launch, an empty old value sends no bundle, and oldData stays null.
     */
    public static final void launchForResult(Activity activity, int type, String old, int request) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(old)) {
            bundle = new Bundle();
            bundle.putString("old", old);
        }
        launchForResult(activity, type, bundle, request);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_input_messge;
    }

    /**
     * All setup happens in initArguments, which needs the bound view fields to be set already.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {
        // The presenter is created first because the click handlers wired below call it.
        mPresenter = new InputMsgRouterPresenter(this);
        type = getIntent().getIntExtra(TYPE_KEY, type);
        request = getIntent().getIntExtra(REQUEST_KEY, request);
        if (getIntent().getExtras() != null) {
            oldData = getIntent().getExtras().getString("old");
        }
        // setToolBar branches on type, so it must run after type is read.
        setToolBar();
        if (type == TYPE_UPDATE_PWD) {
            fragmentContainer.setVisibility(View.VISIBLE);
            // On recreation the fragment manager restores the fragment under fragTag, so skipping
            // the replace keeps that instance and its state.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new UpdatePasswordFragment(), fragTag).commit();
            }
        } else if (type == TYPE_UPDATE_MSG) {
            normalInputPanel.setVisibility(View.VISIBLE);
            // This mode needs extras: "key" is the hint and "value" the prefilled text, and
            // setToolBar also reads "title". The local oldData shadows the field.
            Bundle bundle = getIntent().getExtras();
            String title = bundle.getString("key");
            String oldData = bundle.getString("value");
            if (request == REQUEST_CONTRACTTEL) {
                // setFilters replaces any earlier filters, so the emoji filter and the length
                // limit apply together.
                tilInput.getEditText().setFilters(new InputFilter[]{AndroidUtil.emojiFilter(this), new InputFilter.LengthFilter(11)});
                tilInput.getEditText().setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (request == REQUEST_CUSTOMERNAME) {
                tilInput.getEditText().setFilters(new InputFilter[]{AndroidUtil.emojiFilter(this), new InputFilter.LengthFilter(10)});
            } else {
                tilInput.getEditText().setFilters(new InputFilter[]{AndroidUtil.emojiFilter(this), new InputFilter.LengthFilter(20)});
            }
            // When the old text is non-empty it is prefilled; otherwise the title extra becomes
            // the hint.
            if (!TextUtils.isEmpty(oldData)) {
                tilInput.getEditText().setText(oldData);
            } else {
                tilInput.setHint(title);
            }
        } else if (type == TYPE_EXAMINE_FAILED_REASON) {
            normalInputPanel2.setVisibility(View.VISIBLE);
            // The 100-character limit matches the counter text below.
            etInput.setFilters(new InputFilter[]{AndroidUtil.emojiFilter(this), new InputFilter.LengthFilter(100)});
            etInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The counter tracks the current length, so typing "abc" shows "3 / 100".
                    if (TextUtils.isEmpty(s)) {
                        tvNumber.setText("0 / 100");
                    } else {
                        tvNumber.setText(s.toString().length() + " / 100");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // A repeated quick tap is ignored and an empty reason only shows a toast. Otherwise
            // the old extra, the literal "2" and the reason go to the presenter, which answers
            // through verifyNotPassSucceed.
            btnSure.setOnClickListener(v -> {
                if (LimitClick.isFrequentClick(v)) return;
                String content = etInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    showToast(R.string.input_hint_examine_reson);
                    return;
                }
                mPresenter.verifyContract(oldData, "2", content);
            });
        } else if (type == TYPE_UPDATE_CONTRACT) {
            normalInputPanel3.setVisibility(View.VISIBLE);
            // Both fields accept digits only: 11 for the phone and 6 for the code.
            tilInputPhone.getEditText().setFilters(new InputFilter[]{InputFilterUtils.numberFilter, new InputFilter.LengthFilter(11)});
            tilInputCode.getEditText().setFilters(new InputFilter[]{InputFilterUtils.numberFilter, new InputFilter.LengthFilter(6)});
            // The phone is checked for emptiness, then format, with the error shown on the field.
            // The button is disabled only once sendVerificationCodeSuccess runs.
            btnGetCode.setOnClickListener(v -> {
                String phone = tilInputPhone.getEditText().getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    tilInputPhone.setError(getResources().getString(R.string.input_phone_empty));
                    return;
                }
                if (!InputFilterUtils.isMobile(phone)) {
                    tilInputPhone.setError(getResources().getString(R.string.input_phone_invalid));
                    return;
                }
                tilInputPhone.setError(null);
                mPresenter.sendVerificationCode(phone, "3");
            });

            // The phone is validated as in the get-code button, but the code is only checked for
            // being non-empty, not for its length. Success arrives in modifyPersonInfoSuccess.
            btnSureUpdate.setOnClickListener(v -> {
                if (LimitClick.isFrequentClick(v)) return;
                String phone = tilInputPhone.getEditText().getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    tilInputPhone.setError(getResources().getString(R.string.input_phone_empty));
                    return;
                }
                if (!InputFilterUtils.isMobile(phone)) {
                    tilInputPhone.setError(getResources().getString(R.string.input_phone_invalid));
                    return;
                }
                tilInputPhone.setError(null);
                String code = tilInputCode.getEditText().getText().toString();
                if (TextUtils.isEmpty(code)) {
                    tilInputCode.setError(getResources().getString(R.string.input_code_empty));
                    return;
                }
                tilInputCode.setError(null);
                mPresenter.modifyPersonInfo(phone, code, null);

            });
        }
    }

    /**
     * Builds the toolbar title and, for the first two modes, the right-hand confirm action.
     */
    public void setToolBar() {

        ToolBarOptions defaultToolbarOptions = new ToolBarOptions();
        if (type == TYPE_UPDATE_PWD) {
            defaultToolbarOptions.titleId = R.string.input_pwd_title;
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.input_update_sure);
            // Confirm is delegated to the fragment found by fragTag; the null check covers a
            // fragment that is not attached yet.
            tvRight.setOnClickListener(v -> {
                UpdatePasswordFragment updatePasswordFragment = (UpdatePasswordFragment) getSupportFragmentManager().findFragmentByTag(fragTag);
                if (updatePasswordFragment != null) {
                    updatePasswordFragment.onSureUpdate();
                }
            });
        } else if (type == TYPE_UPDATE_MSG) {
            // Reading "title" from the extras requires the caller to have supplied them for this
            // mode.
            defaultToolbarOptions.titleString = getIntent().getExtras().getString("title");
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.sure);
            // Empty input is rejected. For REQUEST_CONTRACTTEL the text must pass either isMobile
            // or isPhone. Valid text is returned under REQUEST_RESULT with RESULT_OK and the
            // screen closes.
            tvRight.setOnClickListener(v -> {
                String content = tilInput.getEditText().getText().toString();
                if (TextUtils.isEmpty(content)) {
                    tilInput.setError(getString(R.string.input_content_empty));
                    return;
                } else {
                    if (request == REQUEST_CONTRACTTEL) {
                        if (!InputFilterUtils.isMobile(content) && !InputFilterUtils.isPhone(content)) {
                            tilInput.setError(getString(R.string.input_contract_invalid));
                            return;
                        }
                    }
                    tilInput.setError(null);
                }
                Intent intent = new Intent();
                intent.putExtra(REQUEST_RESULT, content);
                setResult(RESULT_OK, intent);
                finish();
            });
        } else if (type == TYPE_EXAMINE_FAILED_REASON) {
            defaultToolbarOptions.titleId = R.string.cm_examine_failed_title;
        } else if (type == TYPE_UPDATE_CONTRACT) {
            defaultToolbarOptions.titleId = R.string.input_contract_title;
        }
        // Passes the options to the base class's toolbar setup.
        setToolBar(defaultToolbarOptions);
    }

    @Override
    public void verifyNotPassSucceed() {
        showToast(R.string.cm_examine_finish);
        // RESULT_OK is set without data; the caller only learns that the review finished.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void sendVerificationCodeSuccess() {
        // The counter is reset before startDjs, so the button first shows "60s".
        current_djs = DJS_COUNT;
        showToast(R.string.input_code_success);
        startDjs();
    }

    private void startDjs() {
        // Disabled so no new code can be requested while the countdown runs. A tick still pending
        // from an earlier send is dropped, so only one countdown runs.
        btnGetCode.setEnabled(false);
        btnGetCode.setText(current_djs + "s");
        handler.removeMessages(FLAG_DJS);
        handler.sendEmptyMessageDelayed(FLAG_DJS, 1000);
    }

    @Override
    public void modifyPersonInfoSuccess() {
        showToast(R.string.input_hint_phone_updated);
        String accountStr = SharedPreferenceHelper.getAccount();
        // The stored account is replaced by the new phone only if it is non-empty and, once
        // trimmed and lowercased, does not start with "szjm".
        if (!TextUtils.isEmpty(accountStr) && !accountStr.trim().toLowerCase().startsWith("szjm")) {
            SharedPreferenceHelper.saveAccount(tilInputPhone.getEditText().getText().toString());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Dropping queued ticks stops the countdown from touching views after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The handler is static and holds the activity only weakly, so queued messages do not keep a
     * finished activity alive.
     */
    private static class InputMsgHandler extends Handler {

        private final WeakReference<InputMsgRouterActivity> inputMsgRouterActivityWeakReference;

        public InputMsgHandler(InputMsgRouterActivity inputMsgRouterActivity) {
            inputMsgRouterActivityWeakReference = new WeakReference<InputMsgRouterActivity>(inputMsgRouterActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            InputMsgRouterActivity inputMsgRouterActivity = inputMsgRouterActivityWeakReference.get();
            if (inputMsgRouterActivity != null) {
                // Each tick decrements first: from 60 the first tick shows "59s" and posts the
                // next. The tick that reaches 0 re-enables the button with its get-code text and
                // posts nothing more, so 60 ticks cover about 60 seconds.
                if (msg.what == FLAG_DJS) {
                    inputMsgRouterActivity.current_djs--;
                    if (inputMsgRouterActivity.current_djs > 0) {
                        inputMsgRouterActivity.btnGetCode.setText(inputMsgRouterActivity.current_djs + "s");
                        inputMsgRouterActivity.handler.sendEmptyMessageDelayed(FLAG_DJS, 1000);
                    } else {
                        inputMsgRouterActivity.btnGetCode.setEnabled(true);
                        inputMsgRouterActivity.btnGetCode.setText(R.string.input_get_code);
                    }
                }
            }
        }
    }
}
