/*
 * Shows one contract's details in a layout chosen from the role and status extras that launch puts
 * on the intent, and sends the review buttons and the toolbar's right-hand action to presenter
 * calls. initArguments reads the extras and the serialized ContractBean before initViews runs, so
 * every fragment built by createFragment gets the bean's contract id. Role 0 shows one info
 * fragment with pass and reject buttons; role 1 shows one info fragment for status 1 or 4, or a
 * two-page tabbed pager for status 2 and 3. The presenter answers through the view callbacks at
 * the end, which close the screen, refresh the task page or post RxBus events. fragTags is state
 * shared by the pager adapter and those callbacks: it maps page positions to fragment manager tags
 * so fragments can be found again.
 */
package com.galronix.app.crm.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.galronix.app.crm.R;
import com.galronix.app.crm.contractmanagement.bean.ContractDetail;
import com.galronix.app.crm.contractmanagement.bean.FieldBean;
import com.galronix.app.crm.contractmanagement.ui.fragment.ContractInfoFragment;
import com.galronix.app.crm.contractmanagement.ui.fragment.DemandTaskFragment;
import com.galronix.app.crm.input.InputMsgRouterActivity;
import com.galronix.app.crm.servicecontract.Launcher;
import com.galronix.app.crm.servicecontract.bean.ServiceContract;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.utils.DateUtils;
import com.galronix.app.lib.common.utils.LimitClick;
import com.galronix.app.lib.common.utils.RxBus;
import com.galronix.app.lib.common.utils.Task;
import com.galronix.app.lib.common.utils.ToastUtil;
import com.galronix.app.lib.ui.dialog.ConfirmDialog;
import com.galronix.app.lib.ui.dialog.CreateNeedDialog;
import com.galronix.app.lib.ui.dialog.SingleCheckDialog;
import com.galronix.app.lib.ui.widget.CustomViewPager;
import com.galronix.app.wheelview.TimePickerView;
import com.galronix.app.wheelview.WheelTime;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 合同详情
 */
public class ContractDetailActivity extends BaseActivity<ContractDetailPresenter> implements ContractDetailView {
    /**
     * 标识跳转时的请求码
     */
    public static final int REQUESTCODE = 111;
    /**
     * 公用的layer
     */
    @BindView(R.id.singlefragPosition)
    FrameLayout singlefragPosition;
    /**
     * 未通过和通过
     */
    @BindView(R.id.ll_pass_or_no)
    LinearLayout llPassOrNo;
    /**
     * 滚动的导航按钮
     */
    @BindView(R.id.pagerTab)
    TabLayout pagerTab;
    /**
     * 内容
     */
    @BindView(R.id.pager)
    CustomViewPager pager;
    /**
     * 公用的layer
     */
    @BindView(R.id.multfragPosition)
    LinearLayout multfragPosition;

    /**
     * 合同基本信息
     */
    private final int contractInfo = 0;
    /**
     * 服务任务
     */
    private final int contractTask = 1;

    /**
     * Toolbar right-hand text view; for status 2 setTvRight gives it a label and an Integer tag,
     * and its click listener reads that tag: 0 finishes the contract, EDITKEY opens the
     * create-requirement dialog.
     */
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * 合同详情页面传过来的合同状态(1,待审核,2服务中,3已终止,4待支付)
     */
    int contractStatu;
    /**
     * 合同角色0未审核,1创建
     */
    int contractRole;

    /**
     * 保存对应fragment的TAG值
     */
    private String[] fragTags = {"frag_tag_contractInfo", "frag_tag_contractTask"};
    /**
     * 需求新建弹出框
     */
    private CreateNeedDialog createNeedDialog;

    /**
     * 当前选中的Item项
     */
    int currentItem = 0;
    /**
     * 作物类型选择弹出框
     */
    private SingleCheckDialog singleCheckDialog;
    /**
     * 从上个页面传递过来的合同bean
     */
    private ContractBean bean;
    /**
     * Tag value stored on tvRight while the task page, position 1, is selected; the status 2 click
     * handler compares the view tag against it.
     */
    private final static int EDITKEY = 1;
    int editKey;

    /**
     * 判断请求按钮是否有效,避免重复请求
     */
    private Task task = new Task();

    /**
     * create and  launch  Fragment
     *
     * @param context
     * @param status
     * @param role    0 为未审核 1为已审核
     * @param bean    合同对象
     */
    public static void launch(Fragment context, int status, int role, ContractBean bean) {
        // The activity is started through this action string, not its class, so a matching intent
        // filter must be declared; the result comes back to the calling fragment's
        // onActivityResult under REQUESTCODE.
        Intent i = new Intent("com.galronix.app.crm.ContractDetail");
        i.putExtra("CONTRACTSTATUS", status);
        i.putExtra("CONTRACTROLE", role);
        i.putExtra("bean", bean);
        context.startActivityForResult(i, ContractDetailActivity.REQUESTCODE);
    }

    /**
     * create and launch Activity
     *
     * @param context
     * @param status
     * @param role
     * @param bean
     */
    public static void launch(Activity context, int status, int role, ContractBean bean) {
        // Same extras as the Fragment overload, but the result is delivered to the calling
        // activity.
        Intent i = new Intent("com.galronix.app.crm.ContractDetail");
        i.putExtra("CONTRACTSTATUS", status);
        i.putExtra("CONTRACTROLE", role);
        i.putExtra("bean", bean);
        context.startActivityForResult(i, ContractDetailActivity.REQUESTCODE);
    }

    @Override
    protected void initArguments(Bundle arguments) {
        // The presenter is created before setToolBar and initViews, so click handlers and
        // callbacks always have one.
        mPresenter = new ContractDetailPresenter(this);
        // The defaults are the fields' current values, 0 at this point, so a missing extra gives
        // status 0 or role 0, and role 0 selects the reviewing layout.
        contractStatu = getIntent().getIntExtra("CONTRACTSTATUS", contractStatu);
        contractRole = getIntent().getIntExtra("CONTRACTROLE", contractRole);
        // createFragment and every presenter call read this bean's contract id, so callers are
        // expected to pass a bean.
        bean = (ContractBean) getIntent().getSerializableExtra("bean");
        setToolBar();
    }

    private void setToolBar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions();
        toolBarOptions.titleId = R.string.cm_examine_pass_title;
        setToolBar(toolBarOptions);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_contract_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Role 0 shows the pass and reject bar; role 1 picks the layout from contractStatu; any
        // other role leaves every container as inflated.
        if (contractRole == 0) {
            //未审核
            singlefragPosition.setVisibility(View.VISIBLE);
            llPassOrNo.setVisibility(View.VISIBLE);
            // Only on first creation; after recreation the fragment manager restores the fragment
            // under fragTags[0], and replacing it here would discard the restored instance.
            if (savedInstanceState == null)
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.singlefragPosition, createFragment(contractInfo), fragTags[0]).commit();
        } else if (contractRole == 1) {
            //已审核
            if (contractStatu == 1) {
                // Status 1 shows the info fragment alone, with no right-hand action.
                singlefragPosition.setVisibility(View.VISIBLE);
                if (savedInstanceState == null)
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.singlefragPosition, createFragment(contractInfo), fragTags[0]).commit();
            } else if (contractStatu == 2 || contractStatu == 3) {
                //服务中
                multfragPosition.setVisibility(View.VISIBLE);
                // One tab per title; the tab at currentItem, 0 at start, is added as selected.
                String[] topList = getResources().getStringArray(R.array.contractDetail);
                for (int i = 0; i < topList.length; i++) {
                    if (i == currentItem) {
                        pagerTab.addTab(pagerTab.newTab().setText(topList[i]), true);
                    } else {
                        pagerTab.addTab(pagerTab.newTab().setText(topList[i]));
                    }
                }
                // A limit equal to the title count keeps every page alive, so with two titles
                // neither fragment is destroyed when switching tabs.
                pager.setOffscreenPageLimit(topList.length);
                pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Object instantiateItem(ViewGroup container, int position) {
                        // super.instantiateItem either reattaches a fragment the manager already
                        // holds or calls getItem; the tag the manager assigned is copied into
                        // fragTags so later lookups, such as in createRequirementSuccess, find the
                        // real instance.
                        Fragment fragment = (Fragment) super.instantiateItem(container, position);
                        //记录已创建到缓存中的fragement tag值对应自建的fragment tag值
                        fragTags[position] = fragment.getTag();
                        return fragment;
                    }

                    //从缓存中获取创建好的fragment，如果缓存中没有则重新创建
                    @Override
                    public Fragment getItem(int position) {
                        //通过tag值获取存在的缓存的fragment对象
                        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTags[position]);
                        // At first fragTags holds the placeholder strings, which match no
                        // fragment, so createFragment builds a new one for this position.
                        if (fragment == null) {
                            //如果没有则重新new出来
                            return createFragment(position);
                        } else {
                            return fragment;
                        }
                    }

                    @Override
                    public int getCount() {
                        // The page count comes from fragTags, 2, while titles come from topList,
                        // so the title array needs at least two entries for getPageTitle.
                        return fragTags.length;
                    }

                    @Override
                    public CharSequence getPageTitle(int position) {
                        return topList[position];
                    }
                });

                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int j) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Keeps tvRight's label and tag in step with the page now shown.
                        setTvRight(i);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                //给TabLayout设置关联的ViewPager目的就是如果当前页面到Tab，滑动Tab能够切换对应的页面
                pagerTab.setupWithViewPager(pager);

                // Only status 2 gets the right-hand action; status 3 shows the same tabs with no
                // action.
                if (contractStatu == 2) {
                    //服务中
                    tvRight.setVisibility(View.VISIBLE);
                    // Sets the tag before the listener can run, so the cast in the click handler
                    // finds an Integer.
                    setTvRight(currentItem);
                    tvRight.setOnClickListener((View view) -> {
                        // LimitClick drops rapid repeat taps on the same view.
                        if (LimitClick.isFrequentClick(view)) {
                            return;
                        }
                        // Example: with the task page shown setTvRight stored EDITKEY, 1, so a tap
                        // opens the create dialog; on page 0 the tag is 0 and a tap asks to finish
                        // the contract.
                        int editKey = (int) view.getTag();
                        if (editKey == 0) {
                            alertContractFinishDialog();
                        } else if (editKey == EDITKEY) {
                            alertContracCreateDialog();
                        }
                    });
                }

            } else if (contractStatu == 4) {
                //待支付,//需求入驻阶段编辑合同（编辑合同）
                singlefragPosition.setVisibility(View.VISIBLE);
                // Status 4 labels the right-hand action as contract update and opens the contract
                // editor with the loaded details.
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setText(R.string.cd_contract_update);
                singlefragPosition.setVisibility(View.VISIBLE);
                // Built even on recreation; the click handler reads contract data from the
                // attached instance, found by its tag.
                ContractInfoFragment fragment = (ContractInfoFragment) createFragment(contractInfo);
                if (savedInstanceState == null)
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.singlefragPosition, fragment, fragTags[0]).commit();

                //跳转编辑合同
                tvRight.setOnClickListener((View view) -> {
                    // Cast to ContractInfoFragment assumes the attached instance under fragTags[0]
                    // is the info fragment placed by this branch.
                    ContractDetail contractDetail = ((ContractInfoFragment) getSupportFragmentManager().findFragmentByTag(fragTags[0])).getMContractDetail();
                    // Nothing to edit until the details have loaded.
                    if (contractDetail == null) return;
                    // The loaded details are mapped to a ServiceContract before being handed to
                    // the editor launcher.
                    Launcher.launchContract(ContractDetailActivity.this, convert(contractDetail));
                });
            }
        }


    }

    /**
     * ContractDetail 转换 com.galronix.app.crm.servicecontract.bean.ServiceContract
     * @param contract contract
     * @return ServiceContract
     */
    public ServiceContract convert(ContractDetail contract) {
        // A null contract yields an empty ServiceContract rather than null.
        ServiceContract serviceContract = new ServiceContract();
        if (contract == null) {
            return serviceContract;
        }
        serviceContract.setContractId(contract.getContract_id());
        serviceContract.setContractCode(contract.getContract_code());

        serviceContract.setCustomerName(contract.getCustomer_name());

        serviceContract.setContactName(contract.getContact_name());
        serviceContract.setContactTel(contract.getContact_tel());
        // An empty or null customer id maps to 0; a non-numeric value throws
        // NumberFormatException.
        serviceContract.setCustomerId(TextUtils.isEmpty(contract.getCustomer_id()) ? 0 : Integer.parseInt(contract.getCustomer_id()));
        serviceContract.setCustomerIdNo(contract.getCustomer_id_no());


        // The date strings hold epoch milliseconds and are formatted in the device's default time
        // zone; for example "0" becomes "1970-01-01" on a UTC device, and an empty value becomes
        // "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String beginTime = TextUtils.isEmpty(contract.getBegin_date()) ? "" : sdf.format(new Date(Long.parseLong(contract.getBegin_date())));
        String endTime = TextUtils.isEmpty(contract.getEnd_date()) ? "" : sdf.format(new Date(Long.parseLong(contract.getEnd_date())));
        String signTime = TextUtils.isEmpty(contract.getSign_date()) ? "" : sdf.format(new Date(Long.parseLong(contract.getSign_date())));
        serviceContract.setBeginTime(beginTime);
        serviceContract.setEndTime(endTime);
        serviceContract.setSignTime(signTime);

        serviceContract.setWorkTimes(contract.getWork_times());
        serviceContract.setWorkType(contract.getWork_type());
        serviceContract.setPriceType(contract.getPrice_type());
        serviceContract.setIdNoType(contract.getId_no_type());
        serviceContract.setContractTotalPrice(contract.getTotal_price());
        serviceContract.setWorkAddress(contract.getWork_address());

        serviceContract.setRemark(contract.getRemark());

        serviceContract.setSalesId(contract.getSales_id());
        serviceContract.setPrePay(contract.getPre_price());

        serviceContract.setWorkArea(contract.getContract_area());

        // Field pictures are joined with commas and no trailing comma: pictures a, b and c give
        // "a,b,c"; a null or empty list gives "".
        ArrayList<FieldBean> field_list = contract.getField_list();
        StringBuffer fields = new StringBuffer();
        if (field_list != null && field_list.size() != 0) {
            for (int i = 0; i < field_list.size(); i++) {
                fields.append(field_list.get(i).getField_pic());
                if (i != field_list.size() - 1) {
                    fields.append(",");
                }
            }
        }
        serviceContract.setFields(fields.toString());

        serviceContract.setPaperContractImgs(contract.getContract_paper_imgs());
        serviceContract.setShowContractPaperImgs(contract.getShow_contract_paper_imgs());

        return serviceContract;
    }

    /**
     * 创建Fragment
     *
     * @param position 对应fragment将要加载的数据
     */
    private Fragment createFragment(int position) {
        // Positions other than 0 and 1 return null.
        Fragment fragment = null;
        if (position == 0) {
            fragment = new ContractInfoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("contractId", bean.getContract_id());
            fragment.setArguments(bundle);
        } else if (position == 1) {
            fragment = new DemandTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("contractId", bean.getContract_id());
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    /**
     * 设置标签tvRight的内容
     */
    private void setTvRight(int currentItem) {
        // Only status 2 changes the label; a page index other than 0 or 1 leaves label and tag as
        // they were.
        if (contractStatu == 2) {
            if (currentItem == 0) {
                tvRight.setText(R.string.cd_finish);
                tvRight.setTag(0);
            } else if (currentItem == 1) {
                tvRight.setText(R.string.cd_create_need);
                tvRight.setTag(EDITKEY);
            }

        }
    }


    /**
     * 合同结束弹窗确认
     */
    private void alertContractFinishDialog() {
        //友盟
        MobclickAgent.onEvent(AppConfig.getApplication(), "contractFinish");
        // Confirming calls completeContract with the bean's id; on success the presenter calls
        // completeContractSuccess.
        ConfirmDialog.newBuilder(instance)
                .setMessage(R.string.cd_hint_isfinished)
                .setShowCancel(true)
                .setOnConfirmClickListener((dialog, which) -> mPresenter.completeContract(bean.getContract_id()))
                .build()
                .show();
    }


    /**
     * 创建需求的弹框
     */
    private void alertContracCreateDialog() {
        //友盟
        MobclickAgent.onEvent(AppConfig.getApplication(), "createReq");
        //正在处理中则直接返回
        if (task.isTask()) {
            return;
        }
        // The task is locked while the dialog is built and shown and released right after show
        // returns.
        task.lock();
        // Kept in a field because the picker listeners, listCropTypeSuccess and
        // createRequirementSuccess all use this dialog later.
        createNeedDialog = CreateNeedDialog.newBuilder(instance)
                .setOnAddClickListener(() -> {
                    // The add action loads crop types; the presenter answers through
                    // listCropTypeSuccess, which shows the crop picker.
                    mPresenter.listCropType();
                })
                .setOnTimeChooseListener(() -> {
                    final TimePickerView pickerView = new TimePickerView(instance, WheelTime.Type.YEAR_MONTH_DAY);
                    Calendar calendar = Calendar.getInstance();
                    // Selectable years run from the current year to the next one.
                    pickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);// 设置可选日期区间
                    pickerView.setTime(new Date());
                    pickerView.setCyclic(false);
                    pickerView.setCancelable(false);

                    pickerView.setOnTimeSelectListener((date) -> {
                        try {
                            // The current time is cut to whole minutes by a format and parse round
                            // trip; a picked date earlier than that shows the error toast with
                            // today's date and leaves the picker open.
                            Date sysTime = WheelTime.dateFormat.parse(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                            long time = date.getTime() - sysTime.getTime();
                            if (time < 0) {
                                Toast.makeText(
                                        ContractDetailActivity.this,
                                        String.format(getString(R.string.chose_time_error), new SimpleDateFormat(
                                                "yyyy-MM-dd").format(sysTime)), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } catch (Exception e) {
                            // If parsing fails the check is skipped and the picked date is
                            // accepted.
                            e.printStackTrace();
                        }
                        // On a valid date the picker closes, the create dialog returns and shows
                        // the date as yyyy-MM-dd.
                        pickerView.dismiss();
                        createNeedDialog.show();
                        createNeedDialog.setTime(
                                DateUtils.getDateFormat("yyyy-MM-dd").format(date));
                    });
                    // Cancelling the picker brings back the create dialog with its fields as they
                    // were.
                    pickerView.setOnCancelListener(() -> {
                        createNeedDialog.show();
                    });


                    pickerView.show();
                    // The create dialog is hidden while the picker is open; the select and cancel
                    // listeners both show it again.
                    createNeedDialog.dismiss();
                })
                .setOnSureCreateListener((title, content, time, productName, providerId, cropTypes) -> {
                    // 定向提交
                    if (TextUtils.isEmpty(title.trim()) || TextUtils.isEmpty(content.trim()) || TextUtils.isEmpty(time.trim())) {
                        showToast(R.string.input_content_not_full);
                        return;
                    }
                    // Title and content are sent trimmed and the time as picked;
                    // createRequirementSuccess runs when the presenter succeeds.
                    mPresenter.createRequirement(bean.getContract_id(), title.trim(), content.trim(), time);
                })
                .build();
        createNeedDialog.show();
        task.release();
    }


    @OnClick({R.id.tv_pass, R.id.tv_no_pass})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pass:
                // 通过审核
                mPresenter.verifyContract(String.valueOf(bean.getContract_id()), "1", null);
                break;
            case R.id.tv_no_pass:
                // 驳回
                InputMsgRouterActivity.launchForResult(instance, InputMsgRouterActivity.TYPE_EXAMINE_FAILED_REASON, String.valueOf(bean.getContract_id()), ContractDetailActivity.REQUESTCODE);
                break;
        }
    }

    @Override
    public void verifySucceed() {
        showToast(R.string.cm_examine_finish);
        // Reports RESULT_OK to the screen that started this one with REQUESTCODE.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child result under REQUESTCODE with RESULT_OK is passed up to this screen's launcher
        // and closes this screen.
        if (requestCode == ContractDetailActivity.REQUESTCODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void listCropTypeSuccess(List<SingleCheckDialog.Menu> menuList) {
        // An empty list shows a toast and no picker.
        if (menuList.size() == 0) {
            ToastUtil.showShort("暂无可供选择的作物");
            return;
        }
        singleCheckDialog = SingleCheckDialog.newBuilder(instance)
                .setMenuList(menuList)
                .setOnConfirmClickListener((dialog, which) -> {
                    // Confirming copies the chosen crop's name into the open create dialog.
                    createNeedDialog.setCropName(singleCheckDialog.getResult().getName());
                })
                .build();
        singleCheckDialog.show();
    }

    @Override
    public void createRequirementSuccess() {
        createNeedDialog.dismiss();
        // Posts 100 on RxBus for other subscribers, then refreshes the task page found through
        // fragTags[1], which holds the real tag only once the pager has instantiated page 1;
        // otherwise no fragment matches and nothing is refreshed.
        RxBus.getIntance().post(100);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragTags[1]);
        if (fragment != null && fragment instanceof DemandTaskFragment) {
        ((DemandTaskFragment) fragment).autofresh();
        }
    }

    @Override
    public void completeContractSuccess() {
        showToast(R.string.cd_contract_finish);
        // Posts these values and the finish string on RxBus for subscribers on other screens, then
        // closes this screen without setting a result.
        RxBus.getIntance().post(0);
        RxBus.getIntance().post(2);
        RxBus.getIntance().post(3);
        RxBus.getIntance().post("CONTRACTFINISH");
        finish();
    }
}
