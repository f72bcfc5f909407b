// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), which no Maven registry serves.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/** Common part of ClassicsHeader and ClassicsFooter: a spinner beside a title (and a time line). */
public abstract class InternalClassics<T extends InternalClassics<T>> extends LinearLayout {
    protected final ProgressBar progress;
    protected final TextView title, time;
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;

    protected InternalClassics(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // Only a spinner sits beside the text here, while SmartRefreshLayout's classic header and
        // footer also show an arrow image.
        progress = new ProgressBar(context);
        addView(progress);
        setDrawableSize(20);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.addView(title = new TextView(context));
        texts.addView(time = new TextView(context));
        time.setVisibility(GONE);
        addView(texts);
    }

    @SuppressWarnings("unchecked")
    public T setDrawableSize(float dp) {
        int px = (int) (dp * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(px, px);
        lp.rightMargin = px / 2;
        progress.setLayoutParams(lp);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSpinnerStyle(SpinnerStyle style) {
        spinnerStyle = style;
        return (T) this;
    }

    public View getView() {
        return this;
    }

    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    /** First colour: background; second: text. */
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
            time.setTextColor(colors[1]);
        }
    }

    protected void show(String text, boolean busy) {
        title.setText(text);
        progress.setVisibility(busy ? VISIBLE : GONE);
    }
}
