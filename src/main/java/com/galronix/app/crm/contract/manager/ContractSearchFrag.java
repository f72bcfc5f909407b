/*
 * Runs a paged, sortable contract search and shows the results. Text changes reported to this
 * watcher start a first-page request, choosing a sort keyword re-runs the query from page one, and
 * scrolling to the bottom fetches the next page. Every request goes through seachData, which asks
 * the CRM service for page + 1 and on success either replaces or extends contractBeanList, the
 * list the adapter shows. The fields page, searchKey, sortKey and sortType are shared state that
 * the callbacks set before calling seachData, and page only advances when a response arrives.
 * Tapping a row opens that contract's detail screen.
 */
package com.galronix.app.crm.contract.manager;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.crm.contract.ContractDetailActivity;
import com.galronix.app.crm.contract.ContractStatuDivider;
import com.galronix.app.crm.contract.adapter.ContractStatuAdapter;
import com.galronix.app.crm.contract.manager.listener.OnKeyWordClickListener;
import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseFragment;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.utils.DensityUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContractSearchFrag extends BaseFragment implements TextWatcher, OnKeyWordClickListener, OnLoadmoreListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ContractStatuAdapter contractStatuAdapter;

    /**
     * Number of the last page loaded successfully; 0 means none yet, so the next request asks for
     * page 1.
     */
    int page = 0;
    /**
     * Sent with each request and also used to judge whether more pages may exist.
     */
    int pageSize = 10;
    String searchKey;
    /**
     * Sort parameters from the last KEYWORD choice; both are null when no sort has been chosen
     * since the last text change.
     */
    String sortKey;
    String sortType;
    /**
     * Handle of the most recently started request, disposed when the view is destroyed.
     */
    private Disposable disposable;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<ContractBean> contractBeanList = new ArrayList<>();

    public static ContractSearchFrag newInstance() {
        return new ContractSearchFrag();
    }


    @Override
    protected int getContentViewId() {
        return R.layout.frag_contract_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Pull-to-refresh stays off; load-more starts off and is switched on only after a full
        // page arrives.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnLoadmoreListener(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.setHasFixedSize(true);
        recyclerview.addItemDecoration(new ContractStatuDivider(DensityUtil.dip2px(mActivity, 1),
                Color.parseColor("#f5f5f5")));
        contractStatuAdapter = new ContractStatuAdapter(mActivity, contractBeanList, 0, 1);
        recyclerview.setAdapter(contractStatuAdapter);
        // The position indexes contractBeanList directly because the adapter was built on that
        // same list.
        contractStatuAdapter.setOnItemClickListener((parent, view, position, id) ->
                ContractDetailActivity.launch(ContractSearchFrag.this,
                        contractBeanList.get(position).getLocalContractState(), 1,
                        contractBeanList.get(position)));
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        searchKey = s.toString();
        // An empty query clears the shown results at once and sends no request.
        if (TextUtils.isEmpty(searchKey)) {
            contractBeanList.clear();
            contractStatuAdapter.notifyDataSetChanged();
            return;
        }
        // A new query restarts from the first page and drops any sort chosen for the previous
        // text.
        page = 0;
        sortKey = null;
        sortType = null;
        seachData();
    }

    @Override
    public void responsekeyWord(KEYWORD keyWord, boolean desc) {
        // Sorting is ignored until there is a query to sort.
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        // 降序
        keyWord.setDesc(desc);
        sortKey = keyWord.sortKey;
        sortType = keyWord.soryType;
        page = 0;
        seachData();
    }


    private void seachData() {
        // Captured when the request starts, so the success callback knows which page this response
        // is for.
        final int requestPage = page + 1;
        RetrofitFactory.getInstance().getService(CrmRequest.class).listSalesContractForCrm(page + 1, pageSize, null, null, searchKey,
                sortKey, sortType).debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<ContractBean>>() {


            @Override
            protected void onRequestStart(Disposable disposable) {
                super.onRequestStart(disposable);
                ContractSearchFrag.this.disposable = disposable;
            }

            @Override
            protected void onSuccess(BaseResponse<List<ContractBean>> t) throws Exception {
                List<ContractBean> contractBeans = t.getResult();
                // Set from this request only on success, so a failed load-more retries the same
                // page and a second first-page response still replaces the list.
                page = requestPage;
                // Page 1 replaces the list and any later page appends, so after pages 1 and 2
                // succeed the list holds up to 20 items.
                if (page == 1) {
                    contractBeanList.clear();
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmore();
                }
                contractBeanList.addAll(contractBeans);
                // A short page means no more results: with pageSize 10, 7 items switch load-more
                // off, while exactly 10 keep it on so the next scroll asks for page + 1.
                if (contractBeans.size() < pageSize) {
                    refreshLayout.setEnableLoadmore(false);
                } else {
                    refreshLayout.setEnableLoadmore(true);
                }
                contractStatuAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(Throwable throwable, boolean isNetWorkError) throws Exception {
                // Both are stopped because the failed request may have been either a first page or
                // a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        // Requests page + 1, the page after the last one that succeeded.
        seachData();
    }

    @Override
    public void onDestroyView() {
        // Only the latest request is tracked; disposing it keeps its callbacks from touching views
        // after they are released.
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Sort choices; each constant carries a fixed sortKey and a soryType that starts as "1" and is
     * switched by setDesc.
     */
    public enum KEYWORD {
        AREA("3"), TIME("1"), MONEY("2");
        String sortKey;
        String soryType = "1";

        KEYWORD(String sortKey) {
            this.sortKey = sortKey;
        }

        public void setDesc(boolean desc) {
            if (desc) {
                soryType = "0";
            } else {
                soryType = "1";
            }
        }
    }
}
