/*
 * Binds ListDialogBean items to single-text rows of a bottom list dialog; the base adapter holds
 * the list and gives each holder its bean.
 */
package com.galronix.app.crm.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.bean.ListDialogBean;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;

import java.util.List;

/**
 * 底部列表弹框的适配器: one text row per item
 */
public class ListDialogBottomAdapter extends BaseRecycleViewAdapter<ListDialogBean> {
    public ListDialogBottomAdapter(Context c, List<ListDialogBean> list) {
        super(c, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListDialogViewHolder(resIdToView(parent, R.layout.item_list_dialog_bottom));
    }

    /**
     * The type argument is TextView, so rootView is the row's text view itself and needs no
     * lookup.
     */
    public class ListDialogViewHolder extends BaseViewHolder<TextView> {
        public ListDialogViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind() {
            // Only desc is shown; the flag stays in the bean for the code that handles the chosen
            // row.
            rootView.setText(bean.getDesc());
        }
    }
}
