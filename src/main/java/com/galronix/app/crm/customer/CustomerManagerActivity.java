/*
 * Shows the customer list sorted by letter, with pull-to-refresh, a letter sidebar for jumping,
 * and a toolbar button that opens CustomerInfoActivity in add mode. The presenter fetches the
 * customers and then calls back getCustomerSuccess or getCustomerFailed. Those callbacks copy the
 * result into the list the adapter was built on and switch the refresh content between the list
 * and a LoadHelperView. A refresh runs on start through autoRefresh, and again whenever an Integer
 * event arrives on RxBus. When the url extra equals GETCUSTOMER, tapping a row returns that
 * customer as the activity result; otherwise it opens the customer detail screen.
 */
package com.galronix.app.crm.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galronix.app.crm.R;
import com.galronix.app.crm.customer.adapter.CustomerAdapter;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.bean.CustomerBean;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.utils.LimitClick;
import com.galronix.app.lib.common.utils.RxBus;
import com.galronix.app.lib.ui.sortview.SideBar;
import com.galronix.app.lib.ui.sortview.SortUtils;
import com.galronix.app.lib.ui.widget.LoadHelperView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CustomerManagerActivity extends BaseActivity<CustomerManagerPresenter> implements OnRefreshListener, CustomerManagerView {


    /**
     * Value of the "url" extra that makes tapping a row return the customer instead of opening its
     * details.
     */
    public static final String GETCUSTOMER = "GETCUSTOMER";
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.sidebar)
    SideBar sideBar;
    @BindView(R.id.indector)
    TextView indector;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Handed to CustomerAdapter in setCustomerList. Later results are copied into this same list,
     * and item clicks read from it, so a click position and the row shown agree.
     */
    List<CustomerBean> customerBeanList = new ArrayList<>();

    CustomerAdapter customerAdapter;
    LoadHelperView loadHelperView;

    /**
     * Read from the "url" intent extra. It may be null, in which case rows open the detail screen.
     */
    private String url;


    @Override
    protected void initArguments(Bundle bundle) {
        mPresenter = new CustomerManagerPresenter(this);
        url = getIntent().getStringExtra("url");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolBar();
        // Any Integer posted on RxBus, whatever its value, reloads the list on the main thread.
        // The subscription is keyed by this activity and removed in onDestroy.
        RxBus.getIntance().addSubscription(this, RxBus.getIntance().getObservable(Integer.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(@NonNull Integer integer) throws Exception {
                        Log.e("TAG", "监听到变化");
                        onRefresh(smartRefreshLayout);
                    }
                })
        );
        setCustomerList();
    }


    private void setCustomerList() {
        // The list is still empty at this point. The adapter is then built on the list this call
        // returns.
        customerBeanList = SortUtils.fillDataAddOlder(customerBeanList);
        recyclerview.setLayoutManager(new LinearLayoutManager(instance));
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(customerAdapter = new CustomerAdapter(instance, customerBeanList));
        customerAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CustomerBean bean = customerBeanList.get(position);
                // Picker mode: hand the chosen customer back to the caller
                if (GETCUSTOMER.equals(url)) {
                    Intent intent = new Intent();
                    intent.putExtra("customerId", bean.getCustomer_id());
                    intent.putExtra("customerName", bean.getCustomer_name());
                    intent.putExtra("contactName", bean.getContact_name());
                    intent.putExtra("contactTel", bean.getContact_tel());
                    setResult(Activity.RESULT_OK, intent);
                    // Finishing right after setResult makes the caller receive RESULT_OK with the
                    // four customer extras.
                    finish();
                } else {
                    CustomerDetailActivity.launch(instance, bean);
                }

            }
        });
        // The empty-state view is prepared up front, but it is only swapped in once a load ends
        // with no rows or fails.
        loadHelperView=new LoadHelperView(instance);
        loadHelperView.loadEmptyCustomer();
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(false);
        // Starts the first load: the refresh lands in onRefresh, which asks the presenter for the
        // list.
        smartRefreshLayout.autoRefresh();
        sideBar.setTextView(indector);
        sideBar.setLetters(getResources().getStringArray(R.array.letters));
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(int section) {
                // The sidebar reports a section, and the adapter scrolls to the first row whose
                // sort letter matches, if there is one.
                customerAdapter.setSections(section);
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_customer_manager;
    }

    private void setToolBar() {
        ToolBarOptions options = new ToolBarOptions();
        options.titleId = R.string.customer_manager_title;
        setToolBar(options);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps that LimitClick judges too frequent, so a double tap does not open
                // two add screens.
                if (LimitClick.isFrequentClick(v)) {
                    return;
                }
                CustomerInfoActivity.launch(instance, CustomerInfoActivity.ADD, 1);
            }
        });
    }

    @OnClick({R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mPresenter.getCustomerList();
    }

    @Override
    public void getCustomerSuccess(List<CustomerBean> customerBeanList) {
        // Stops the refresh indicator before choosing which content to show.
        smartRefreshLayout.finishRefresh();
        // Cleared and refilled in place rather than reassigned, because the adapter was given this
        // list object.
        this.customerBeanList.clear();
        this.customerBeanList.addAll(customerBeanList);
        customerAdapter.notifyDataSetChanged();
        // With zero customers the content switches to the empty view. Otherwise it switches back
        // to the list, which undoes an earlier empty or error state.
        if(this.customerBeanList.isEmpty()){
            loadHelperView.loadEmptyCustomer();
            smartRefreshLayout.setRefreshContent(loadHelperView);
        }else {
            smartRefreshLayout.setRefreshContent(recyclerview);
        }
    }

    @Override
    public void getCustomerFailed() {
        // Rows from an earlier success stay on screen; the error view only replaces an empty list.
        if(customerBeanList.isEmpty()) {
            loadHelperView.loadError();
            smartRefreshLayout.setRefreshContent(loadHelperView);
        }
        smartRefreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        // Removes the RxBus subscription before the activity is destroyed, so later events no
        // longer trigger refreshes on a dead screen.
        RxBus.getIntance().unSubscribe(this);
        super.onDestroy();
    }
}
