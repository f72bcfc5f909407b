/*
 * Grid adapter for the upload screen that loads each IconUrl source with Glide and routes clicks
 * back to the activity. Position 0 is the add tile, which opens the image chooser until the limit
 * is reached. Any other tile leaves edit mode on tap and enters it on long press. While in edit
 * mode, those tiles show a delete button that removes the entry from the list the activity also
 * holds.
 */
package com.galronix.app.crm.servicecontract.upload;

import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galronix.app.crm.servicecontract.R;
import com.galronix.app.crm.servicecontract.bean.IconUrl;
import com.galronix.app.lib.common.utils.ToastUtil;
import com.galronix.app.lib.ui.recyclerview.BaseRecyclerAdapter;
import com.galronix.app.lib.ui.recyclerview.RecyclerHolder;

import java.util.Collection;

public class UploadPaperAdapter extends BaseRecyclerAdapter<IconUrl> {

    /**
     * This is the same list object the activity passes in, so removals here change the activity's
     * list too.
     */
    private Collection<IconUrl> datas;
    private UploadPaperContractActivity activity;

    public UploadPaperAdapter(UploadPaperContractActivity activity, RecyclerView recyclerView, Collection<IconUrl> datas, @LayoutRes int itemLayoutId) {
        super(recyclerView, datas, itemLayoutId);
        this.datas = datas;
        this.activity = activity;
    }

    @Override
    public void convert(RecyclerHolder holder, IconUrl bean, int position, boolean isScrolling) {
        ImageView iv_icon = holder.getView(R.id.iv_icon);
        ImageView iv_delete = holder.getView(R.id.iv_delete);

        Glide.with(iv_icon).load(bean.url).into(iv_icon);
        iv_icon.setOnClickListener(v -> {
            if (position == 0) {
                // 首项为添加按钮,不计入图片数
                if (datas.size() < 11) {
                    activity.showChooseImage();
                } else {
                    ToastUtil.showShort(R.string.picture_limit_warn);
                }
            } else {
                activity.exitEditMode();
            }
        });

        if (bean.isInEdit && position != 0) {
            iv_delete.setVisibility(View.VISIBLE);
            iv_delete.setOnClickListener(v -> {
                datas.remove(bean);
                // A full refresh rebinds every holder, so the positions captured in these lambdas
                // are renewed after the list shifts.
                notifyDataSetChanged();
            });
        } else {
            iv_delete.setVisibility(View.GONE);
        }
        iv_icon.setOnLongClickListener(v -> {
            // The add tile consumes the long press without entering edit mode.
            if (position == 0) {
                return true;
            } else {
                activity.enterEditMode();
                return true;
            }
        });
    }
}
