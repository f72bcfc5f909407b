/*
 * Builds a two-button message dialog whose inner Builder writes straight into the enclosing
 * dialog's fields. newBuilder creates the dialog and its Builder together; build inflates and
 * fills the views and returns that same dialog, ready to show. A click on either button dismisses
 * the dialog, then calls the matching listener if one is set.
 */
package com.galronix.app.lib.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galronix.app.lib.ui.R;

public class CommonDialog extends BaseDialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvMessage;
    private Button mBtnCancel;
    private Button mBtnSure;
    private View mRoot;

    private String mMessage;
    private OnConfirmClickListener mConfirmListener;
    private OnCancelClickListener mCancelListener;
    private String mConfirmName;
    private String mCancelName;

    public CommonDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    private void initView() {
        this.setCanceledOnTouchOutside(false);

        // Views exist only after build; text setters called after build change fields but not the
        // shown views, while listeners are read at click time and still apply.
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.dialog_common, null);
        this.setContentView(mRoot);

        mTvMessage = mRoot.findViewById(R.id.tv_message);
        mBtnCancel = mRoot.findViewById(R.id.btn_cancel);
        mBtnSure = mRoot.findViewById(R.id.btn_confirm);

        // The message is parsed as HTML, so tags such as <b> render and a literal < must be
        // escaped.
        mTvMessage.setText(Html.fromHtml(mMessage));
        // An empty or null name keeps the button text given by the layout.
        if (!TextUtils.isEmpty(mCancelName)) {
            mBtnCancel.setText(mCancelName);
        }
        if (!TextUtils.isEmpty(mConfirmName)) {
            mBtnSure.setText(mConfirmName);
        }

        mBtnCancel.setOnClickListener(this);
        mBtnSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        this.dismiss();
        if (v.getId() == R.id.btn_cancel && mCancelListener != null) {
            // Both listeners receive the inflated root view, not the clicked button.
            mCancelListener.onCancel(mRoot);
        } else if (v.getId() == R.id.btn_confirm && mConfirmListener != null) {
            mConfirmListener.onClick(this, mRoot);
        }
    }

    public class Builder {

        public Builder setOnCancelClickListener(OnCancelClickListener listener) {
            mCancelListener = listener;
            return this;
        }

        public Builder setOnConfirmClickListener(OnConfirmClickListener listener) {
            mConfirmListener = listener;
            return this;
        }

        public Builder setMessage(@StringRes int resId) {
            mMessage = mContext.getString(resId);
            return this;
        }

        public Builder setMessage(@NonNull String message) {
            mMessage = message;
            return this;
        }

        public Builder setConfirmText(@StringRes int resId) {
            mConfirmName = mContext.getString(resId);
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            mConfirmName = confirmText;
            return this;
        }

        public Builder setCancelText(@StringRes int resId) {
            mCancelName = mContext.getString(resId);
            return this;
        }

        public Builder setCancelText(String cancelText) {
            mCancelName = cancelText;
            return this;
        }

        public CommonDialog build() {
            initView();
            return CommonDialog.this;
        }
    }

    public static Builder newBuilder(Context context) {
        // The Builder is an inner class, so it must be created from a dialog instance; this pairs
        // the two.
        return new CommonDialog(context).new Builder();
    }
}
