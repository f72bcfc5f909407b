/*
 * Splits its height into equal rows, one per letter, and draws each letter centred in its row.
 * onTouchEvent maps the finger's y to a row and remembers it in choose. Only when the row changes
 * does it report the letter's character code and show the letter in the optional overlay. Lifting
 * or cancelling clears choose and hides the overlay, so touching the same letter again reports it
 * again.
 */
package com.galronix.app.lib.ui.sortview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Vertical letter index. Touching or dragging over a letter reports its character code and shows
 * the letter in the overlay text view until the finger lifts.
 */
public class SideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(int section);
    }

    /**
     * The lookahead split cuts the string into single-character strings, "A" to "Z" and then "#":
     * 27 letters.
     */
    private String[] letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("(?!^)");
    private TextView textView;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * Index of the highlighted letter; -1 means none.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = (float) getHeight() / letters.length;
        // Text is 80% of the row height, but no larger than 12 sp.
        paint.setTextSize(Math.min(itemHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? 0xFF1E88E5 : 0xFF666666);
            // Subtracting half of descent plus ascent puts the text's vertical middle on the row's
            // centre.
            float y = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (textView != null) {
                textView.setVisibility(View.INVISIBLE);
            }
        } else {
            // With height 540 and 27 letters, y = 100 gives 100 / 540 * 27 = 5, letter "F",
            // reported as 70. A y less than one row above the top truncates to 0; a y past the
            // bottom gives 27 and is ignored.
            int index = (int) (event.getY() / getHeight() * letters.length);
            if (index != choose && index >= 0 && index < letters.length) {
                choose = index;
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters[index].charAt(0));
                }
                if (textView != null) {
                    textView.setText(letters[index]);
                    textView.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to the view.
        return true;
    }

    public TextView getTextView() {
        return textView;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public String[] getLetters() {
        return letters;
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    public OnTouchingLetterChangedListener getOnTouchingLetterChangedListener() {
        return onTouchingLetterChangedListener;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }
}
