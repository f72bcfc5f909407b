/*
 * Lists editable key/value rows: onCreateViewHolder inflates item_eidtable for every row,
 * ButterKnife binds its five views into EditAbleViewHolder, and onBind fills them from the row's
 * EditAbleBean. Each row can show a group header, a divider, an icon and the key, plus either the
 * value or a hint.
 */
package com.galronix.app.crm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.bean.EditAbleBean;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;

import java.util.List;

/**
 * 可以修改的item
 */
public class EditAbleAdapter extends BaseRecycleViewAdapter<EditAbleBean> {
    public EditAbleAdapter(Context c, List<EditAbleBean> list) {
        super(c, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EditAbleViewHolder(resIdToView(parent, R.layout.item_eidtable));
    }

    public class EditAbleViewHolder extends BaseViewHolder<LinearLayout> {
        @BindView(R.id.tv_group)
        View tvGroup;
        @BindView(R.id.key_indictor)
        ImageView keyIndictor;
        @BindView(R.id.key)
        TextView key;
        @BindView(R.id.value)
        TextView value;
        @BindView(R.id.divide)
        View divide;

        public EditAbleViewHolder(View rootView) {
            super(rootView);
        }

        @Override
        public void onBind() {
            tvGroup.setVisibility(bean.isGroup() ? View.VISIBLE : View.GONE);
            // INVISIBLE rather than GONE keeps the divider's space, so row heights stay the same
            // whether or not the line is drawn.
            divide.setVisibility(bean.isDivide() ? View.VISIBLE : View.INVISIBLE);
            keyIndictor.setImageResource(bean.getKeyIndictor());
            key.setText(bean.getKey());
            // A null or empty value shows the hint in a separate color instead, e.g. value "" with
            // hint "Enter name" displays Enter name.
            if (TextUtils.isEmpty(bean.getValue())) {
                value.setTextColor(0xff929292);
                value.setText(bean.getHint());
            } else {
                value.setTextColor(0xff323232);
                value.setText(bean.getValue());
            }
        }
    }
}
