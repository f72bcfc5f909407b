/*
 * Builds the app's home screen: a drawer with the signed-in user's profile and account actions,
 * and a three-column grid of feature menus. initArguments loads the token, person and user from
 * preferences into UserManager and goes to login if any of them is missing. It then turns the
 * token's menu list into grid entries by matching each menu URL against MainMenuArray. onResume
 * redraws the profile and badge counts from the cached user and asks the presenter for fresh data,
 * which comes back through refreshUserSuccess or refreshUserFailed. Three menu entries are kept in
 * fields so their pending counts can be updated in place, and grid clicks log an analytics event
 * before opening the mapped screen.
 */
package com.galronix.app.crm.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galronix.app.crm.App;
import com.galronix.app.crm.BuildConfig;
import com.galronix.app.crm.Constant;
import com.galronix.app.crm.Launcher;
import com.galronix.app.crm.LocalUtil;
import com.galronix.app.crm.LocationManager;
import com.galronix.app.crm.R;
import com.galronix.app.crm.WaitDevelop;
import com.galronix.app.crm.contract.examine.ContractExamineActivity;
import com.galronix.app.crm.contract.manager.ContractManagerActivity;
import com.galronix.app.crm.customer.CustomerManagerActivity;
import com.galronix.app.crm.demanddispatch.ui.DemandDispatchActivity;
import com.galronix.app.crm.input.InputMsgRouterActivity;
import com.galronix.app.crm.login.LoginActivity;
import com.galronix.app.crm.main.adapter.MainMenuAdapter;
import com.galronix.app.crm.servicecontract.ui.ServiceContractActivity;
import com.galronix.app.crm.shortcut.ui.ShortcutActivity;
import com.galronix.app.crm.task.TaskManagerActivity;
import com.galronix.app.crm.taskdispatch.ui.TaskDispatchActivity;
import com.galronix.app.crm.team.ui.TeamActivity;
import com.galronix.app.datacollection.EavDcAgent;
import com.galronix.app.datacollection.EavDcConfig;
import com.galronix.app.datacollection.bury.CrmBuryCode;
import com.galronix.app.lib.common.api.CommonRequest;
import com.galronix.app.lib.common.base.BaseActivity;
import com.galronix.app.lib.common.base.BaseObserver;
import com.galronix.app.lib.common.bean.MainMenu;
import com.galronix.app.lib.common.bean.Person;
import com.galronix.app.lib.common.bean.TokenBack;
import com.galronix.app.lib.common.bean.User;
import com.galronix.app.lib.common.config.AppConfig;
import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.manager.ActivityManager;
import com.galronix.app.lib.common.manager.UserManager;
import com.galronix.app.lib.common.preference.SharedPreferenceHelper;
import com.galronix.app.lib.common.retrofit.RetrofitFactory;
import com.galronix.app.lib.common.retrofit.bean.BaseResponse;
import com.galronix.app.lib.common.update.CheckUpdateUtils;
import com.galronix.app.lib.common.utils.AndroidUtil;
import com.galronix.app.lib.common.utils.ImgLoad;
import com.galronix.app.lib.common.utils.LimitClick;
import com.galronix.app.lib.common.utils.StatusBarUtil;
import com.galronix.app.lib.common.utils.StringUtil;
import com.galronix.app.lib.common.utils.i18n.I18nUtil;
import com.galronix.app.lib.ui.widget.HeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.left_menu)
    LinearLayout leftMenu;
    @BindView(R.id.notice)
    FrameLayout notice;
    @BindView(R.id.noticeTip)
    View noticeTip;
    @BindView(R.id.user_avator)
    HeadImageView userAvator;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_level)
    TextView userLevel;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.tvVersion)
    TextView mVersion;
    /**
     * Grid entries in display order. The adapter is built on this same list, so a click position
     * from the adapter indexes straight into it.
     */
    List<MainMenu> mainMenuList = new ArrayList<>();
    MainMenuAdapter mainMenuAdapter;
    /**
     * Time of the last back press that showed the exit toast; onBackPressed uses it to detect a
     * quick second press.
     */
    private long lastTime;
    /**
     * Menu entries that show a pending-count badge. Each stays null when the token's menus do not
     * include it, and whenever one is set it has also been added to mainMenuList.
     */
    private MainMenu contractReview;
    private MainMenu contractManagement;
    private MainMenu demandDistribution;

    LocationManager mLocationManager;

    @Override
    protected void initArguments(Bundle bundle) {

        I18nUtil.INSTANCE.getAreUnit();


        // The presenter is created before the session check, so it already exists when the
        // early-return path below runs.
        mPresenter = new MainPresenter(this);

        // The session objects are stored in UserManager before they are checked, because the rest
        // of the activity reads them only through UserManager.
        UserManager.setTokenBack((TokenBack) SharedPreferenceHelper.getTokenBack());
        UserManager.setPerson((Person) SharedPreferenceHelper.getPerson());

        UserManager.setUser((User) SharedPreferenceHelper.getUser());

        // If any of the three pieces is missing there is no usable session, so the activity goes
        // to login and skips menu setup.
        if (UserManager.getTokenBack() == null || UserManager.getPerson() == null || UserManager.getUser() == null) {
            loginOffSuccess();
            return;
        }
        EavDcConfig.INSTANCE.setMUserId(UserManager.getPerson().getId());

        List<MainMenu> menus = UserManager.getTokenBack().getMenus();
        // Filtering example: a menu with URL "/taskDivision" is dropped for a person whose
        // isCanDivideTask is false, and a URL with no MainMenuArray match is dropped too. Only
        // known entries reach the grid, and they keep the token's order.
        for (MainMenu menu : menus) {
            if (MainMenuArray.menu8.tag.equals(menu.getUrl()) && !UserManager.getPerson().isCanDivideTask())
                continue;
            MainMenuArray menuArray = MainMenuArray.find(menu.getUrl());
            if (menuArray != null) {

                // The badge entries are kept by reference so refreshUserSuccess can find their
                // grid positions with indexOf.
                if (MainMenuArray.menu4.tag.equals(menu.getUrl())) {
                    contractReview = menu;
                } else if (MainMenuArray.menu5.tag.equals(menu.getUrl())) {
                    contractManagement = menu;
                } else if (MainMenuArray.menu7.tag.equals(menu.getUrl())) {
                    demandDistribution = menu;
                }

                // Copies the icon, label string id and target screen from the matching enum
                // constant onto the server's menu object.
                menu.setLocalIcon(menuArray.menuIcon);
                menu.setLocalHint(menuArray.mainMenu);
                menu.setToClass(menuArray.toClass);
                mainMenuList.add(menu);
            }
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setToolBar();
        initAdapter();
        // Runs the update check at startup with false; the drawer's update button runs the same
        // check with true.
        new CheckUpdateUtils(this).doCheckNewVersionTask(false);

        // Location updates start here and are stopped in onDestroy.
        mLocationManager = LocationManager.getInstance();
        mLocationManager.initLocation();
        mLocationManager.startLocation();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Draws the profile and badges from the cached user right away, then fetches fresh data;
        // the presenter answers through refreshUserSuccess or refreshUserFailed.
        refreshUserSuccess();
        mPresenter.refreshUser();
    }

    private void initAdapter() {
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableLoadmore(false);//是否启用上拉加载功能
        // Pull-to-refresh uses the same presenter call as onResume. The spinner is stopped in
        // refreshUserFailed, which refreshUserSuccess also calls, so both outcomes end it.
        refreshLayout.setOnRefreshListener(layout -> mPresenter.refreshUser());

        // Three columns, with a divider of width 1 in light gray between the cells.
        recyclerview.setLayoutManager(new GridLayoutManager(instance, 3));
        recyclerview.setHasFixedSize(true);
        recyclerview.addItemDecoration(new MainMenuDivider(1, getResources().getColor(R.color.color_gray_f5f5f5)));
        recyclerview.setAdapter(mainMenuAdapter = new MainMenuAdapter(instance, mainMenuList));
        // Rapid repeat taps are ignored. Otherwise the tap logs an event keyed by the entry's
        // label id and opens its screen, or shows a toast when the entry maps to WaitDevelop.
        mainMenuAdapter.setOnItemClickListener((parent, view, position, id) -> {
            if (LimitClick.isFrequentClick(view))
                return;
            record(mainMenuList.get(position).getLocalHint());
            if (mainMenuList.get(position).getToClass() == WaitDevelop.class) {
                showToast(R.string.wait_develop);
            } else
                startActivity(new Intent(instance, mainMenuList.get(position).getToClass()));
        });


        //上报版本号
        RetrofitFactory.getInstance().getLoginService(CommonRequest.class)
                .reportVersionInfo("3", AndroidUtil.getImei(this), String.valueOf(AndroidUtil.getVersionCode(this)))
                .subscribeOn(Schedulers.io())                             //在生产线程上执行
                .observeOn(AndroidSchedulers.mainThread())               //在UI线程上接收
                .subscribe(new BaseObserver<String>() {
                    @Override
                    protected void onRequestStart(Disposable b) {
                        super.onRequestStart(b);
                    }

                    @Override
                    protected void onRequestEnd() {
                        super.onRequestEnd();
                    }

                    // Both the failure and the response are ignored, so this report never changes
                    // the screen.
                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }

                    @Override
                    protected void onSuccess(BaseResponse<String> stringBaseResponse) throws Exception {

                    }
                });
    }

    /**
     * Maps the label string id of a tapped menu to an analytics event. Labels without a case, such
     * as main_menu_2 or main_menu_5, log nothing, and main_menu_4 and main_menu_1 both log the
     * SERVICE_CONTRACT code.
     */
    private void record(int localHint) {
        switch (localHint) {
            case R.string.main_menu_4://服务合同初审
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getSERVICE_CONTRACT(),
                        null,
                        null,
                        null,
                        null);
                break;
            case R.string.main_menu_11://班组工作
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getTEAM_WORK(),
                        null,
                        null,
                        null,
                        null);
                break;
            case R.string.main_menu_6://客户中心
                // This entry is counted with Umeng analytics instead of EavDcAgent.
                MobclickAgent.onEvent(AppConfig.getApplication(), "customerManagement");
                break;

            case R.string.main_menu_7://需求派单
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getREQUIRE_DISPATCH(),
                        null,
                        null,
                        null,
                        null);
                break;
            case R.string.main_menu_8://任务分单
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getTASK_DISPATCH(),
                        null,
                        null,
                        null,
                        null);
                break;

            case R.string.main_menu_9://任务管理
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getTASK_MANAGEMENT(),
                        null,
                        null,
                        null,
                        null);
                break;
            case R.string.main_menu_1://服务合同审核
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getSERVICE_CONTRACT(),
                        null,
                        null,
                        null,
                        null);
                break;
            case R.string.main_menu_10://临时合同
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getTEMP_CONTRACT(),
                        null,
                        null,
                        null,
                        null);
                break;

        }
    }


    private void setToolBar() {
        ToolBarOptions options = new ToolBarOptions();
        options.navigateId = R.mipmap.icon_drawer;
        options.titleId = R.string.main_title;
        // The navigation icon opens the drawer from the start side.
        options.navigationOnClickListener = view -> drawerLayout.openDrawer(GravityCompat.START);
        setToolBar(options);

        notice.setOnClickListener(view -> {
            if (LimitClick.isFrequentClick(view))
                return;
            // Records the current count as read. refreshUserSuccess hides the tip while the two
            // counts are equal. Example: with 5 new notices and 3 read the tip shows; after this
            // tap the read count becomes 5, and the next refresh hides the tip until the server
            // count changes.
            Constant.setREAD_NOTICE_COUNT(UserManager.getUser().getNew_notice_count());
            EavDcAgent.INSTANCE.onEvent(
                    this,
                    CrmBuryCode.INSTANCE.getMESSAGE(),
                    null,
                    null,
                    null,
                    null);
            Launcher.launchNotice(this);
        });
        // Joins the capitalized server type and build type, a space, and the formatted version
        // name. For example, build type "debug" becomes "Debug".
        mVersion.setText(StringUtil.initialUpperCase(BuildConfig.SERVER_TYPE)
                + StringUtil.initialUpperCase(BuildConfig.BUILD_TYPE)
                + " "
                + String.format(getString(R.string.version), AndroidUtil.getVersionName(this)));

        // Draws behind the status bar and sets up the statu_space view under it.
        StatusBarUtil.immersive(this);
        StatusBarUtil.buildStatuSpace(this, findViewById(R.id.statu_space));


    }

    /**
     * Handles the drawer's account buttons. left_menu is also bound to this method but has no case
     * in the switch, so taps on the panel itself do nothing here.
     */
    @OnClick({R.id.btn_contract, R.id.btn_update_pwd, R.id.left_menu, R.id.btn_logoff, R.id.btn_version_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_contract://合同查询
                // Only the contract and password buttons are throttled with LimitClick; the
                // binding class debounces all five views.
                if (LimitClick.isFrequentClick(view))
                    return;
                InputMsgRouterActivity.launch(this, InputMsgRouterActivity.TYPE_UPDATE_CONTRACT);
                break;
            case R.id.btn_update_pwd://修改密码
                if (LimitClick.isFrequentClick(view))
                    return;
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getMODIFY_PWD(),
                        null,
                        null,
                        null,
                        null);
                InputMsgRouterActivity.launch(this, InputMsgRouterActivity.TYPE_UPDATE_PWD);
                break;
            case R.id.btn_logoff://注销
                EavDcAgent.INSTANCE.onEvent(
                        this,
                        CrmBuryCode.INSTANCE.getLOGINOUT(),
                        null,
                        null,
                        null,
                        null);
                // The presenter performs the logoff and calls loginOffSuccess when it succeeds.
                mPresenter.loginOff();
                break;
            case R.id.btn_version_update://版本更新
                MobclickAgent.onEvent(AppConfig.getApplication(), "checkVersion");
                new CheckUpdateUtils(this).doCheckNewVersionTask(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // The first back press closes an open drawer instead of counting toward exit.
        if (drawerLayout.isDrawerOpen(leftMenu)) {
            drawerLayout.closeDrawer(leftMenu);
        } else {
            long now = System.currentTimeMillis();
            // Example: a press at t=1000 ms shows the toast and sets lastTime to 1000. A press at
            // 1150 (150 ≤ 200) exits, while a press at 1300 shows the toast again and resets
            // lastTime.
            if (now - lastTime > 200) {
                lastTime = now;
                showToast(R.string.exit);
            } else {
                ActivityManager.getInstance().exit(instance);
            }
        }

    }

    /**
     * Maps server menu URL paths to a local icon, label string and target screen. Entries mapped
     * to WaitDevelop show only a toast when tapped.
     */
    public enum MainMenuArray {
        menu1("/serviceContract", R.mipmap.menu_1, R.string.main_menu_1, ServiceContractActivity.class)
        , menu2("/leaseContract", R.mipmap.menu_2, R.string.main_menu_2, WaitDevelop.class)
        , menu3("/salesContract", R.mipmap.menu_3, R.string.main_menu_3, WaitDevelop.class)
        , menu4("/contractReview", R.mipmap.menu_4, R.string.main_menu_4, ContractExamineActivity.class)
        , menu5("/contractManagement", R.mipmap.menu_5, R.string.main_menu_5, ContractManagerActivity.class)
        , menu6("/customerManagement", R.mipmap.menu_6, R.string.main_menu_6, CustomerManagerActivity.class)
        , menu7("/demandDistribution", R.mipmap.menu_7, R.string.main_menu_7, DemandDispatchActivity.class)
        , menu8("/taskDivision", R.mipmap.menu_8, R.string.main_menu_8, TaskDispatchActivity.class)
        , menu9("/taskManagement", R.mipmap.menu_9, R.string.main_menu_9, TaskManagerActivity.class)
        , menu10("/shortcut", R.mipmap.menu_10, R.string.main_menu_10, ShortcutActivity.class)
        , menu11("/teamWork", R.mipmap.icon_team, R.string.main_menu_11, TeamActivity.class);


        public String tag;
        public int menuIcon;
        public int mainMenu;
        public Class<?> toClass;

        MainMenuArray(String tag, int menuIcon, int mainMenu, Class<?> toClass) {
            this.tag = tag;
            this.menuIcon = menuIcon;
            this.mainMenu = mainMenu;
            this.toClass = toClass;
        }

        /**
         * Linear search over all constants. It returns null for an unknown tag, and also for a
         * null tag, because equals(null) is false.
         */
        public static MainMenuArray find(String tag) {

            for (MainMenuArray menu : MainMenuArray.values()) {
                if (menu.tag.equals(tag))
                    return menu;
            }
            return null;
        }

    }

    /**
     * Stops the refresh spinner, updates the notice tip and the three badges, then redraws the
     * drawer's profile fields from UserManager's user.
     */
    @Override
    public void refreshUserSuccess() {

        refreshUserFailed();
        noticeTip.setVisibility(UserManager.getUser().getNew_notice_count() != Constant.getREAD_NOTICE_COUNT() ? View.VISIBLE : View.GONE);
        if (contractReview != null) {
            contractReview.setUnDealMsg(UserManager.getUser().getWait_verify_count());
            // indexOf finds a real position here, because each badge field is set only for a menu
            // that was also added to mainMenuList.
            mainMenuAdapter.notifyItemChanged(mainMenuList.indexOf(contractReview));
        }
        if (contractManagement != null) {
            contractManagement.setUnDealMsg(UserManager.getUser().getWait_update_count());
            mainMenuAdapter.notifyItemChanged(mainMenuList.indexOf(contractManagement));
        }
        if (demandDistribution != null) {
            demandDistribution.setUnDealMsg(UserManager.getUser().getWait_assign_count());
            mainMenuAdapter.notifyItemChanged(mainMenuList.indexOf(demandDistribution));
        }
        ImgLoad.loadHead(instance, userAvator);
        userName.setText(UserManager.getUser().getUser_name());
        // The role line is written only when a role name exists, but the text shown comes from
        // looking up the role id through LocalUtil. Without a role name the previous text stays.
        if (!TextUtils.isEmpty(UserManager.getUser().getUser_role_name())) {
            String userRoleName = LocalUtil.INSTANCE.getString(this, UserManager.getUser().getUser_role_id());
            userLevel.setText(userRoleName);
        }
        userPhone.setText(UserManager.getUser().getUser_tel());

    }

    @Override
    public void refreshUserFailed() {
        refreshLayout.finishRefresh();
    }

    /**
     * Clears the session through App, signs out of the Umeng profile, opens login and finishes.
     * initArguments also calls this when no session is stored.
     */
    @Override
    public void loginOffSuccess() {
        App.Companion.loginOff();
        MobclickAgent.onProfileSignOff();
        LoginActivity.launch(this, LoginActivity.class);
        finish();
    }

    @Override
    protected void onDestroy() {
        // mLocationManager is assigned only in initViews, so it may still be null here.
        if (mLocationManager != null) {
            mLocationManager.destroyLocation();
        }
        super.onDestroy();
    }

}
