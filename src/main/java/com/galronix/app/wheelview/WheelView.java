/*
 * A vertical picker that draws adapter items as text rows and moves them by touch. A drag changes
 * scrollOffset directly through the GestureDetector. A fling is handed to the Scroller, and
 * computeScroll copies the Scroller's position back into scrollOffset on each frame. When a
 * gesture ends with no animation running, or an animation ends, settle snaps scrollOffset to a
 * multiple of itemHeight; once it is already aligned, it reports the item. In cyclic mode indices
 * wrap modulo the item count; otherwise the offset is clamped between the first and last item.
 */
package com.galronix.app.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A wheel of items scrolled by drag or fling; it settles on the item nearest to the centre,
 * which is the current item.
 */
public class WheelView extends View {

    /**
     * settle calls this only once the offset rests exactly on an item, passing the wrapped or
     * clamped index from getCurrentItem.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    /**
     * Used only for the preferred height in onMeasure; onDraw works out its row count from the
     * real height.
     */
    private static final int VISIBLE_ITEMS = 5;
    private WheelAdapter adapter;
    /**
     * Defaults to true, so the offset is practically unbounded until setCyclic(false).
     */
    private boolean cyclic = true;
    /** Scroll offset in px: item i is centred when scrollOffset == i * itemHeight. */
    private int scrollOffset;
    /**
     * Every index calculation divides by this value, so it must stay above zero.
     */
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final GestureDetector detector;
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // scaledDensity includes the user's font scale, so text and row height grow together; at
        // 2.0 a row is 80 px.
        float sp = getResources().getDisplayMetrics().scaledDensity;
        paint.setTextSize(18 * sp);
        paint.setTextAlign(Paint.Align.CENTER);
        itemHeight = (int) (40 * sp);
        scroller = new Scroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any running fling or settle so that a touch catches the wheel where it is.
                // Returning true lets the detector deliver the scroll and fling events that
                // follow.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so the offset grows toward later
                // items; the result is kept within minOffset..maxOffset.
                scrollOffset = Math.max(minOffset(), Math.min(maxOffset(), scrollOffset + (int) distanceY));
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a downward fling (positive velocityY) must lower
                // the offset. The Scroller keeps y within the same bounds a drag uses.
                scroller.fling(0, scrollOffset, 0, (int) -velocityY, 0, 0, minOffset(), maxOffset());
                invalidate();
                return true;
            }
        });
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int minOffset() {
        // Half the int range acts as no bound while leaving room to add drag distances without
        // overflow.
        return cyclic ? Integer.MIN_VALUE / 2 : 0;
    }

    private int maxOffset() {
        // With 10 items and 80 px rows this is 720, where item 9 is centred; with no items it is
        // 0.
        return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, count() - 1) * itemHeight;
    }

    private int wrap(int index) {
        int count = count();
        // Java's % keeps the dividend's sign, so count is added before a second %: -1 with 5 items
        // gives (-1 + 5) % 5 = 4. Callers must make sure count is above zero.
        return ((index % count) + count) % count;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    /**
     * The index is neither clamped nor wrapped here and the listener is not called; getCurrentItem
     * maps the offset back into range.
     */
    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        scrollOffset = index * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // Rounds to the nearest item: offset 130 with 80 px rows gives 1.625, which becomes 2.
        int index = Math.round((float) scrollOffset / itemHeight);
        return cyclic ? wrap(index) : Math.max(0, Math.min(count - 1, index));
    }

    /** Scrolls to the nearest item; once there, reports it as selected. */
    private void settle() {
        // The nearest multiple of itemHeight. When the 200 ms animation ends, computeScroll calls
        // settle again, which then finds the offset aligned and notifies.
        int target = Math.round((float) scrollOffset / itemHeight) * itemHeight;
        if (target != scrollOffset) {
            scroller.startScroll(0, scrollOffset, 0, target - scrollOffset, 200);
            invalidate();
        } else if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getAction();
        // A fling that onFling has just started leaves the Scroller running, so settling waits for
        // computeScroll instead.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrY();
            if (scroller.isFinished()) {
                settle();
            }
            // Requests another frame so that computeScroll keeps running until the animation ends.
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize respects EXACTLY and AT_MOST specs; with 80 px rows it asks for 400 px.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centre - itemHeight / 2f, getWidth(), centre - itemHeight / 2f, paint);
        canvas.drawLine(0, centre + itemHeight / 2f, getWidth(), centre + itemHeight / 2f, paint);
        int count = count();
        if (count == 0) {
            return;
        }
        // floor rather than a cast, so negative cyclic offsets round down: -10 / 80 gives -1, not
        // 0.
        int first = (int) Math.floor((double) scrollOffset / itemHeight);
        // With a height of 400 and 80 px rows, half is 3, so rows first-3 through first+4 are
        // drawn, which covers the part-rows at both edges.
        int half = getHeight() / itemHeight / 2 + 1;
        for (int i = first - half; i <= first + half + 1; i++) {
            int index = cyclic ? wrap(i) : i;
            if (index < 0 || index >= count) {
                continue;
            }
            // Row i lands exactly on the centre when scrollOffset equals i * itemHeight.
            float y = centre + (float) i * itemHeight - scrollOffset;
            paint.setColor(Math.abs(y - centre) < itemHeight / 2f ? 0xFF333333 : 0xFFAAAAAA);
            // Subtracting (descent + ascent) / 2 moves the baseline so the glyphs are centred on
            // y.
            canvas.drawText(String.valueOf(adapter.getItem(index)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
