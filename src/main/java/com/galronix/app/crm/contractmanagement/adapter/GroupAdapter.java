/*
 * Shows a list of StaffBean entries as rows, each with a role label and one line holding the staff
 * member's name and a tappable phone number. onCreateViewHolder inflates each row, and
 * GroupViewHodler.onBind fills it from the bound bean, rebuilding the styled text each time a row
 * is bound.
 */
package com.galronix.app.crm.contractmanagement.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galronix.app.crm.contractmanagement.R;
import com.galronix.app.crm.contractmanagement.bean.StaffBean;
import com.galronix.app.lib.ui.UIHelper.SystemToolCall;
import com.galronix.app.lib.ui.recyclerview.BaseRecycleViewAdapter;

import java.util.List;

public class GroupAdapter extends BaseRecycleViewAdapter<StaffBean> {


    public GroupAdapter(Context context, List<StaffBean> list) {
        super(context, list);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GroupViewHodler(resIdToView(parent, R.layout.item_group));
    }

    public class GroupViewHodler extends BaseViewHolder<LinearLayout> {
        TextView groupTitle;
        TextView groupName;

        public GroupViewHodler(View view) {
            super(view);
            groupTitle = (TextView) (view.findViewById(R.id.group_title));
            groupName = (TextView) (view.findViewById(R.id.group_name));
        }

        @Override
        public void onBind() {
            // An is_leader value of 0 picks the first label; any other value picks the second.
            groupTitle.setText(bean.is_leader() == 0 ? "组员" : "组长");
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xff121212);
            ForegroundColorSpan blueTelSpan = new ForegroundColorSpan(0xff439ec3);
            // Tapping the number passes it to SystemToolCall.call with the tapped view's context.
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    SystemToolCall.call(view.getContext(), bean.getUser_tel());
                }
            };
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Two tab characters separate the name from the number, and each span covers its whole
            // piece from start to end.
            SpannableString name = new SpannableString(bean.getUser_name() + "\t\t");
            name.setSpan(blueSpan, 0, name.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(name);
            SpannableString tel = new SpannableString(bean.getUser_tel());
            tel.setSpan(blueTelSpan, 0, tel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tel.setSpan(click, 0, tel.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            builder.append(tel);
            groupName.setText(builder);
            // Without LinkMovementMethod the TextView would not deliver touches to the
            // ClickableSpan, so the number could not be tapped.
            groupName.setMovementMethod(LinkMovementMethod.getInstance());
            builder.clear();
        }
    }
}
