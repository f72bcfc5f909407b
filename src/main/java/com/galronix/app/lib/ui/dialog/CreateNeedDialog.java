/*
 * Builds a form dialog that collects text inputs, a time label and a team row, and hands them back
 * when the user confirms. A caller gets a Builder from newBuilder, which creates the dialog first.
 * The Builder stores listeners and the team flag on that dialog, and build() inflates the layout
 * so that later setters can fill the views. Every click goes through one onClick that sends each
 * view to its own listener, and confirm passes back the current field texts together with the
 * members list.
 */
package com.galronix.app.lib.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.galronix.app.lib.ui.InputFilterUtils;
import com.galronix.app.lib.ui.R;

import java.util.ArrayList;

public class CreateNeedDialog extends BaseDialog implements View.OnClickListener {

    private TextView mTvMessage;
    private Button mBtnConfirm;
    private Button mBtnCancell;
    private FrameLayout mLayoutCustomerName;
    private EditText mDemandName;
    private EditText mCropName;
    private EditText mCustomerName;
    private EditText mContactPhone;
    private EditText mRepeatCount;
    private ImageView ivAdd,ivAdd1;
    private TextView mTime;
    private String mMessage;
    private View mRoot;
    /**
     * Set only through the constructor; initView reads it once to decide whether to show the
     * customer-name block and the phone field.
     */
    private boolean mIsNeedDemands = false;

    private OnSureCreateListener onSureCreateListener;
    private OnAddClickListener onAddClickListener;
    private OnCustomerNameClickListener onCustomerNameClickListener;
    private onTeamMemberClickListener onTeamMemberClickListener;
    private OnTimeChooseClickListener onTimeChooseClickListener;
    private FrameLayout mTeamLayout;
    private TextView mTeamMember;
    /**
     * Read only inside initView, so setNeedTeam must run before build() for the team row to
     * appear.
     */
    private boolean mIsNeedTeam=false;
    private Context mContext;


    /**
     * Starts empty so the confirm callback gets a list rather than null until setMembers replaces
     * the reference.
     */
    public ArrayList<Operate> members = new ArrayList();


    public CreateNeedDialog(@NonNull Context context,boolean isNeedDemands) {
        super(context);
        mIsNeedDemands=isNeedDemands;
        this.mContext = context;
    }

    public CreateNeedDialog(@NonNull Context context) {
        this(context,false);
    }

    public static Builder newBuilder(Context context) {
        // The dialog is created first and the inner Builder is bound to it, so every Builder call
        // writes straight into that instance.
        return new CreateNeedDialog(context).new Builder();
    }


    public static Builder newBuilder(Context context,boolean isNeedDemands) {
        return new CreateNeedDialog(context,isNeedDemands).new Builder();
    }

    /**
     * Fills every view field. setTime, setCropName, setCustomerInfo and setMembers use these
     * fields, so callers must call those setters after build().
     */
    private void initView() {
        setCanceledOnTouchOutside(false);
        mRoot = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_need, null);
        setContentView(mRoot);
        mTvMessage = mRoot.findViewById(R.id.tv_message);
        mBtnConfirm = mRoot.findViewById(R.id.btn_confirm);
        mBtnCancell = mRoot.findViewById(R.id.btn_cancel);
        mDemandName = mRoot.findViewById(R.id.et_demand_name);
        mCropName = mRoot.findViewById(R.id.et_crop_name);
         mRepeatCount = mRoot.findViewById(R.id.et_repeatCount);
        mLayoutCustomerName = mRoot.findViewById(R.id.layoutCustomerName);
        mCustomerName = mRoot.findViewById(R.id.et_customer_name);
        mContactPhone = mRoot.findViewById(R.id.et_contact_phone);
        mTeamLayout = mRoot.findViewById(R.id.teamLayout);
        mTeamMember = mRoot.findViewById(R.id.teamMember);


        // Length caps: the demand name allows 20 characters and the crop name 12, both with the
        // special-character filter. The customer name allows 10 and the phone 20, both with the
        // emoji filter.
        mDemandName.setFilters(new InputFilter[]{InputFilterUtils.getSpecialFilter(), new InputFilter.LengthFilter(20)});
        mCropName.setFilters(new InputFilter[]{InputFilterUtils.getSpecialFilter(), new InputFilter.LengthFilter(12)});
        mCustomerName.setFilters(new InputFilter[]{InputFilterUtils.emojiFilter,new InputFilter.LengthFilter(10)});
        mContactPhone.setFilters(new InputFilter[]{InputFilterUtils.emojiFilter,new InputFilter.LengthFilter(20)});

        mTime = mRoot.findViewById(R.id.tv_time);
        ivAdd = mRoot.findViewById(R.id.iv_add);
        ivAdd1 = mRoot.findViewById(R.id.iv_add1);
        // This only makes views visible; with the flag false they keep whatever visibility the
        // layout gives them.
        if (mIsNeedDemands){
            mLayoutCustomerName.setVisibility(View.VISIBLE);
            mContactPhone.setVisibility(View.VISIBLE);

        }

        if (mIsNeedTeam)
            mTeamLayout.setVisibility(View.VISIBLE);

        // All clickable views share this dialog as their listener, and onClick tells them apart by
        // id.
        mBtnConfirm.setOnClickListener(this);
        mBtnCancell.setOnClickListener(this);
        mTime.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivAdd1.setOnClickListener(this);
        mTeamLayout.setOnClickListener(this);

    }

    public void setTime(String time) {
        mTime.setText(time);

    }

    public void setCropName(String cropName) {
        mCropName.setText(cropName);

    }

    public void setCustomerInfo(String customerName,String contactPhone) {
        mCustomerName.setText(customerName);
        mContactPhone.setText(contactPhone);

    }

    public void setMembers (ArrayList<Operate>mMembers) {

        // The list size is passed as the format argument of the member_set string; a null list
        // throws here before the field is changed.
        mTeamMember.setText(String.format(mContext.getString(R.string.member_set), mMembers.size()));
        // Stores the caller's list itself, so later changes to it show up in the confirm callback.
        members=mMembers;

    }



    public class Builder {

        public Builder setOnSureCreateListener(OnSureCreateListener onListener) {
            CreateNeedDialog.this.onSureCreateListener = onListener;
            return this;
        }

        public Builder setOnAddClickListener(OnAddClickListener onListener) {
            CreateNeedDialog.this.onAddClickListener = onListener;
            return this;
        }

        public Builder setOnCustomerNameClickListener(OnCustomerNameClickListener onListener) {
            CreateNeedDialog.this.onCustomerNameClickListener = onListener;
            return this;
        }

        public Builder setOnTeamMemberClickListener(onTeamMemberClickListener onListener) {
            CreateNeedDialog.this.onTeamMemberClickListener = onListener;
            return this;
        }

        /**
         * Has effect only when called before build(), since initView is the only reader of the
         * flag.
         */
        public Builder setNeedTeam() {
            CreateNeedDialog.this.mIsNeedTeam = true;
            return this;
        }

        public Builder setOnTimeChooseListener(OnTimeChooseClickListener onListener) {
            CreateNeedDialog.this.onTimeChooseClickListener = onListener;
            return this;
        }
        /**
         * Should be the last Builder call; listeners set on the dialog afterwards still work
         * because onClick reads the fields at click time.
         */
        public CreateNeedDialog build() {
            initView();
            return CreateNeedDialog.this;
        }
    }

    public interface OnSureCreateListener {
         void onSureCreate(String demandName,String cropName,String time,String customerName,String contactPhone,ArrayList<Operate> members);
    }

    public interface OnAddClickListener {
        void onAdd();
    }
    public interface OnCustomerNameClickListener {
        void onCustomerNameClick();
    }

    public interface onTeamMemberClickListener {
        void onTeamMemberClick();
    }

    public interface OnTimeChooseClickListener {
        void onTimeChoose();
    }



    @Override
    public void onClick(View v) {
        // Clicks that LimitClick judges too frequent are dropped before any branch runs.
        if(LimitClick.isFrequentClick(v))
            return;
        if (v.getId() == R.id.btn_confirm) {
            // Reads every field at click time, including hidden ones, and does not dismiss;
            // closing is left to the listener or to the cancel button.
            if (onSureCreateListener != null)
                onSureCreateListener.onSureCreate(mDemandName.getText().toString(), mCropName.getText().toString(), mTime.getText().toString(), mCustomerName.getText().toString(), mContactPhone.getText().toString(), members);
        } else if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.iv_add) {

            if (onAddClickListener != null)
                onAddClickListener.onAdd();
        }  else if (v.getId() == R.id.tv_time) {

            if (onTimeChooseClickListener != null)
                onTimeChooseClickListener.onTimeChoose();
        }

        else if (v.getId() == R.id.iv_add1) {


            // The second add icon triggers the customer-name callback rather than the general add
            // callback.
            if (onCustomerNameClickListener != null)
                onCustomerNameClickListener.onCustomerNameClick();
        } else if (v.getId() == R.id.teamLayout) {


            if (onTeamMemberClickListener != null)
                onTeamMemberClickListener.onTeamMemberClick();
        }

    }
}
