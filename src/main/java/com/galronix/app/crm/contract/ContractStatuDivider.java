/*
 * Draws a solid-colour divider of fixed height below each row of a RecyclerView that uses a
 * LinearLayoutManager. getItemOffsets reserves dividerOffset pixels under every item, and onDraw
 * fills that gap across the row's decorated width.
 */
package com.galronix.app.crm.contract;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ContractStatuDivider extends RecyclerView.ItemDecoration {
    Drawable mDivider;
    /**
     * Divider height in pixels. It is both the reserved bottom gap and, through the decorated
     * bottom, the painted height.
     */
    int dividerOffset;
    public ContractStatuDivider(int dividerDimension,int color){
        this.dividerOffset = dividerDimension;
        this.mDivider = new ColorDrawable(color);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
        int childCount = layoutManager.getItemCount();
        if (childCount <= 0) return;
        // Walks child indexes up to the adapter's item count and stops at the first index where
        // getChildAt returns null.
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if(view == null)return;
            // The top edge is the view's own bottom and the bottom edge is its decorated bottom,
            // so the rectangle covers exactly the gap added in getItemOffsets.
            mDivider.setBounds(layoutManager.getDecoratedLeft(view), view.getBottom(), layoutManager.getDecoratedRight(view), layoutManager.getDecoratedBottom(view));
            mDivider.draw(c);
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        LinearLayoutManager layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
        int childCount = layoutManager.getItemCount();
        // No gap is reserved while the adapter is empty.
        if (childCount > 0) {
            outRect.set(0, 0, 0, dividerOffset);
            outRect.bottom = dividerOffset;
        }
    }
}
