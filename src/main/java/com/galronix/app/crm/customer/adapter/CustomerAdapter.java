/*
 * Adapts the letter-sorted customer list to rows that show a name, a role, a letter header and a
 * divider, and maps sidebar sections to list positions. A row shows its header only if it is the
 * first row with its sort letter. It shows its divider only when the next row has the same letter.
 * For sort letters A, A, B: row 0 shows header A and a divider, row 1 shows neither, and row 2
 * shows header B but no divider because it is last.
 */
package com.galronix.app.crm.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.crm.customer.CustomerInfoActivity;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;
import com.galronix.app.lib.ui.sortview.SectionIndexer;

import java.util.List;

public class CustomerAdapter extends BaseRecycleViewAdapter<CustomerBean> implements SectionIndexer {

    public CustomerAdapter(Context context, List<CustomerBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomerViewHolder(resIdToView(parent, R.layout.item_customer));
    }

    /**
     * Scrolls to the first row of the section. A section with no rows (-1) leaves the list where
     * it is.
     */
    @Override
    public void setSections(int section) {
        int position = getPositionForSection(section);
        if (position != -1) {
            recyclerView.scrollToPosition(position);
        }

    }

    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            String letter = mList.get(i).getSortLetters();
            char firstChar = letter.toUpperCase().charAt(0);
            if (section == firstChar) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, without uppercasing it.
        return mList.get(position).getSortLetters().charAt(0);
    }


    public class CustomerViewHolder extends BaseViewHolder<LinearLayout> {

        @BindView(R.id.tv_letter)
        TextView tvLetter;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_role)
        TextView tvRole;
        @BindView(R.id.divide)
        View divide;

        public CustomerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind() {
            // Reset first because holders are reused, and a recycled row must not keep the header
            // from its earlier position.
            tvLetter.setVisibility(View.GONE);
            int section = getSectionForPosition(position);
            if (position == getPositionForSection(section)) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(bean.getSortLetters());
            }
            tvName.setText(bean.getName());
            // Cleared so that a recycled row shows no stale role when getByFlag finds no type for
            // this customer.
            tvRole.setText("");
            CustomerInfoActivity.CUSTOMERTYPE type = CustomerInfoActivity.CUSTOMERTYPE.getByFlag(bean.getCustomer_type());
            if (type != null) {
                tvRole.setText(type.desc);
            }
            divide.setVisibility(View.INVISIBLE);
            // The bounds check keeps the last row from reading past the end of the list.
            if ((position + 1 < mList.size()) && (mList.get(position + 1).getSortLetters().equals(bean.getSortLetters()))) {
                divide.setVisibility(View.VISIBLE);
            }
        }
    }

}
