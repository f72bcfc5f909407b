/*
 * Shows a five-row form for adding or editing a CRM customer, keeping every edited field in one
 * CustomerBean that the rows, the draft cache and the submit path all read. Tapping the type row
 * opens a bottom list and the value row opens a wheel, while the name, contact and phone rows open
 * InputMsgRouterActivity for a result that onActivityResult writes back through INPUTTEXT. The
 * three enums tie row indexes, dialog indexes and request codes to the flag strings stored in the
 * bean. In add mode an unfinished form can be kept as a draft in SharedPreferenceHelper, which is
 * cleared once CustomerInfoPresenter reports success through the CustomerInfoView callbacks.
 */
package com.galronix.app.crm.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.crm.adapter.EditAbleAdapter;
import com.galronix.app.crm.adapter.ListDialogBottomAdapter;
import com.galronix.app.crm.input.InputMsgRouterActivity;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.common.bean.EditAbleBean;
import com.galronix.app.lib.common.bean.ListDialogBean;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.utils.LimitClick;
import com.galronix.app.lib.common.utils.RxBus;
import com.galronix.app.lib.ui.dialog.ConfirmDialog;
import com.galronix.app.lib.ui.dialog.ListBottomDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerInfoActivity extends BaseActivity<CustomerInfoPresenter> implements CustomerInfoView {
    /**
     * Starts the screen for a result; the bean is attached only when non-null, and type should be
     * ADD or UPDATE, since any other value gets the update title and the modify path.
     */
    public static void launch(Activity activity, int type, CustomerBean bean, int requestCode) {
        Intent intent = new Intent(activity, CustomerInfoActivity.class);
        if (bean != null) intent.putExtra("bean", bean);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Overload without a bean; unless type is UPDATE, initArguments then starts from the cached
     * draft or from an empty bean.
     */
    public static void launch(Activity activity, int type, int requestCode) {
        launch(activity, type, null, requestCode);
    }

    /**
     * Screen modes; the same numbers are posted on RxBus after a successful add or modify.
     */
    public static final int ADD = 1, UPDATE = 2;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_right)
    TextView tvRight;
    private int type;
    EditAbleAdapter editAbleAdapter;
    List<EditAbleBean> editAbleBeanList = new ArrayList<>();
    /**
     * Labels for the value wheel, filled by the instance initializer in CUSTOMERVALUE position
     * order so that a wheel index equals an enum position.
     */
    ArrayList<String> strings = new ArrayList<>();
    /**
     * Holds what the user entered; every dialog and input result writes into it, and both submit
     * paths send it.
     */
    CustomerBean customerBean;
    ListBottomDialog listBottomDialog;
    WheelBottomDialog wheelBottomDialog;
    ListDialogBottomAdapter customrTypeAdapter;
    ListDialogBottomAdapter customrValueAdapter;
    List<ListDialogBean> customrTypeList = new ArrayList<>();
    List<ListDialogBean> customrValueList = new ArrayList<>();
    private ConfirmDialog confirmDialog;

    /**
     * Builds the bean and the five rows before wiring the list, so the adapter starts with current
     * values; each row flag is its index plus one, which the click handler relies on.
     */
    @Override
    protected void initArguments(Bundle bundle) {
        mPresenter = new CustomerInfoPresenter(this);
        // A missing extra yields 0, which takes the draft branch below and is then handled like
        // UPDATE by the toolbar title and the submit button.
        type = getIntent().getIntExtra("type", 0);
        if (type == UPDATE) {
            // In UPDATE mode the bean from the intent is edited directly and later sent to
            // modifyCustomer.
            customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
        } else {
            // ADD mode resumes a draft saved by the leave-confirmation dialog, falling back to a
            // blank bean.
            CustomerBean cacheCustomer = (CustomerBean) SharedPreferenceHelper.getCustomer();
            customerBean = cacheCustomer == null ? new CustomerBean() : cacheCustomer;
        }
        editAbleBeanList.add(new EditAbleBean(1, R.mipmap.icon_customer_name, AppConfig.getString(R.string.customer_name), AppConfig.getString(R.string.please_enter_customer_name), customerBean.getCustomerName(), false, false));
        // Stored flags are shown as their labels, e.g. type "2" shows the PERSON text; an empty
        // flag passes null, so the row keeps its hint.
        editAbleBeanList.add(new EditAbleBean(2, R.mipmap.icon_customer_type, AppConfig.getString(R.string.customer_type), AppConfig.getString(R.string.please_enter_customer_type), TextUtils.isEmpty(customerBean.getCustomerType()) ? null : CUSTOMERTYPE.getByFlag(customerBean.getCustomerType()).desc, false, true));
        editAbleBeanList.add(new EditAbleBean(3, R.mipmap.icon_customer_value, AppConfig.getString(R.string.customer_value), AppConfig.getString(R.string.please_enter_customer_value), TextUtils.isEmpty(customerBean.getCustomerValue()) ? null : CUSTOMERVALUE.getByFlag(customerBean.getCustomerValue()).desc, false, false));
        editAbleBeanList.add(new EditAbleBean(4, R.mipmap.icon_customer_link, AppConfig.getString(R.string.customer_linkman), AppConfig.getString(R.string.optional), customerBean.getContactName(), true, true));
        editAbleBeanList.add(new EditAbleBean(5, R.mipmap.icon_customer_contract, AppConfig.getString(R.string.contract_info), AppConfig.getString(R.string.please_enter_contact_info), customerBean.getContactTel(), false, false));

        setToolBar();
        // The wheel receives the strings list already filled by the instance initializer, which
        // runs during construction, before this method.
        wheelBottomDialog = new WheelBottomDialog(this, strings);
        recyclerview.setLayoutManager(new LinearLayoutManager(instance));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(editAbleAdapter = new EditAbleAdapter(instance, editAbleBeanList));
        // Row clicks dispatch on the row flag: 2 is customer type, 3 is customer value, and rows
        // 0, 3 and 4 go to the text input screen.
        editAbleAdapter.setOnItemClickListener((parent, view, position, id) -> {
            EditAbleBean editAbleBean = editAbleBeanList.get(position);
            if (editAbleBean.getFlag() == 2) {
                // listBottomDialog is only created by initDialog at the end of this method, which
                // is fine because a click can only arrive after that.
                listBottomDialog.setAdapter(customrTypeAdapter);
                listBottomDialog.show();
            } else if (editAbleBean.getFlag() == 3) {
                wheelBottomDialog.show();
                // The wheel opens on the stored value, or on item 1 (XX) when none is stored.
                wheelBottomDialog.setCurrentItem(TextUtils.isEmpty(customerBean.getCustomerValue()) ? 1 : CUSTOMERVALUE.getByFlag(customerBean.getCustomerValue()).position);
                // The listener is replaced on each opening and commits whichever wheel item is
                // current when the dialog closes, so any dismissal saves the selection; e.g. index
                // 2 maps to X, the bean gets value "2" and row 2 shows its label.
                wheelBottomDialog.setOnDismissListener(dialogInterface -> {
                    CUSTOMERVALUE customervalue = CUSTOMERVALUE.getByPosition(wheelBottomDialog.getCurrentItem());
                    editAbleBeanList.get(customervalue.listPosition).setValue(customervalue.desc);
                    customerBean.setCustomerValue(String.valueOf(customervalue.flag));
                    editAbleAdapter.notifyDataSetChanged();
                    dialogInterface.dismiss();
                });
            } else {
                // Maps the row index to its input entry, e.g. row 3 is CONTRACTNAME with request
                // code 2, so the result returns to onActivityResult under that code.
                INPUTTEXT inputtext = INPUTTEXT.getByPosititon(position);
                Bundle extras = new Bundle();
                extras.putString("key", inputtext.extra);
                // The current field value is sent so the input screen starts prefilled.
                extras.putString("value", inputtext.getValue(customerBean));
                extras.putString("title", inputtext.title);
                InputMsgRouterActivity.launchForResult(instance, InputMsgRouterActivity.TYPE_UPDATE_MSG, extras, inputtext.request);
            }
        });
        initDialog();
    }

    /**
     * Each adapter maps a tapped dialog row through its enum position, stores the flag in the bean
     * and the label in the matching form row, then closes the shared bottom dialog.
     */
    private void initDialog() {
        listBottomDialog = ListBottomDialog.getInstance(instance);
        customrTypeAdapter = new ListDialogBottomAdapter(instance, customrTypeList);
        customrTypeAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // E.g. tapping row 0 picks COMPANY, so customerType becomes "1" and form row 1 shows
            // its label.
            CUSTOMERTYPE customertype = CUSTOMERTYPE.getByPosition(position);
            editAbleBeanList.get(customertype.listPosition).setValue(customertype.desc);
            customerBean.setCustomerType(String.valueOf(customertype.flag));
            editAbleAdapter.notifyDataSetChanged();
            listBottomDialog.dismiss();
        });
        customrValueAdapter = new ListDialogBottomAdapter(instance, customrValueList);
        customrValueAdapter.setOnItemClickListener((parent, view, position, id) -> {
            CUSTOMERVALUE customervalue = CUSTOMERVALUE.getByPosition(position);
            editAbleBeanList.get(customervalue.listPosition).setValue(customervalue.desc);
            customerBean.setCustomerValue(String.valueOf(customervalue.flag));
            editAbleAdapter.notifyDataSetChanged();
            listBottomDialog.dismiss();
        });
    }

    /**
     * Creates the leave-confirmation dialog used by onBackPressed and wires the toolbar's right
     * button to submit.
     */
    private void setToolBar() {
        confirmDialog = ConfirmDialog.newBuilder(instance)
                .setMessage(R.string.customer_divide_no_save_hint).setSureText(AppConfig.getString(R.string.save))
                .setShowCancel(true)
                .setOnConfirmClickListener((dialog, view) -> {
                    // Save keeps the unfinished bean as the draft that initArguments reloads in
                    // ADD mode; cancel clears it, and both choices close the screen.
                    SharedPreferenceHelper.saveCustomer(customerBean);
                    finish();
                })
                .setOnCancellClickListener((dialog, view) -> {
                    SharedPreferenceHelper.saveCustomer(null);
                    finish();
                })
                .build();
        setToolBar(new ToolBarOptions(type == ADD ? R.string.customer_add_title : R.string.customer_update_title));
        tvRight.setOnClickListener(view -> {
            // Returns early when LimitClick reports a too-frequent tap, guarding against duplicate
            // submissions.
            if (LimitClick.isFrequentClick(view)) return;
            if (type == ADD) {
                // Name, type, value and phone are required to add; the contact name is not
                // checked, matching its optional hint in row 3.
                if (TextUtils.isEmpty(customerBean.getCustomerName()) || TextUtils.isEmpty(customerBean.getCustomerType()) || TextUtils.isEmpty(customerBean.getCustomerValue()) || TextUtils.isEmpty(customerBean.getContactTel())) {
                    showToast(R.string.input_content_not_full);
                } else
                    mPresenter.addCustomer(customerBean);
            } else {
                // Modify sends the bean as it stands, after showing the loading state.
                startRequest();
                mPresenter.modifyCustomer(customerBean);
            }
        });
    }


    @Override
    protected void initViews(Bundle bundle) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepted results are applied; the request code picks the field through INPUTTEXT,
        // e.g. code 3 writes the phone into the bean and into row 4.
        if (resultCode == RESULT_OK) {
            String value = data.getStringExtra(InputMsgRouterActivity.REQUEST_RESULT);
            INPUTTEXT inputtext = INPUTTEXT.getRequest(requestCode);
            inputtext.setValue(customerBean, value, editAbleBeanList);
            editAbleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // In ADD mode a fully empty form closes without prompting and discards any draft, while
        // any entered field brings up the save-draft dialog; other modes just close.
        if (type == ADD) {
            if (TextUtils.isEmpty(customerBean.getCustomerName()) && TextUtils.isEmpty(customerBean.getCustomerType()) && TextUtils.isEmpty(customerBean.getCustomerValue())
                    && TextUtils.isEmpty(customerBean.getContactTel()) && TextUtils.isEmpty(customerBean.getContactName())) {
                SharedPreferenceHelper.saveCustomer(null);
                finish();
            } else confirmDialog.show();
        } else finish();
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_customer_info;
    }

    @Override
    public void addCustomerSuccess(CustomerBean customerBean) {
        // Posts the mode number on RxBus, clears the draft because the customer was added, and
        // returns RESULT_OK to the launcher.
        RxBus.getIntance().post(ADD);
        SharedPreferenceHelper.saveCustomer(null);
        showToast(R.string.customer_add_success_hint);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void modifyCustomerSuccess() {
        // Same post-and-return sequence as add, without touching the draft cache.
        RxBus.getIntance().post(UPDATE);
        showToast(R.string.customer_modify_success_hint);
        setResult(RESULT_OK);
        finish();
    }


    /**
     * Links a dialog row index (position) to the flag string stored in CustomerBean and to its
     * label; both lookups return null when nothing matches.
     */
    public enum CUSTOMERTYPE {
        COMPANY(0, "1", AppConfig.getString(R.string.company)), PERSON(1, "2", AppConfig.getString(R.string.personal));
        // index of the customer type row in editAbleBeanList
        public int listPosition = 1;
        public int position;
        public String flag;
        public String desc;

        CUSTOMERTYPE(int position, String flag, String desc) {
            this.position = position;
            this.flag = flag;
            this.desc = desc;
        }

        public static CUSTOMERTYPE getByPosition(int position) {
            for (CUSTOMERTYPE e : CUSTOMERTYPE.values()) {
                if (e.position == position)
                    return e;
            }
            return null;
        }

        public static CUSTOMERTYPE getByFlag(String flag) {
            for (CUSTOMERTYPE e : CUSTOMERTYPE.values()) {
                if (e.flag.equals(flag))
                    return e;
            }
            return null;
        }
    }

    /**
     * Same mapping for customer value, where position is also the wheel index; flags run downward,
     * from "4" at position 0 to "2" at position 2.
     */
    public enum CUSTOMERVALUE {
        XXX(0, "4", AppConfig.getString(R.string.important_customer)), XX(1, "3", AppConfig.getString(R.string.potential_customer)), X(2, "2", AppConfig.getString(R.string.low_value_customer));
        // index of the customer value row in editAbleBeanList
        public int listPosition = 2;
        public int position;
        public String flag;
        public String desc;

        CUSTOMERVALUE(int position, String flag, String desc) {
            this.position = position;
            this.flag = flag;
            this.desc = desc;
        }

        public static CUSTOMERVALUE getByPosition(int position) {
            for (CUSTOMERVALUE e : CUSTOMERVALUE.values()) {
                if (e.position == position)
                    return e;
            }
            return null;
        }

        public static CUSTOMERVALUE getByFlag(String flag) {
            for (CUSTOMERVALUE e : CUSTOMERVALUE.values()) {
                if (e.flag.equals(flag))
                    return e;
            }
            return null;
        }
    }

    {
        // Runs at construction after the list fields above are initialized, adding dialog and
        // wheel entries in enum position order so a tapped index maps back through getByPosition.
        customrTypeList.add(new ListDialogBean(CUSTOMERTYPE.COMPANY.flag, CUSTOMERTYPE.COMPANY.desc));
        customrTypeList.add(new ListDialogBean(CUSTOMERTYPE.PERSON.flag, CUSTOMERTYPE.PERSON.desc));
        customrValueList.add(new ListDialogBean(CUSTOMERVALUE.XXX.flag, CUSTOMERVALUE.XXX.desc));
        customrValueList.add(new ListDialogBean(CUSTOMERVALUE.XX.flag, CUSTOMERVALUE.XX.desc));
        customrValueList.add(new ListDialogBean(CUSTOMERVALUE.X.flag, CUSTOMERVALUE.X.desc));

        strings.add(CUSTOMERVALUE.XXX.desc);
        strings.add(CUSTOMERVALUE.XX.desc);
        strings.add(CUSTOMERVALUE.X.desc);
    }

    /**
     * Describes the three free-text rows: position is the row index in editAbleBeanList, request
     * the request code for InputMsgRouterActivity, extra the hint string sent under "key", and
     * title the screen title.
     */
    public enum INPUTTEXT {
        /**
         * The full-width colon is stripped from each row label so it can serve as the input screen
         * title.
         */
        CUSTOMERNAME(0, 1, AppConfig.getString(R.string.please_enter_customer_name), AppConfig.getString(R.string.customer_name).replace("：", ""))
        , CONTRACTNAME(3, 2, AppConfig.getString(R.string.please_enter_customer_linkman), AppConfig.getString(R.string.customer_linkman).replace("：", ""))
        , CONTRACTTEL(4, 3, AppConfig.getString(R.string.please_enter_contact_info), AppConfig.getString(R.string.contract_info).replace("：", ""));

        int position, request;
        String extra, title;

        INPUTTEXT(int position, int request, String extra, String title) {
            this.position = position;
            this.request = request;
            this.extra = extra;
            this.title = title;
        }

        /**
         * Reads the bean field for this row; any other position returns an empty string.
         */
        public String getValue(CustomerBean customerBean) {
            if (position == 0) return customerBean.getCustomerName();
            else if (position == 3) return customerBean.getContactName();
            else if (position == 4) return customerBean.getContactTel();
            else return "";
        }

        /**
         * Writes the returned text into the bean field chosen by the request code and into the row
         * at position, keeping bean and list in step.
         */
        public void setValue(CustomerBean customerBean, String value, List<EditAbleBean> editAbleBeans) {
            if (request == 1) {
                customerBean.setCustomerName(value);
            } else if (request == 2) {
                customerBean.setContactName(value);
            } else if (request == 3) {
                customerBean.setContactTel(value);
            }
            editAbleBeans.get(position).setValue(value);
        }

        /**
         * Returns null for rows without an entry, such as 1 and 2, which the click handler sends
         * to dialogs before reaching this lookup.
         */
        public static INPUTTEXT getByPosititon(int postition) {
            for (INPUTTEXT e : INPUTTEXT.values()) {
                if (e.position == postition)
                    return e;
            }
            return null;
        }

        /**
         * Reverse lookup from an activity request code; returns null for codes other than 1 to 3.
         */
        public static INPUTTEXT getRequest(int request) {
            for (INPUTTEXT e : INPUTTEXT.values()) {
                if (e.request == request)
                    return e;
            }
            return null;
        }
    }


}
