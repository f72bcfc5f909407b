/*
 * Row divider: getItemOffsets reserves size pixels under every row, and onDraw fills that gap with
 * a line from the list's left padding to its right padding.
 */
package com.galronix.app.lib.ui.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galronix.app.lib.ui.R;

/**
 * A 1 dp line under each row of a vertical list. The only caller passes orientation 0
 * (HORIZONTAL: the line's own orientation).
 */
public class RecyclerViewDivider extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;

    public RecyclerViewDivider(Context context, int orientation) {
        // One dp rounded to whole pixels, at least 1: density 2.0 gives 2, while density 0.4
        // rounds to 0 and becomes 1.
        size = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        paint.setColor(ContextCompat.getColor(context, R.color.lib_ui_line));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = size;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only the children laid out now are drawn, each line starting at the child's bottom edge.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + size, paint);
        }
    }
}
