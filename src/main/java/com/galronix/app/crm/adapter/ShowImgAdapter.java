/*
 * Shows image thumbnails in equal-width columns inside a RecyclerView. Each constructor registers
 * a gap decoration on the given list and a click handler. onCreateViewHolder sizes each cell from
 * view_w, column and offset, and onBind loads the item's URL into the cell. Tapping a cell opens a
 * preview of every image in the list, starting at the tapped one.
 */
package com.galronix.app.crm.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.bean.Img;
import com.galronix.app.lib.common.utils.DensityUtil;
import com.galronix.app.lib.common.utils.ImgLoad;
import com.galronix.app.lib.ui.dialog.PageClickListener;
import com.galronix.app.lib.ui.dialog.PicturePreviewDialog;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片展示列表
 */
public class ShowImgAdapter extends BaseRecycleViewAdapter<Img> {

    private float view_w;

    /**
     * Gap between cells: the first constructor treats the default as dp and converts it to px,
     * while the second uses the value as passed.
     */
    private int offset = 10;
    private int column = 4;

    /**
     * @param rv    这里需要传入rv用来添加并初始化divider
     * @param view_w 平分view的宽度
     */
    public ShowImgAdapter(RecyclerView rv, Context c, List<Img> list, int view_w) {
        super(c, list);
        this.view_w = view_w;
        // 默认间距按dp换算为px
        this.offset = DensityUtil.dip2px(c, offset);

        rv.addItemDecoration(new DefaultShowImgDivider());
        preImg();
    }

    public ShowImgAdapter(RecyclerView rv, Context c, List<Img> list, int offset, int column, float view_w) {
        super(c, list);
        this.view_w = view_w;
        this.offset = offset;
        this.column = column;

        rv.addItemDecoration(new DefaultShowImgDivider());
        preImg();
    }

    void preImg() {
        setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> imgs = new ArrayList<>();
            // Collects the URLs of the items in the list when the click happens, and the clicked
            // position becomes the preview's starting page.
            for (Img img : mList) imgs.add(img.getUrl());
            PicturePreviewDialog dialog = new PicturePreviewDialog(c, imgs, position);
            dialog.setPageOnClick(new PageClickListener() {
                @Override
                public void click(int index) {
                    // Tapping a page in the preview closes it.
                    dialog.dismiss();
                }
            });
            dialog.show();
        });
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Subtracts the column-1 gaps from the total width and splits the rest evenly, e.g. view_w
        // 1000, offset 10 and column 4 give x 970 and a cell width of 242.
        float x = view_w - ((column - 1) * offset);
        View v = resIdToView(parent, R.layout.item_show_img);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.width = (int) (x / column);
        v.setLayoutParams(lp);
        return new ShowImgViewHolder(v);
    }

    public class ShowImgViewHolder extends BaseViewHolder<ImageView> {

        public ShowImgViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void onBind() {
            ImgLoad.loadNormal(c, bean.getUrl(), rootView);
        }
    }

    public class DefaultShowImgDivider extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the item at adapter position 0 gets no left gap; every other item gets offset
            // on its left.
            outRect.left = (parent.getChildAdapterPosition(view) == 0 ? 0 : offset);
        }
    }
}
