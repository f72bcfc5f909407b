/*
 * Screen for creating or editing a service contract: it shows the contract as a list of rows,
 * collects each field through edit screens, a date picker or the customer picker, and uploads the
 * paper-contract photos before saving. When the intent carries a contract, that contract is
 * edited; otherwise a new one starts from any draft kept in shared preferences. Row clicks go
 * through launch, and the results come back in onActivityResult, which updates the row text, the
 * ServiceContract and the presenter. The commit button runs verify and then uploadPics. The upload
 * callbacks swap local paths for remote URLs, then join them and call modify or commit on the
 * presenter.
 */
package com.galronix.app.crm.servicecontract.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.galronix.app.crm.servicecontract.Constant
import com.galronix.app.crm.servicecontract.Launcher
import com.galronix.app.crm.servicecontract.R
import com.galronix.app.crm.servicecontract.bean.IconUrl
import com.galronix.app.crm.servicecontract.bean.ServiceContract
import com.galronix.app.crm.servicecontract.binder.ContractItem
import com.galronix.app.crm.servicecontract.binder.ContractItemBinder
import com.galronix.app.crm.servicecontract.binder.ContractItemPhotosBinder
import com.galronix.app.crm.servicecontract.binder.ContractPhotosItem
import com.galronix.app.crm.servicecontract.enums.ContractType
import com.galronix.app.crm.servicecontract.presenter.ServiceContractPresenter
import com.galronix.app.crm.servicecontract.upload.UploadPaperContractActivity
import com.galronix.app.crm.servicecontract.upload.UploadPaperContractContract
import com.galronix.app.crm.servicecontract.upload.UploadPaperContractPresenter
import com.galronix.app.crm.servicecontract.view.ServiceContractView
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.base.ItemClickListener
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.manager.ActivityManager
import com.galronix.app.lib.common.manager.UserManager
import com.galronix.app.lib.common.preference.SharedPreferenceHelper
import com.galronix.app.lib.common.retrofit.Exception.RequestException
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.LimitClick
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.InputFilterUtils
import com.galronix.app.lib.ui.dialog.BaseDialog
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import com.galronix.app.wheelview.TimePickerView
import com.galronix.app.wheelview.WheelTime
import com.google.gson.Gson

import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.activity_service_contract.*

import me.drakeet.multitype.MultiTypeAdapter

import retrofit2.adapter.rxjava2.HttpException

class ServiceContractActivity : BaseActivity<BasePresenter>(), ServiceContractView, UploadPaperContractContract.View {


    /**
     * Holds the same list as mList, so editing a row object and then calling refreshUI is enough
     * to redraw it.
     */
    var adapter: MultiTypeAdapter = MultiTypeAdapter()
    lateinit var mList: ArrayList<Any>
    lateinit var presenter: ServiceContractPresenter
    /**
     * Set in initArguments, either from the intent extra or from the stored draft (or a fresh
     * instance); every edit writes into this object.
     */
    lateinit var contract: ServiceContract
    lateinit var uploadPaperContract: UploadPaperContractPresenter
    lateinit var confirmDialog: ConfirmDialog
    /**
     * Photos to upload, in display order; an entry holds either a local file path or an already
     * remote URL, and onUploadSuccess rewrites local entries in place.
     */
    var iconUrls: MutableList<IconUrl> = ArrayList()
    /**
     * Maps each shown image to its paper-contract image when an existing contract is edited.
     * Insertion order is kept, so iconUrls built from its values follows the shown order.
     */
    var map = LinkedHashMap<String, String>()
    /**
     * True when no contract came in the intent; only then is a draft offered on back press.
     */
    var isFromMain = true;


    /**
     * Called with the row list; contract rows open their editor through launch, and the photo row
     * opens the upload screen with its current photos, answered under PICS_REQUEST_CODE.
     */
    override fun showContract(list: ArrayList<Any>) {
        adapter.register(ContractItem::class.java, ContractItemBinder(this,
                object : ItemClickListener<ContractItem> {
                    override fun onItemClick(t: ContractItem) {
                        launch(t)
                    }

                }))
        adapter.register(ContractPhotosItem::class.java, ContractItemPhotosBinder(this,
                object : ItemClickListener<ContractPhotosItem> {
                    override fun onItemClick(t: ContractPhotosItem) {
                        UploadPaperContractActivity.launchForResult(this@ServiceContractActivity, Constant.PICS_REQUEST_CODE, t.photoList);
                    }
                }))
        adapter.items = list
        mList = list;
        recycleView_contract.adapter = adapter;
        recycleView_contract.layoutManager = LinearLayoutManager(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_service_contract
    }

    override fun initArguments(savedInstanceState: Bundle?) {
        // Editing path: the contract arrives as a Serializable extra and is never saved as a
        // draft.
        if (intent != null && intent.getSerializableExtra(Constant.CONTRACT) != null) {
            isFromMain = false
            contract = intent.getSerializableExtra(Constant.CONTRACT) as ServiceContract;
            if (!TextUtils.isEmpty(contract.showContractPaperImgs)) {
                // Both comma lists are split and paired by position. For example, shown "s1,s2"
                // and paper "p1,p2" give map {s1→p1, s2→p2}; empty pieces from a trailing comma
                // are dropped before pairing.
                if (contract.showContractPaperImgs.contains(",")) {
                    val paperImgs = contract.paperContractImgs.split(",").filter { it -> !TextUtils.isEmpty(it) }
                    val imgs = contract.showContractPaperImgs.split(",").filter { it -> !TextUtils.isEmpty(it) };
                    for (i in 0..paperImgs.size - 1) {
                        map.put(imgs[i], paperImgs[i])
                    }
                } else {
                    map.put(contract.showContractPaperImgs, contract.paperContractImgs);
                }
            }
            // The upload list starts with the paper URLs, which are already remote.
            map.values.forEach { it ->
                iconUrls.add(IconUrl(it))
            }

        } else {
            // New-contract path: reuse the saved draft if there is one, and take the photo list
            // from its shown images, which may be local paths.
            isFromMain = true;
            contract = ServiceContract();
            if (SharedPreferenceHelper.getContract() != null) {
                contract = SharedPreferenceHelper.getContract() as ServiceContract;
                if (!TextUtils.isEmpty(contract.showContractPaperImgs)) {
                    var list = ArrayList<String>()
                    if (contract.showContractPaperImgs.contains(",")) {
                        contract.showContractPaperImgs.split(",").filter { it -> !TextUtils.isEmpty(it) }?.toCollection(list)
                    } else {
                        list.add(contract.showContractPaperImgs)
                    }
                    list.forEach { it ->
                        iconUrls.add(IconUrl(it))
                    }
                }
            }
            // The logged-in person's id becomes the sales id of a new or drafted contract.
            if (UserManager.getPerson() != null) {
                contract.salesId = UserManager.getPerson().id;
            }
        }
        // Both presenters are created here because initViews and the callbacks below use them.
        presenter = ServiceContractPresenter(this, contract);
        uploadPaperContract = UploadPaperContractPresenter(this);
    }


    override fun initViews(savedInstanceState: Bundle?) {
        // Shown on back press for unsaved input: confirm keeps the contract as a draft in
        // preferences, and cancel clears any stored draft; both close the screen.
        confirmDialog = ConfirmDialog.newBuilder(instance).setMessage(R.string.contract_no_save_hint)
                .setSureText("保存")
                .setShowCancel(true)
                .setOnConfirmClickListener(object : BaseDialog.OnConfirmClickListener {
                    override fun onClick(dialog: Dialog?, v: View?) {
                        SharedPreferenceHelper.saveContract(contract)
                        finish()
                    }

                }).setOnCancellClickListener(object : BaseDialog.OnConfirmClickListener {
                    override fun onClick(dialog: Dialog?, v: View?) {
                        SharedPreferenceHelper.saveContract(null)
                        finish()
                    }
                }).build();

        val options = ToolBarOptions()
        options.titleId = R.string.service_contract
        options.rightId = R.string.commit
        this.setToolBar(options)
        // Runs after the presenter was built in initArguments with the chosen contract.
        presenter.initContract()
        findViewById<TextView>(options.rightViewId).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Ignores rapid repeated taps so only one upload starts.
                if (LimitClick.isFrequentClick(v)) {
                    return;
                }
                if (verify(contract)) {
                    uploadPics();
                }
            }
        })
    }

    override fun onBackPressed() {
        // Only a new contract with some input (contract.isInput) asks whether to keep a draft;
        // edited contracts close directly.
        if (isFromMain && contract.isInput()) {
            confirmDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Opens the editor that matches the row type, passing the current text and, where one exists,
     * the sub-type held on the contract (id type, price type or work type).
     */
    fun launch(t: ContractItem) {
        when (t.mContractType) {
            ContractType.CARDINFO -> {
                Launcher.launchInfoEnter(this, t.mContractType, contract.idNoType, t.mItemDes)
            }
            ContractType.CONTRACT_MONEY -> {
                // Money rows show a "¥" prefix, added in onActivityResult, so it is stripped from
                // the row text before editing; this changes the row's own text.
                if (t.mItemDes.contains("¥")) {
                    t.mItemDes = t.mItemDes.replace("¥", "")
                }
                Launcher.launchInfoEnter(this, t.mContractType, contract.priceType, t.mItemDes)
            }
            // The customer picker answers under CUSTOMER_REQUEST_CODE and fills the company,
            // contact name and phone rows together.
            ContractType.COMPANY_NAME -> {
                Launcher.launchCustomerManager(this);
            }
            ContractType.CONTRACT_NUM,
            ContractType.WORK_ADDRESS,
            ContractType.WORK_AREA,
            ContractType.LINKNAME,
            ContractType.LINKNUM,
            ContractType.PRE_PAY_MONEY,
            ContractType.REMARK -> {
                if (t.mItemDes.contains("¥")) {
                    t.mItemDes = t.mItemDes.replace("¥", "")
                }
                Launcher.launchServiceContractEdit(this, t.mContractType, t.mItemDes);
            }
            ContractType.WORK_COUNT -> {
                Launcher.launchInfoEnter(this, t.mContractType, contract.workType, t.mItemDes)
            }
            // Dates are chosen in a picker instead of a separate screen.
            ContractType.START_TIME,
            ContractType.END_TIME,
            ContractType.SIGN_TIME -> {
                showTimePickView(t)
            }
            else -> {

            }
        }
    }

    /**
     * Begins the request indicator; stopRequest in onUploadFinish or onUploadError ends it.
     */
    override fun onUploadStart() {
        startRequest("");


    }

    /**
     * Each photo is matched by its local path string, and every entry with that path takes the
     * remote URL. Entries that are already remote never match a local path and stay as they are.
     */
    override fun onUploadSuccess(filePath: String, remoteUrl: String) {
        iconUrls.forEach { it ->
            if (it.url.toString().equals(filePath)) {
                it.url = remoteUrl
            }
        }
    }

    /**
     * Joins the photo URLs with commas and no trailing comma; [a, b, c] gives "a,b,c", and an
     * empty list gives "".
     */
    fun converterIconUrl(): String {
        val sb = StringBuffer();
        val size = iconUrls.size
        for (i in 0..size - 1) {
            sb.append(iconUrls[i].url)
            if (i != iconUrls.size - 1) {
                sb.append(",");
            }
        }
        return sb.toString();
    }

    /**
     * For HTTP failures, shows the error message and reads the error body as a BaseResponse.
     */
    override fun onUploadError(throwable: Throwable?) {
        var isHttpError = throwable is HttpException;
        if (isHttpError) {
            ToastUtil.showShort(RequestException.getMessage(throwable!!));
            try {
                val responseBody = (throwable as HttpException).response().errorBody()
                val source = responseBody!!.source()
                // Buffers the whole body; reading a clone of the buffer leaves the original buffer
                // unread.
                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer()
                val contentType = responseBody.contentType()
                // Uses the charset from the Content-Type header, or UTF-8 if it has none.
                val charset =
                        contentType!!.charset(Charset.forName("UTF-8"))
                val bodyString = buffer.clone().readString(charset!!)
                val baseResponse = Gson().fromJson(bodyString, BaseResponse::class.java)
                // A code from -207 to -200 inclusive, or -105, logs the user off. A missing body
                // or content type, bad JSON or a non-numeric code raises an exception, and the
                // empty catch ignores it.
                if (Integer.parseInt(baseResponse.getCode()) >= -207 && Integer.parseInt(
                                baseResponse.getCode()
                        ) <= -200 || Integer.parseInt(baseResponse.getCode()) == -105
                ) {
                    ActivityManager.getInstance().logoff()
                }
            } catch (e: java.lang.Exception) {
            }
        }

        // Ends the indicator started in onUploadStart whether or not the error was HTTP.
        stopRequest();
        if (isHttpError) {
            ToastUtil.showShort(RequestException.getMessage(throwable!!));
            try {
                val responseBody = (throwable as HttpException).response().errorBody()
                val source = responseBody!!.source()
                source.request(java.lang.Long.MAX_VALUE) // Buffer the entire body.
                val buffer = source.buffer()
                val contentType = responseBody.contentType()
                val charset =
                        contentType!!.charset(Charset.forName("UTF-8"))
                val bodyString = buffer.clone().readString(charset!!)
                val baseResponse = Gson().fromJson(bodyString, BaseResponse::class.java)
                if (Integer.parseInt(baseResponse.getCode()) >= -207 && Integer.parseInt(
                                baseResponse.getCode()
                        ) <= -200 || Integer.parseInt(baseResponse.getCode()) == -105
                ) {
                    ActivityManager.getInstance().logoff()
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Called once all photos are handled: the comma-joined URLs go into the contract through the
     * presenter, and then a nonzero contractId updates an existing contract while 0 creates a new
     * one. Success arrives in modifySuccess or commitSuccess.
     */
    override fun onUploadFinish() {
        stopRequest();
        val imgs = converterIconUrl();
        presenter.updatPics(imgs)
        if (contract.contractId != 0) {
            presenter.modify();
        } else {
            presenter.commit();
        }
    }

    /**
     * Checks required fields in a fixed order and toasts only the first failure. The work count is
     * not needed when the work type is TYPE_YEAR.
     */
    fun verify(contract: ServiceContract): Boolean {
        if (TextUtils.isEmpty(contract.contractCode)) {
            ToastUtil.showShort(R.string.contract_num_hint);
            return false;
        }
        if (TextUtils.isEmpty(contract.customerName)) {
            ToastUtil.showShort(R.string.customer_empty_warn);
            return false;
        }
        if (TextUtils.isEmpty(contract.contactTel)) {
            ToastUtil.showShort(R.string.please_enter_contact_info);
            return false;
        }
        if (TextUtils.isEmpty(contract.customerIdNo)) {
            ToastUtil.showShort(R.string.please_enter_id_info);
            return false;
        }
        if (TextUtils.isEmpty(contract.beginTime)) {
            ToastUtil.showShort(R.string.please_enter_start_time);
            return false;
        }
        if (TextUtils.isEmpty(contract.endTime)) {
            ToastUtil.showShort(R.string.please_enter_end_time);
            return false;
        }
        if (TextUtils.isEmpty(contract.signTime)) {
            ToastUtil.showShort(R.string.please_enter_signing_time);
            return false;
        }
        if (TextUtils.isEmpty(contract.workAddress)) {
            ToastUtil.showShort(R.string.please_enter_work_address);
            return false;
        }
        if (TextUtils.isEmpty(contract.workTimes) && contract.workType != Constant.TYPE_YEAR) {
            ToastUtil.showShort(R.string.please_enter_work_num);
            return false;
        }
        if (TextUtils.isEmpty(contract.contractTotalPrice)) {
            ToastUtil.showShort(R.string.please_enter_contract_amount);
            return false;
        }
        if (TextUtils.isEmpty(contract.workArea)) {
            ToastUtil.showShort(R.string.please_enter_work_area);
            return false;
        }
        if (TextUtils.isEmpty(contract.prePay)) {
            ToastUtil.showShort(R.string.please_enter_advance_payment);
            return false;
        }
        // Because && binds tighter than ||, these are two separate cases. With TYPE_TOTAL, a
        // prepay of 500 against a total of 400 fails. With TYPE_SIGNLE, the limit is unit price
        // times area, so 10 × 30 = 300 and a prepay of 400 fails. Non-numeric text throws
        // NumberFormatException here.
        if ((contract.priceType == Constant.TYPE_TOTAL) && (contract.prePay.toDouble() > contract.contractTotalPrice.toDouble())
                || (contract.priceType == Constant.TYPE_SIGNLE) && (contract.prePay.toDouble() > contract.contractTotalPrice.toDouble() * contract.workArea.toDouble())) {
            ToastUtil.showShort(R.string.budget_exceeds_total_price);
            return false;
        }
        // At least one paper-contract photo is required.
        if (iconUrls.size == 0) {
            ToastUtil.showShort(R.string.please_upload_contract_photo);
            return false;
        }
        // The phone must pass either the mobile check or the landline check.
        if (!TextUtils.isEmpty(contract.contactTel)) {
            if (!InputFilterUtils.isMobile(contract.contactTel)
                    && !InputFilterUtils.isPhone(contract.contactTel)) {
                ToastUtil.showShort(R.string.input_contract_invalid);
                return false;
            }
        }

        return true;
    }

    /**
     * Uploads a copy of the photo list; the upload presenter then reports back through
     * onUploadStart, onUploadSuccess, onUploadError and onUploadFinish.
     */
    fun uploadPics() {
        val picList = ArrayList<IconUrl>();
        for (i in 0..iconUrls.size - 1) {
            picList.add(iconUrls[i])
        }
        if (picList.size == 0) {
            return;
        }
        uploadPaperContract.uploadPaperContract(picList)
    }

    fun showTimePickView(item: ContractItem) {
        val pvTime = TimePickerView(this, WheelTime.Type.YEAR_MONTH_DAY);
        val calendar = Calendar.getInstance();
        // Only the current year and the next one can be chosen.
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        pvTime.setTime(Date())
        pvTime.setCyclic(false);
        pvTime.setCancelable(false);
        pvTime.setOnTimeSelectListener(object : TimePickerView.OnTimeSelectListener {
            override fun onTimeSelect(date: Date) {
                when (item.mContractType) {
                    // A new start date clears the end and signing dates, in both the rows and the
                    // contract, so they are chosen again and checked against it.
                    ContractType.START_TIME -> {
                        mList.filter { it is ContractItem }?.filter { (it as ContractItem).mContractType == ContractType.END_TIME || it.mContractType == ContractType.SIGN_TIME }?.forEach {
                            (it as ContractItem).mItemDes = "";
                            contract.endTime = "";
                            contract.signTime = "";
                        }
                    }
                    ContractType.END_TIME,
                    ContractType.SIGN_TIME -> {
                        // Both checks compare the pick with the start row's text, parsed as
                        // yyyy-MM-dd; without a start date, nothing is saved and the picker stays
                        // open.
                        var compareItem = mList.filter { it is ContractItem }?.filter { (it as ContractItem).mContractType == ContractType.START_TIME }?.get(0) as ContractItem
                        if (TextUtils.isEmpty(compareItem.mItemDes)) {
                            ToastUtil.showShort(R.string.please_select_start_time);
                            return;
                        }
                        var beginDate = SimpleDateFormat("yyyy-MM-dd").parse(compareItem.mItemDes).time;
                        var endDate = date.time;
                        // The end date must not be before the start date, and the signing date
                        // must not be after it. For a start on the 10th, an end on the 9th and a
                        // signing on the 11th are both refused.
                        if (item.mContractType == ContractType.END_TIME) {
                            if (endDate < beginDate) {
                                ToastUtil.showShort(R.string.illegal_end_time);
                                return;
                            }
                        } else {
                            if (endDate > beginDate) {
                                ToastUtil.showShort(R.string.signing_time_illegal);
                                return;
                            }
                        }
                    }
                    else -> {}
                }
                // Stored as yyyy-MM-dd, which is the format the start-date parse above expects.
                val format = SimpleDateFormat("yyyy-MM-dd").format(date)
                item.mItemDes = format
                presenter.update(item.mContractType, format, Constant.TYPE_NONE);
                pvTime.dismiss();
                refreshUI()
            }
        })
        pvTime.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Constant.EDIT_REQUEST_CODE) {

                // Result of an edit screen: which row changed, its new text and the sub-type
                // chosen there.
                var type = data!!.getSerializableExtra(Constant.editType) as ContractType;
                var content = data.getStringExtra(Constant.EDITRESULT)
                var subType = data.getIntExtra(Constant.TYPE, Constant.TYPE_NONE);
                var item = mList.filter { it is ContractItem }?.filter { (it as ContractItem).mContractType == type }?.get(0) as ContractItem;
                // A yearly work count shows the year label instead of a number.
                if (type == ContractType.WORK_COUNT && subType == Constant.TYPE_YEAR) {
                    item.mItemDes = getString(R.string.year)
                } else {
                    when (item.mContractType) {
                        ContractType.PRE_PAY_MONEY,
                        ContractType.CONTRACT_MONEY -> {
                            if (!TextUtils.isEmpty(content)) {
                                // Money rows are shown with "¥" in front; the presenter receives
                                // the plain content in the update below.
                                item.mItemDes = "¥" + content;
                            } else {
                                item.mItemDes = "";
                            }
                        }
                        else -> {
                            item.mItemDes = content
                        }
                    }
                }
                when (item.mContractType) {
                    ContractType.CONTRACT_MONEY,
                    ContractType.WORK_COUNT,
                    ContractType.CARDINFO -> {
                        // These rows have titles that depend on the chosen sub-type, so the
                        // presenter recomputes the title.
                        item.mItemTitle = presenter.updateTitle(subType, item.mContractType);
                    }
                    else -> {

                    }
                }
                presenter.update(type, content, subType)
            } else if (requestCode == Constant.PICS_REQUEST_CODE) {
                // The upload screen returns the full photo list, which replaces the old one.
                var imgs = data!!.getStringArrayListExtra("result");
                var item = mList.filter { it is ContractPhotosItem }?.get(0) as ContractPhotosItem
                item.photoList = imgs;
                val sb = StringBuilder();
                // Joined with a trailing comma, so [a, b] becomes "a,b,"; the split in
                // initArguments drops the empty last piece.
                item!!.photoList.forEach { it -> sb.append(it + ",") }
                contract.showContractPaperImgs = sb.toString();
                refreshUI();
                // The upload list is rebuilt from the returned photos. A photo that is a key in
                // map is replaced by its paper URL, and any other photo stays a local path for
                // uploadPics to upload.
                iconUrls.clear();
                val keys = map.keys;
                imgs.forEach { it ->
                    if (keys.contains(it)) {
                        iconUrls.add(IconUrl(map[it]))
                    } else {
                        iconUrls.add(IconUrl(it))
                    }
                }

            } else if (requestCode == Constant.CUSTOMER_REQUEST_CODE) {
                var customerId = data!!.getIntExtra("customerId", 0);
                var customerName = data.getStringExtra("customerName");
                var contactNname = data.getStringExtra("contactName");
                var contactTel = data.getStringExtra("contactTel");
                contract.customerId = customerId
                // Missing or empty values become "", so the contract fields stay non-null.
                contract.customerName = if (TextUtils.isEmpty(customerName)) "" else customerName
                contract.contactName = if (TextUtils.isEmpty(contactNname)) "" else contactNname
                contract.contactTel = if (TextUtils.isEmpty(contactTel)) "" else contactTel
                updateDes(ContractType.COMPANY_NAME, contract.customerName)
                updateDes(ContractType.LINKNAME, contract.contactName)
                updateDes(ContractType.LINKNUM, contract.contactTel)
                refreshUI()
            }
        }


        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Sets the text of the first row of the given type; a type with no row throws an
     * IndexOutOfBoundsException.
     */
    fun updateDes(contractType: ContractType, result: String) {
        (mList.filter { it is ContractItem }?.filter { (it as ContractItem).mContractType == contractType }?.get(0) as ContractItem).mItemDes = result;
    }

    override fun refreshUI() {
        recycleView_contract.adapter!!.notifyDataSetChanged();
    }

    /**
     * A committed contract no longer needs its draft, so the stored draft is cleared.
     */
    override fun commitSuccess() {
        SharedPreferenceHelper.saveContract(null)
        Toast.makeText(this, "合同提交成功!", Toast.LENGTH_SHORT).show();
        finish();
    }

    override fun modifySuccess() {
        Toast.makeText(this, "合同更改成功!", Toast.LENGTH_SHORT).show();
        // Returns to the main screen through an implicit action. CLEAR_TOP with SINGLE_TOP removes
        // the screens above an existing main instance and reuses that instance.
        var intent = Intent("com.galronix.app.crm.Main");
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent);
        finish();
    }

    override fun onDestroy() {
        // An upload still running is stopped, so it calls back into no closed screen.
        uploadPaperContract.unsubscribe()
        super.onDestroy()
    }

}
