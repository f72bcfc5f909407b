/*
 * Builds a message dialog with a confirm button and an optional cancel button, configured through
 * an inner Builder that writes into the enclosing dialog's fields. build inflates and fills the
 * views and returns the same dialog. Unlike CommonDialog, the message is plain text, both
 * listeners share the OnConfirmClickListener type and receive the clicked button, and dismissal on
 * click can be turned off.
 */
package com.galronix.app.lib.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galronix.app.lib.ui.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {
    /**
     * True by default, so each button click closes the dialog before its listener runs; when
     * false, the listener must dismiss through its dialog argument.
     */
    private boolean isAutoDismiss=true;
    private String sureText;
    private String cancelText;
    private boolean isShowCancel;
    private Context mContext;
    private TextView mTvMessage;
    private Button mBtnConfirm;
    private Button mBtnCancell;
    private View mRoot;

    private String mMessage;
    private OnConfirmClickListener mOnConfirmListener;
    private OnConfirmClickListener mOnCancellListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    private void initView() {
        this.setCanceledOnTouchOutside(false);

        mRoot = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);
        this.setContentView(mRoot);

        mTvMessage = mRoot.findViewById(R.id.tv_message);
        mBtnConfirm = mRoot.findViewById(R.id.btn_confirm);
        mBtnCancell = mRoot.findViewById(R.id.btn_cancel);
        // Only ever switches the cancel button to visible; without setShowCancel(true) it keeps
        // whatever visibility the layout gives it.
        if(isShowCancel){
            mBtnCancell.setVisibility(View.VISIBLE);
        }
        mTvMessage.setText(mMessage);
        // Empty or null texts keep the button labels from the layout.
        if (!TextUtils.isEmpty(sureText)) {
            mBtnConfirm.setText(sureText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            mBtnCancell.setText(cancelText);
        }
        mBtnConfirm.setOnClickListener(this);
        mBtnCancell.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(isAutoDismiss){
            this.dismiss();
        }
        // Clicks on any other view id do nothing beyond the optional dismiss.
        if (v.getId() == R.id.btn_confirm) {
            if (mOnConfirmListener != null) {
                mOnConfirmListener.onClick(this, v);
            }
        }else if (v.getId() == R.id.btn_cancel){
            if( mOnCancellListener !=null){
                mOnCancellListener.onClick(this, v);
            }
        }
    }

    public class Builder {
        public Builder setMessage(@StringRes int resId) {
            mMessage = mContext.getString(resId);
            return this;
        }

        public Builder setMessage(@NonNull String message) {
            mMessage = message;
            return this;
        }
        public Builder setSureText(@NonNull String sureText) {
            ConfirmDialog.this.sureText = sureText;
            return this;
        }
        public Builder setCancelText(@NonNull String cancelText) {
            ConfirmDialog.this.cancelText = cancelText;
            return this;
        }

        public Builder setIsAutoDismiss(@NonNull boolean isAutoDismiss) {
            ConfirmDialog.this.isAutoDismiss = isAutoDismiss;
            return this;
        }


        public Builder setOnConfirmClickListener(OnConfirmClickListener listener) {
            mOnConfirmListener = listener;
            return this;
        }

        public Builder setOnCancellClickListener(OnConfirmClickListener listener) {
            mOnCancellListener = listener;
            return this;
        }

        /**
         * Must be set before build, since initView reads the flag only once.
         */
        public Builder setShowCancel(boolean isShowCancel) {
            ConfirmDialog.this.isShowCancel = isShowCancel;
            return this;
        }

        /**
         * Call build before show; calling it again inflates a fresh layout and replaces the
         * content view.
         */
        public ConfirmDialog build() {
            initView();
            return ConfirmDialog.this;
        }
    }

    /**
     * Creates the dialog first because the inner Builder needs an enclosing instance.
     */
    public static Builder newBuilder(Context context) {
        return new ConfirmDialog(context).new Builder();
    }
}
