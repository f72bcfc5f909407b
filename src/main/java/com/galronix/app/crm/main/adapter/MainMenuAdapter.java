/*
 * Adapter that inflates item_main_menu for each MainMenu entry and fills in its icon, label and
 * unread-count badge.
 */
package com.galronix.app.crm.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.bean.MainMenu;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;

import java.util.List;

public class MainMenuAdapter extends BaseRecycleViewAdapter<MainMenu> {
    public MainMenuAdapter(Context context, List<MainMenu> datas) {
        super(context, datas);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every position uses the same layout, so viewType is not consulted.
        return new MainMenuViewHolder(resIdToView(parent,R.layout.item_main_menu));
    }

    public class MainMenuViewHolder extends BaseViewHolder<FrameLayout> {
        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_hint)
        TextView tvHint;
        @BindView(R.id.tv_unRed)
        TextView tvUnRed;

        public MainMenuViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind() {
            ivIcon.setImageResource(bean.getLocalIcon());
            tvHint.setText(bean.getLocalHint());
            // The badge is hidden first so a recycled holder never keeps the count of its previous
            // item; only a positive count shows it again.
            tvUnRed.setVisibility(View.GONE);
            if (bean.getUnDealMsg() > 0) {
                String temp = String.valueOf(bean.getUnDealMsg());
                // Counts above 99 are capped in the text: 5 shows "5", 99 shows "99", 150 shows
                // "99+".
                if (bean.getUnDealMsg() > 99) {
                    temp = "99+";
                }
                tvUnRed.setVisibility(View.VISIBLE);
                tvUnRed.setText(temp);
            }

        }

    }
}
