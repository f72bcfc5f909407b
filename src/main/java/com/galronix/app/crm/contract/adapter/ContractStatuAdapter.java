/*
 * Binds ContractBean records to rows of the contract list. onCreateViewHolder inflates
 * item_contract for every row, and ContractStatuViewHolder.onBind fills that row from its bean. It
 * sets an optional status badge, four label-plus-value lines built as styled spans, the signing
 * day and month, the salesperson and the total price. The badge look comes from
 * ContractStatuArray, which maps the bean's local contract state to a text color, a border
 * drawable and a caption. The contractStatu passed to the constructor decides for the whole list
 * whether badges appear.
 */
package com.galronix.app.crm.contract.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.utils.DateUtils;
import com.galronix.app.lib.common.utils.i18n.I18nUtil;
import com.galronix.app.lib.ui.UIHelper.SystemToolCall;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;

import java.util.Date;
import java.util.List;

/**
 * 合同列表适配器
 **/

public class ContractStatuAdapter extends BaseRecycleViewAdapter<ContractBean> {

    /**
     * Set once in the constructor. Only the value 0 shows the status badge on every row; any other
     * value hides it.
     */
    private int contractStatu;
    private int contractRole;

    public ContractStatuAdapter(Context context, List<ContractBean> list,int contractStatu,int contractRole) {
        super(context, list);
        this.contractStatu = contractStatu;
        this.contractRole = contractRole;
    }

    @Override
    public BaseRecycleViewAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ContractStatuViewHolder(resIdToView(parent, R.layout.item_contract));
    }


    public class ContractStatuViewHolder extends BaseViewHolder<LinearLayout> {

        @BindView(R.id.contrct_code)
        TextView contrctCode;   //合同编号
        @BindView(R.id.contrct_area)
        TextView contrctArea;   //合同面积
        @BindView(R.id.custormer_name)
        TextView custormerName; //客户姓名
        @BindView(R.id.contract_way)
        TextView contractWay;
        @BindView(R.id.tv_statu)
        TextView tvStatu;
        @BindView(R.id.tv_day)
        TextView tvDay;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_sale_name)
        TextView tvSaleName;
        @BindView(R.id.tv_money)
        TextView tvMoney;

        public ContractStatuViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onBind() {

            // When badges are shown, an unknown state still gets one, because
            // ContractStatuArray.get falls back to waitexmine. Hidden badges use GONE, so they
            // leave no empty space in the row.
            if(contractStatu == 0){
                ContractStatuArray contractStatuArray = ContractStatuArray.get(bean.getLocalContractState());
                tvStatu.setVisibility(View.VISIBLE);
                tvStatu.setTextColor(itemView.getResources().getColor(contractStatuArray.contractStatuTextColor));
                tvStatu.setBackgroundResource(contractStatuArray.contractStatuShape);
                tvStatu.setText(contractStatuArray.contractStatuDesc);
            }else{
                tvStatu.setVisibility(View.GONE);
            }


            // Three foreground colors shared by the four lines: one for labels, one for values and
            // one for the phone number.
            ForegroundColorSpan textStyle = new ForegroundColorSpan(0xff121212);
            ForegroundColorSpan messagetextStyle = new ForegroundColorSpan(0xff8b8b8b);
            ForegroundColorSpan telTextStyle = new ForegroundColorSpan(0xff439ec3);
            UnderlineSpan underlineSpan = new UnderlineSpan();
            // The span reads bean when it is tapped, not when it is built, so it dials from the
            // bean the holder has at tap time.
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    SystemToolCall.call(widget.getContext(), bean.getContact_tel());
                }
            };


            //编号
            SpannableStringBuilder integralSpan = new SpannableStringBuilder();
            // One builder is reused for all four lines. Each line appends a label span and then a
            // value span, is handed to its TextView, and the builder is cleared before the next
            // line starts.
            SpannableString spOne = new SpannableString(AppConfig.getString(R.string.contract_no));
            // SPAN_EXCLUSIVE_INCLUSIVE covers the whole text and would stretch over text inserted
            // at its end.
            spOne.setSpan(textStyle, 0, spOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spOne);
            SpannableString spoTwo = new SpannableString(bean.getContract_code());
            spoTwo.setSpan(messagetextStyle, 0, spoTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spoTwo);
            contrctCode.setText(integralSpan);

            integralSpan.clear();
            //面积
            spOne = new SpannableString(AppConfig.getString(R.string.contract_area));
            spOne.setSpan(textStyle, 0, spOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spOne);
            // The area value is the raw number followed directly by the unit from I18nUtil, with
            // no separator. For example, an area of 120 becomes "120" followed by the unit text.
            spoTwo = new SpannableString(bean.getContract_area() + I18nUtil.INSTANCE.getAreUnit());
            spoTwo.setSpan(messagetextStyle, 0, spoTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spoTwo);
            contrctArea.setText(integralSpan);

            integralSpan.clear();
            //客户姓名
            spOne = new SpannableString(AppConfig.getString(R.string.customer_name));
            spOne.setSpan(textStyle, 0, spOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spOne);
            // Appending "" turns a null customer name into the text "null" instead of passing null
            // to SpannableString.
            spoTwo = new SpannableString(bean.getCustomer_name()+"");
            spoTwo.setSpan(messagetextStyle, 0, spoTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spoTwo);
            custormerName.setText(integralSpan);

            integralSpan.clear();
            //联系方式
            spOne = new SpannableString(AppConfig.getString(R.string.contract_info));
            spOne.setSpan(textStyle, 0, spOne.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spOne);
            // The phone number alone carries three spans over the same range: color, underline and
            // the clickable span.
            spoTwo = new SpannableString(bean.getContact_tel());
            spoTwo.setSpan(telTextStyle, 0, spoTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spoTwo.setSpan(underlineSpan, 0, spoTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spoTwo.setSpan(clickableSpan, 0, spoTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            integralSpan.append(spoTwo);
            contractWay.setText(integralSpan);
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpan.
            contractWay.setMovementMethod(LinkMovementMethod.getInstance());


            integralSpan.clear();

            // Date(long) reads the sign date as milliseconds since the epoch. Day and year/month
            // are then formatted separately into tvDay and tvDate.
            Date date = new Date(bean.getSign_date());
            //日
            tvDay.setText(DateUtils.getDateFormat("dd").format(date));
            //年月
            tvDate.setText(DateUtils.getDateFormat("yyyy/MM").format(date));
            //销售姓名
            tvSaleName.setText(bean.getSales_name());
            //合同签约额
            tvMoney.setText(String.valueOf(bean.getTotal_price()));


        }
    }

    /**
     * Status badge styles keyed by a numeric state from 1 to 4, each with a color resource, a
     * border drawable and a fixed caption.
     */
    public enum ContractStatuArray {
        waitexmine(1, R.color.color_gray_ababab,R.drawable.shape_border_gray, "待审核"),
        execute(2, R.color.color_blue_6dc6eb,R.drawable.shape_border_blue, "执行中"),
        finish(3, R.color.color_green_61e4b8,R.drawable.shape_border_green, "已完成"),
        waitUpdate(4, R.color.color_red_fb4343,R.drawable.shape_border_red, "待修改");
        public int contractStatu;
        public int contractStatuTextColor;
        public int contractStatuShape;
        public String contractStatuDesc;

        ContractStatuArray(int contractStatu, int contractStatuTextColor,int contractStatuShape, String contractStatuDesc) {
            this.contractStatu = contractStatu;
            this.contractStatuTextColor = contractStatuTextColor;
            this.contractStatuShape = contractStatuShape;
            this.contractStatuDesc = contractStatuDesc;
        }

        /**
         * Linear search over the four values. For example, get(3) returns finish, while 0, 5 or
         * any other unmatched number returns waitexmine rather than null, so callers need no null
         * check.
         */
        public static ContractStatuArray get(int contractStatu) {
            for (ContractStatuArray statuArray : ContractStatuArray.values()) {
                if (statuArray.contractStatu == contractStatu) return statuArray;
            }
            return waitexmine;
        }
    }
}
