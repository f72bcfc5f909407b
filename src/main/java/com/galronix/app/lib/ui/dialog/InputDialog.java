/*
 * Shows a dialog with a reason text field, a checkbox and confirm and cancel buttons, and reports
 * button presses to listeners set through its Builder. newBuilder creates the dialog, the Builder
 * stores the listeners on it, and build() inflates the layout. The caller then reads the text with
 * getReason, and the checkbox controls whether confirm can be pressed.
 */
package com.galronix.app.lib.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.galronix.app.lib.ui.InputFilterUtils;
import com.galronix.app.lib.ui.R;

public class InputDialog extends BaseDialog implements View.OnClickListener {

    private EditText mReason;
    private Button mBtnConfirm;
    private Button mBtnCancell;

    private OnConfirmClickListener mOnConfirmListener;
    /**
     * Cancel uses the same listener type as confirm, so one implementation can serve both and tell
     * them apart by the view id.
     */
    private OnConfirmClickListener mOnCancellListener;
    private Context mContext;
    private CheckBox mIsNoFlyingUav;

    public InputDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onClick(View v) {
        // Neither branch dismisses; each listener receives this dialog and the clicked view and
        // decides whether to close it.
        if (v.getId() == R.id.btn_confirm) {
            if (mOnConfirmListener != null)
                mOnConfirmListener.onClick(this, v);
        } else if (v.getId() == R.id.btn_cancel) {
            if (mOnCancellListener != null)
                mOnCancellListener.onClick(this, v);
        }
    }


    public class Builder {
        public Builder setMessage(@StringRes int resId) {
            return this;
        }

        public Builder setOnConfirmClickListener(OnConfirmClickListener onListener) {
            InputDialog.this.mOnConfirmListener = onListener;
            return this;
        }

        public Builder setOnCancellClickListener(OnConfirmClickListener onListener) {
            InputDialog.this.mOnCancellListener = onListener;
            return this;
        }

        public InputDialog build() {
            initView();
            return InputDialog.this;
        }
    }

    public static Builder newBuilder(Context context) {
        return new InputDialog(context).new Builder();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_input, null);
        setContentView(view);
        mReason = view.findViewById(R.id.etReason);
        mBtnConfirm = view.findViewById(R.id.btn_confirm);
        mBtnCancell = view.findViewById(R.id.btn_cancel);
        mIsNoFlyingUav= view.findViewById(R.id.isNoFlyingUav);

        // Reason input is capped at 50 characters and passes through the special-character filter.
        mReason.setFilters(new InputFilter[]{InputFilterUtils.getSpecialFilter(), new InputFilter.LengthFilter(50)});

        // Confirm is enabled exactly while the box is checked. The listener reacts only to
        // changes, so the button's state before the first toggle comes from the layout.
        mIsNoFlyingUav.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    mBtnConfirm.setEnabled(true);
                }else {
                    mBtnConfirm.setEnabled(false);
                }
            }
        });


        mBtnConfirm.setOnClickListener(this);
        mBtnCancell.setOnClickListener(this);
    }

    /**
     * Trims surrounding whitespace, so an all-space entry returns an empty string; this works only
     * after build().
     */
    public String getReason() {
        return mReason.getText().toString().trim();
    }

}
