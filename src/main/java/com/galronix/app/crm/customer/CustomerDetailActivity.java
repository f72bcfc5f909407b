/*
 * Shows one customer's details followed by that customer's contracts in a single pull-to-refresh
 * list. launch passes the customer as an extra, and initArguments reads it back and creates the
 * presenter. initViews starts an automatic refresh, whose onRefresh asks the presenter to load the
 * customer. The presenter answers through getCustomerInfoSuccess or getCustomerInfoFailed. Any
 * Integer posted on RxBus triggers another refresh until onDestroy drops the subscription.
 */
package com.galronix.app.crm.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.crm.contract.ContractDetailActivity;
import com.galronix.app.crm.customer.adapter.CustomerDetailAdapter;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.common.bean.CustomerInfo;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.utils.RxBus;
import com.galronix.app.lib.ui.widget.LoadHelperView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详情
 */
public class CustomerDetailActivity extends BaseActivity<CustomerDetailPresenter> implements OnRefreshListener, CustomerDetailView {

    /**
     * The extra key "bean" must match the key read in initArguments, and the bean travels as a
     * Serializable extra.
     */
    public static void launch(Activity activity, CustomerBean bean) {
        Intent intent = new Intent(activity, CustomerDetailActivity.class);
        intent.putExtra("bean", bean);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Shared with the adapter: index 0 holds the customer header and later indexes hold contracts,
     * a layout that both click handlers rely on.
     */
    List<Object> objectList = new ArrayList<>();
    CustomerBean customerBean;
    CustomerDetailAdapter customerDetailAdapter;
    LoadHelperView loadHelperView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_customer_detail;
    }

    @Override
    protected void initArguments(Bundle bundle) {
        mPresenter = new CustomerDetailPresenter(this);
        customerBean = (CustomerBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    protected void initViews(Bundle bundle) {
        setToolBar();
        loadHelperView = new LoadHelperView(instance);
        recyclerview.setLayoutManager(new LinearLayoutManager(instance));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(customerDetailAdapter = new CustomerDetailAdapter(instance, objectList));
        customerDetailAdapter.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the customer header, so only later rows are cast to ContractBean and
            // open the contract detail screen.
            if (position > 0) {
                ContractBean bean = (ContractBean) objectList.get(position);
                ContractDetailActivity.launch(instance, bean.getLocalCustomerContractState(), 1, bean);
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(this);
        // autoRefresh calls onRefresh, which performs the first load. The RxBus subscription below
        // repeats this whenever any Integer event arrives, delivering it on the main thread.
        refreshLayout.autoRefresh();
        //同步信息刷新
        RxBus.getIntance().addSubscription(this,
                RxBus.getIntance().getObservable(Integer.class)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(integer -> refreshLayout.autoRefresh())
        );
    }

    /**
     * 初始化标题
     */
    private void setToolBar() {
        ToolBarOptions toolBarOptions = new ToolBarOptions(R.string.customer_detail_title);
        setToolBar(toolBarOptions);
        // Kept hidden until onRefresh makes it visible.
        tvRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(v -> {
            // Ignores taps before any data is loaded. Otherwise it treats the header at index 0 as
            // the customer, prepares it and opens the info screen in UPDATE mode.
            if (objectList.size() == 0) return;
            CustomerBean customerBean = (CustomerBean) objectList.get(0);
            customerBean.adapterAddOrUpdate();
            CustomerInfoActivity.launch(instance, CustomerInfoActivity.UPDATE, customerBean, 2);
        });
    }

    @Override
    public void getCustomerInfoSuccess(CustomerInfo customerInfo) {
        // Replaces the whole list. For a customer with 3 contracts it becomes 4 entries, the
        // header at 0 and the contracts at 1 to 3.
        objectList.clear();
        objectList.add(customerInfo);
        objectList.addAll(customerInfo.getContract_list());
        customerDetailAdapter.notifyDataSetChanged();
        refreshLayout.finishRefresh();
        // Puts the list back as the refresh content, replacing an error view left by an earlier
        // failed first load.
        refreshLayout.setRefreshContent(recyclerview);
    }

    @Override
    public void getCustomerInfoFailed() {
        // Shows the error view only when nothing has loaded yet. A failed refresh after a
        // successful one leaves the old data on screen.
        if (objectList.isEmpty()) {
            loadHelperView.loadError();
            refreshLayout.setRefreshContent(loadHelperView);
        }
        refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        try {
            // The edit button appears as soon as a refresh starts, before data arrives, so its
            // click handler must guard against an empty list.
            tvRight.setVisibility(View.VISIBLE);
            mPresenter.getCustomerInfo(customerBean.getCustomer_id());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this screen's RxBus subscription so later events no longer refresh a destroyed
        // activity.
        RxBus.getIntance().unSubscribe(this);
        super.onDestroy();
    }
}
