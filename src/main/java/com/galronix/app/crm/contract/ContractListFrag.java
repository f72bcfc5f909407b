/*
 * A paged, pull-to-refresh list of contracts for one status tab and one role, shown in a
 * RecyclerView inside a SmartRefreshLayout. Refresh, search, sort changes and load-more each set
 * page and isRefreshing and then call getData. The callback of getData either replaces or extends
 * contractBeanList and then notifies the adapter. The role picks the server query: role 1 lists
 * sales contracts filtered by status, search text and sort, and role 0 lists contracts waiting for
 * verification for the current user. Tapping a row opens ContractDetailActivity, and an Integer
 * posted on RxBus that equals this tab's status triggers a refresh.
 */
package com.galronix.app.crm.contract;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.galronix.app.crm.R;
import com.galronix.app.crm.contract.adapter.ContractStatuAdapter;
import com.galronix.app.lib.common.api.CrmRequest;
import com.galronix.app.lib.common.base.BaseFragment;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.bean.ContractBean;
import com.galronix.app.lib.common.bean.User;
import com.galronix.app.lib.common.manager.UserManager;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.state.CONTRACTSTATUS;
import com.galronix.app.lib.common.utils.DensityUtil;
import com.galronix.app.lib.common.utils.RxBus;
import com.galronix.app.lib.ui.widget.LoadHelperView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ContractListFrag extends BaseFragment  implements OnRefreshListener, OnLoadmoreListener {

    /**
     * Sort choices for the list. Each constant carries the sortKey sent to the server and a sort
     * direction.
     */
    public enum KEYWORD {
        AREA("3"), TIME("1"), MONEY("2");
        String soryType = "1";
        String sortKey;

        KEYWORD(String sortKye) {
            this.sortKey = sortKye;
        }


        /**
         * Enum constants are single shared instances, so this changes the direction for every
         * holder of the constant. The callers below copy soryType into the fragment right after
         * setting it.
         */
        public void setDesc(boolean desc) {
            soryType = desc ? "0" : "1";
        }
    }

    private LoadHelperView loadHelperView;
    private ContractStatuAdapter contractStatuAdapter;
    private List<ContractBean> contractBeanList = new ArrayList<>();
    /**
     * Number of pages already loaded. Requests ask for page + 1 and onSuccess moves it forward, so
     * it is 0 before the first result and n after n pages.
     */
    private int page = 0;
    /**
     * Rows per request. A page shorter than this is taken as the last one.
     */
    private int pageSize = 10;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Status tab from the arguments. It selects the server status filter, is passed to the adapter
     * and is matched against RxBus events.
     */
    private int contractStatu;
    /**
     * Role from the arguments: 1 selects the sales-contract query and 0 selects the
     * waiting-for-verification query.
     */
    private int contractRole;
    String searchKey;
    /**
     * These defaults equal KEYWORD.AREA ("3") sorted descending ("0").
     */
    String sortKey = "3";
    String sortType = "0";
    private int lastPosition;
    private String lastContractId;

    /**
     * Stores status and role in the arguments bundle, which initView reads back, so the fragment
     * must be created here or given the same two keys.
     */
    public static ContractListFrag newInstance(int contractStatu, int contractRole) {
        ContractListFrag contractListFrag = new ContractListFrag();
        Bundle args = new Bundle();
        args.putInt("CONTRACTSTATUS", contractStatu);
        args.putInt("CONTRACTROLE", contractRole);
        contractListFrag.setArguments(args);
        return contractListFrag;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.frag_contract_list;
    }


    /**
     * True when the next result must replace the list and false when it must be appended. It is
     * set before every getData call.
     */
    boolean isRefreshing = true;

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // With page reset to 0, the request asks for page 1.
        page = 0;
        isRefreshing = true;
        getData();
    }

    /**
     * Applies a new sort and reloads from the first page, leaving searchKey unchanged.
     */
    public void responsekeyWord(KEYWORD keyword, boolean isDesc) {
        keyword.setDesc(isDesc);
        sortKey = keyword.sortKey;
        sortType = keyword.soryType;
        page = 0;
        isRefreshing = true;
        getData();
    }

    /**
     * Same as responsekeyWord, but it also replaces the search text in the same reload.
     */
    public void changeTab(KEYWORD keyword, boolean isDesc, String searchKey) {
        keyword.setDesc(isDesc);
        sortKey = keyword.sortKey;
        sortType = keyword.soryType;
        this.searchKey = searchKey;
        page = 0;
        isRefreshing = true;
        getData();
    }

    public void search(String searchKye) {
        searchKey = searchKye;
        page = 0;
        isRefreshing = true;
        getData();
    }


    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        isRefreshing = false;
        getData();
    }

    public void getData() {
        Observable<BaseResponse<List<ContractBean>>> listObservable = null;
        if (contractRole == 1) {

            // The status is translated through CONTRACTSTATUS.localStatuMapServer. A blank search
            // is passed as given and other text is trimmed, so " abc " is sent as "abc".
            listObservable = RetrofitFactory.getInstance().getService(CrmRequest.class)
                    .listSalesContractForCrm(page + 1, pageSize,
                            CONTRACTSTATUS.localStatuMapServer.get(contractStatu),
                            null,
                            TextUtils.isEmpty(searchKey) ? searchKey : searchKey.trim(),
                            sortKey,
                            sortType);

        } else if (contractRole == 0) {
            // The verification query is scoped to the logged-in user's servs_id. When no user is
            // stored it is sent with null.
            User user = UserManager.getUser();
            String servsId = null;
            if (user != null) {
                servsId = user.getServs_id();
            }
            listObservable = RetrofitFactory.getInstance().getService(CrmRequest.class)
                    .listWaitVerifyContract(page + 1, pageSize, servsId, null);
        }


        // For a role other than 1 or 0 no observable was built, and nothing is sent.
        if (listObservable != null) {
            listObservable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<List<ContractBean>>() {
                        @Override
                        protected void onSuccess(BaseResponse<List<ContractBean>> contractBeans) throws Exception {
                            List<ContractBean> result = contractBeans.getResult();
                            // Counts the page just received. On refresh, page is set to 1 so that
                            // the next load-more asks for page 2.
                            page++;
                            if (isRefreshing) {
                                page = 1;
                                contractBeanList.clear();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                            contractBeanList.addAll(result);
                            // Fewer rows than pageSize means there are no more, so load-more is
                            // turned off. For example, 7 rows with pageSize 10 turns it off, while
                            // exactly 10 keeps it on and the next request may come back empty.
                            if (result.size() < pageSize) {
                                refreshLayout.setEnableLoadmore(false);
                            } else {
                                refreshLayout.setEnableLoadmore(true);
                            }
                            contractStatuAdapter.notifyDataSetChanged();
                            // When there are no rows at all, the helper view showing the empty
                            // state takes the list's place as refresh content.
                            if (contractBeanList.isEmpty()) {
                                loadHelperView.loadEmptyContract();
                                refreshLayout.setRefreshContent(loadHelperView);
                            } else {
                                refreshLayout.setRefreshContent(recyclerview);
                            }
                        }

                        @Override
                        protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                            // Both indicators are stopped because the failed request may have been
                            // either kind. Rows already shown stay on screen, and the error view
                            // appears only when there are none.
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadmore();
                            if (contractBeanList.isEmpty()) {
                                loadHelperView.loadError();
                                refreshLayout.setRefreshContent(loadHelperView);
                            }
                        }
                    });
        }

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Arguments are read first because the adapter built below needs the status and role.
        contractStatu = getArguments().getInt("CONTRACTSTATUS");
        contractRole = getArguments().getInt("CONTRACTROLE");
        loadHelperView = new LoadHelperView(mActivity);
        // Preset to the empty state, so it is ready to show whenever the list ends up empty.
        loadHelperView.loadEmptyContract();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Starts the first load through the refresh listener set just above.
        refreshLayout.autoRefresh();
        recyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerview.setHasFixedSize(true);
        // Puts a gap of one dp below each row, painted in colour 0xFFF5F5F5 by
        // ContractStatuDivider.
        recyclerview.addItemDecoration(new ContractStatuDivider(DensityUtil.dip2px(mActivity, 1), 0xFFF5F5F5));
        recyclerview.setAdapter(contractStatuAdapter = new ContractStatuAdapter(mActivity, contractBeanList, contractStatu, contractRole));
        contractStatuAdapter.setOnItemClickListener((view, itemView, position, id) -> {
            // Records both the position and the contract id, because the list may reload before
            // the detail screen returns. A position with no list entry opens nothing.
            lastPosition = position;
            if (position < contractBeanList.size()) {
                lastContractId = contractBeanList.get(position).getContract_id();
                ContractDetailActivity.launch(this, contractBeanList.get(position).getLocalContractState(), contractRole, contractBeanList.get(position));
            }
        });
        // Refreshes this tab when an Integer equal to its status is posted on RxBus. The
        // subscription is registered under this fragment and removed in onDestroyView.
        RxBus.getIntance().addSubscription(this, RxBus.getIntance().getObservable(Integer.class).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(mypageId -> {
                    if (contractStatu == mypageId) {
                        refreshLayout.autoRefresh();
                    }
                }));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 111 with RESULT_OK removes the row last opened. The range change then rebinds
        // the rows that moved up. The list may have reloaded while the detail was open, so the row
        // is found again by its contract id.
        if (requestCode == ContractDetailActivity.REQUESTCODE) {
            lastPosition = -1;
            for (int i = 0; i < contractBeanList.size(); i++)
                if (TextUtils.equals(contractBeanList.get(i).getContract_id(), lastContractId)) lastPosition = i;
            if (resultCode == Activity.RESULT_OK && lastPosition >= 0) {
                contractBeanList.remove(lastPosition);
                contractStatuAdapter.notifyItemRemoved(lastPosition);
                contractStatuAdapter.notifyItemRangeChanged(lastPosition, contractBeanList.size());
            }

        }
    }

    @Override
    public void onDestroyView() {
        // Drops this fragment's RxBus subscriptions before the view is torn down, so a later event
        // does not call autoRefresh on released views.
        RxBus.getIntance().unSubscribe(this);
        super.onDestroyView();
    }

}
