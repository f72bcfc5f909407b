/*
 * Base for the dialogs that extend it: applies the CommonDialog style, a 48dp margin, centered
 * placement and full width with content height, and hides the soft keyboard on dismiss.
 */
package com.galronix.app.lib.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.galronix.app.lib.ui.R;

public class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context, R.style.CommonDialog);

        Window window = getWindow();

        //外边留白
        window.getDecorView().setPadding(dp2px(48), dp2px(48), dp2px(48), dp2px(48));

        //中央
        window.setGravity(Gravity.CENTER);
        //宽度
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private int dp2px(float value) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Rounds to the nearest pixel using the system display density; at density 1.33, 48 * 1.33
        // = 63.84, plus 0.5 truncates to 64.
        return (int) (value * scale + 0.5f);
    }

    @Override
    public void dismiss() {
        // EditText is a TextView, so this hides its keyboard while the window token is still
        // valid, before super.dismiss tears the window down.
        View currentFocus = getCurrentFocus();
        if (currentFocus instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public interface OnConfirmClickListener {
        void onClick(Dialog dialog, View view);
    }

    public interface OnCancelClickListener {
        void onCancel(View view);
    }

}
