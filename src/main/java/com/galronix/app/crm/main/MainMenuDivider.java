/*
 * Grid item decoration that leaves gaps between the cells of a GridLayoutManager list and paints
 * those gaps in one color. getItemOffsets gives each cell an inset of dividerOffset per side, then
 * drops the inset on chosen outer sides. onDraw fills the band between each visible child's
 * decorated bounds and its own edges. When the last row is short, onDraw also widens some strips
 * so the empty slots look covered by divider color.
 */
package com.galronix.app.crm.main;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class MainMenuDivider extends RecyclerView.ItemDecoration {
    /**
     * Single drawable reused for every strip; onDraw resets its bounds before each draw call.
     */
    Drawable mDivider;
    /**
     * Inset in pixels per cell side. Two neighbours together are 2 * dividerOffset apart, which is
     * why onDraw widens strips by twice this value.
     */
    int dividerOffset; //用来偏移Decoration的

    /**
     * 空心分割线
     *
     * @param dividerOffset
     * @param dividerColor  分割线颜色
     */
    public MainMenuDivider(int dividerOffset, int dividerColor) {
        super();
        this.dividerOffset = dividerOffset;
        mDivider = new ColorDrawable(dividerColor);
    }



    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
         GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int childSize = manager.getItemCount();//获取到该view下的item个数
        // This is 0 when the last row is full; with 7 items over 3 spans it is 1.
        int remainder = manager.getItemCount() % manager.getSpanCount();//获取到最后一行的item的个数

        if(childSize<=0){
            return;
        }
        //开始画线
        for (int i = 0; i < childSize; i++) {
            final View childView = parent.getChildAt(i);
            if (null == childView) {
                return;
            }
            // The checks on the last row below compare adapter positions, not child indexes.
            int position = parent.getChildAdapterPosition(childView);

            //左
            mDivider.setBounds(manager.getDecoratedLeft(childView), manager.getDecoratedTop(childView), childView.getLeft(), manager.getDecoratedBottom(childView));
            mDivider.draw(c);

            //上
            mDivider.setBounds(manager.getDecoratedLeft(childView), manager.getDecoratedTop(childView), manager.getDecoratedRight(childView), childView.getTop());
            mDivider.draw(c);
            //下
            mDivider.setBounds(manager.getDecoratedLeft(childView), childView.getBottom(), manager.getDecoratedRight(childView), manager.getDecoratedBottom(childView));
            // When the last row is not full, the cells above its empty slots get a bottom strip 2
            // * dividerOffset tall, covering the gap those slots would have had. With 7 items and
            // 3 spans: last = 4 and lastrow = 5, so positions 4 and 5 are extended.
            if (remainder > 0) {//如果不能填满一行,则需要在下面画线,即画占位阴影
                int last=childSize - manager.getSpanCount();
                if(last>0){
                    int lastrow=(last+manager.getSpanCount())-remainder-1;//去掉的占位阴影数
                    if(position>=last&&position<=lastrow){
                        mDivider.setBounds(manager.getDecoratedLeft(childView), childView.getBottom(), manager.getDecoratedRight(childView), childView.getBottom()+(dividerOffset*2));
                    }
                }
            }
            mDivider.draw(c);

            //右
            if((position==childSize-1)&&remainder>0&&(manager.getDecoratedRight(childView)>childView.getRight())){//最后一项未填满一行时,右边补画分割线
                mDivider.setBounds(childView.getRight(), manager.getDecoratedTop(childView), childView.getRight()+(dividerOffset*2), manager.getDecoratedBottom(childView));
            }else{
                mDivider.setBounds(childView.getRight(), manager.getDecoratedTop(childView), manager.getDecoratedRight(childView), manager.getDecoratedBottom(childView));
            }
            mDivider.draw(c);
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
        int size = manager.getItemCount();
        if (size <= 0) {
            return;
        }
        // Ceiling division: 7 / 3 gives 2, plus 1 for the partial row.
        int totalRow = size % manager.getSpanCount() > 0 ? (size / manager.getSpanCount() + 1) : size / manager.getSpanCount();//总共多少行

        //得到当前view的index并转换成位置数
        final int currentPosition = parent.getChildAdapterPosition(view);
        final int currentRow = currentPosition / manager.getSpanCount() + 1;//当前行
        final int currentCol = currentPosition % manager.getSpanCount() + 1;//当前列
        outRect.left = dividerOffset;
        outRect.right = dividerOffset;
        outRect.top = dividerOffset;
        outRect.bottom = dividerOffset;

        //上
        if (currentRow == 1) {//第一行则上为0
            outRect.top = 0;
        } else if (currentRow == totalRow || totalRow == 1) {//最后一行 或者是总行数为1下分割线为0
            outRect.bottom = 0;
        }

        // This check is needed although the branch above already tests totalRow == 1. On a one-row
        // grid every cell is in row 1, so the first branch wins and that else-if never runs.
        if (totalRow == 1) {//如果只有一行,下分割线为0
            outRect.bottom = 0;
        }

        if (currentCol == 1) {//第一列或者只有一列,左为0
            outRect.left = 0;
        } else if (currentCol == manager.getSpanCount()) {//最后一列
            outRect.right = 0;
        }
    }
}
