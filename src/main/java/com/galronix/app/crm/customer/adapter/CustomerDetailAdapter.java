/*
 * Shows one customer's detail screen as a RecyclerView list of mixed items: CustomerBean entries
 * render as a header row and all other entries as contract rows. getItemViewType decides the row
 * kind from the item's runtime class. onCreateViewHolder uses that kind to choose the layout and
 * holder. Each holder's onBind casts the shared bean to its expected type and fills the bound
 * views, so a list entry that is neither a CustomerBean nor a ContractBean fails with a
 * ClassCastException in the contract holder.
 */
package com.galronix.app.crm.customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.crm.contract.adapter.ContractStatuAdapter;
import com.galronix.app.crm.customer.CustomerInfoActivity;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.utils.DateUtils;
import com.galronix.app.lib.common.utils.DensityUtil;
import com.galronix.app.lib.common.utils.i18n.I18nUtil;
import com.galronix.app.lib.ui.UIHelper.SystemToolCall;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;
import com.galronix.app.lib.ui.widget.HeadImageView;

import java.util.Date;
import java.util.List;

public class CustomerDetailAdapter extends BaseRecycleViewAdapter<Object> {

    /**
     * These two view-type codes are the only values getItemViewType returns.
     */
    private static final int CUSTOM_DETAIL = 0;
    private static final int CUSTOM_CONTRACT = 1;

    public CustomerDetailAdapter(Context c, List<Object> list) {
        super(c, list);
    }

    @Override
    public int getItemViewType(int position) {

        // Only CustomerBean items count as detail rows; anything else, null included, is treated
        // as a contract row.
        if (mList.get(position) instanceof CustomerBean) {
            return CUSTOM_DETAIL;
        } else {
            return CUSTOM_CONTRACT;
        }
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType, so in practice one of these two branches always
        // matches.
        if (viewType == CUSTOM_DETAIL) {
            return new CustomerDetailViewHodler(resIdToView(parent, R.layout.item_customer_detail));
        } else if (viewType == CUSTOM_CONTRACT) {
            return new CustomerContractViewHodler(resIdToView(parent, R.layout.item_contract_customer));
        }
        // Reached only for a view type other than the two codes above.
        return null;
    }


    /**
     * The header row holds the customer's name, type, value and contact details.
     */
    public class CustomerDetailViewHodler extends BaseViewHolder<LinearLayout> {

        @BindView(R.id.customerHead)
        HeadImageView customerHead;
        @BindView(R.id.customerName)
        TextView customerName;
        @BindView(R.id.customerType)
        TextView customerType;
        @BindView(R.id.customerValue)
        TextView customerValue;
        @BindView(R.id.contractName)
        TextView contractName;
        @BindView(R.id.contractWay)
        TextView contractWay;

        CustomerBean customerBean;

        public CustomerDetailViewHodler(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind() {
            // The cast assumes getItemViewType routed only CustomerBean items to this holder.
            customerBean = (CustomerBean) bean;
            customerName.setText(customerBean.getCustomer_name());
            // The stored type and value flags are mapped through CustomerInfoActivity's lookup
            // enums to display text; the .desc access fails if getByFlag returns null.
            customerType.setText(CustomerInfoActivity.CUSTOMERTYPE.getByFlag(customerBean.getCustomer_type()).desc);
            customerValue.setText(CustomerInfoActivity.CUSTOMERVALUE.getByFlag(customerBean.getCustomer_value()).desc);
            contractName.setText(customerBean.getContact_name());
            contractWay.setText(customerBean.getContact_tel());
            // The listener reads the customerBean field when tapped, so after a rebind it dials
            // the number of the bean bound most recently; an empty number makes the tap do
            // nothing.
            contractWay.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(customerBean.getContact_tel())) {
                    SystemToolCall.call(c, customerBean.getContact_tel());
                }
            });

        }
    }


    /**
     * The contract row shows the sign date split into day and year/month, the status badge, and
     * the labelled code, area and amount.
     */
    public class CustomerContractViewHodler extends BaseViewHolder<LinearLayout> {

        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.contrct_code)
        TextView contrctCode;
        @BindView(R.id.tv_statu)
        TextView tvStatu;
        @BindView(R.id.contrct_area)
        TextView contrctArea;
        @BindView(R.id.contrct_price)
        TextView contrctPrice;
        @BindView(R.id.divide)
        View divide;

        ContractBean contractBean;

        public CustomerContractViewHodler(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind() {
            // The margin is set on every bind because recycled rows keep their old layout params.
            // The row at position 1 gets a 10dp top gap and no divider, and every other position
            // is reset to 0dp with the divider shown.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = DensityUtil.dip2px(c, position == 1 ? 10 : 0);
            itemView.setLayoutParams(layoutParams);
            divide.setVisibility(position == 1 ? View.GONE : View.VISIBLE);

            contractBean = (ContractBean) bean;

            // The work state string is parsed as an int and used to pick the status colour,
            // background shape and text. A non-numeric state throws NumberFormatException.
            ContractStatuAdapter.ContractStatuArray contractStatuArray = ContractStatuAdapter.ContractStatuArray.get(Integer.parseInt(contractBean.getContract_work_state()));

            // The badge is made visible on every bind, so a recycled row always shows it.
            tvStatu.setVisibility(View.VISIBLE);
            tvStatu.setTextColor(itemView.getResources().getColor(contractStatuArray.contractStatuTextColor));
            tvStatu.setBackgroundResource(contractStatuArray.contractStatuShape);
            tvStatu.setText(contractStatuArray.contractStatuDesc);

            // Each line below is built from a label in the title colour followed by the value in
            // the content colour, joined in a SpannableStringBuilder.
            ForegroundColorSpan colorTitleSpan = new ForegroundColorSpan(0xff121212);
            ForegroundColorSpan colorContentSpan = new ForegroundColorSpan(0xff8b8b8b);
            SpannableStringBuilder des1 = new SpannableStringBuilder();
            SpannableString des = new SpannableString(AppConfig.getString(R.string.contract_no));
            des.setSpan(colorTitleSpan, 0, des.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            des1.append(des);
            des = new SpannableString(contractBean.getContract_code());
            des.setSpan(colorContentSpan, 0, des.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            des1.append(des);
            contrctCode.setText(des1);
            des1.clear();

            des1 = new SpannableStringBuilder();
            des = new SpannableString(AppConfig.getString(R.string.contract_area));
            des.setSpan(colorTitleSpan, 0, des.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            des1.append(des);
            // The area value gets the locale's area unit from I18nUtil appended directly, with no
            // space.
            des = new SpannableString(contractBean.getContract_area() + I18nUtil.INSTANCE.getAreUnit());
            des.setSpan(colorContentSpan, 0, des.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            des1.append(des);
            contrctArea.setText(des1);
            des1.clear();


            des1 = new SpannableStringBuilder();
            des = new SpannableString(AppConfig.getString(R.string.contract_amount));
            des.setSpan(colorTitleSpan, 0, des.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            des1.append(des);
            // The amount is prefixed with a currency sign, so a total price of 1200 shows as
            // ￥1200.
            des = new SpannableString("￥" + contractBean.getTotal_price());
            des.setSpan(colorContentSpan, 0, des.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            des1.append(des);
            contrctPrice.setText(des1);
            des1.clear();


            // The same Date feeds both views: "dd" gives the two-digit day and "yyyy/MM" gives the
            // four-digit year and month.
            Date date = new Date(contractBean.getContract_sign_date());

            tvDay.setText(DateUtils.getDateFormat("dd").format(date));
            tvDate.setText(DateUtils.getDateFormat("yyyy/MM").format(date));

        }
    }

}
