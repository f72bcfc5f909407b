/*
 * Gives subclass screens a common lifecycle. onCreate makes the window resize for the soft
 * keyboard and start with it hidden, inflates the subclass layout, locks portrait, registers with
 * ActivityManager, binds ButterKnife views, and then calls initArguments before initViews.
 * setToolBar builds the toolbar from a ToolBarOptions object and may add a centered title and a
 * right-hand text or image view, writing the generated id of the view back into the options.
 * onResume and onPause report page start and end to MobclickAgent, and onPause also hides the
 * keyboard; onDestroy unbinds views, deregisters from ActivityManager and asks the presenter to
 * unsubscribe.
 */
package com.galronix.app.lib.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.galronix.app.lib.common.config.ToolBarOptions;
import com.galronix.app.lib.common.manager.ActivityManager;
import com.galronix.app.lib.common.utils.AndroidUtil;
import com.galronix.app.lib.ui.UIHelper.T;
import com.galronix.app.lib.ui.qumui.Tip;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * B is the presenter type; the subclass assigns mPresenter, and onDestroy unsubscribes it when it
 * is non-null.
 */
public abstract class BaseActivity<B extends BasePresenter> extends AppCompatActivity {

    /**
     * Set to this activity in onCreate and used as the context for the loading tip and toasts.
     */
    protected BaseActivity instance;
    protected B mPresenter;
    private Unbinder unbinder;

    /**
     * Layout resource that onCreate inflates before ButterKnife binds, so every bound view must
     * exist in it.
     */
    public abstract int getContentViewId();

    /**
     * initialize arguments
     *
     * @param savedInstanceState saved bundle
     */
    protected abstract void initArguments(Bundle savedInstanceState);

    /**
     * init activity views
     *
     * @param savedInstanceState saved bundle
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * Starts mClass from the given activity with an explicit intent that carries no extras.
     */
    public static void launch(Activity activity, Class<? extends Activity> mClass) {
        activity.startActivity(new Intent(activity, mClass));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(getContentViewId());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Registered here and removed in onDestroy; the two calls must stay paired.
        ActivityManager.getInstance().addActivity(this);
        // Binding comes after setContentView so the annotated views can be found; the Unbinder is
        // kept for onDestroy.
        unbinder = ButterKnife.bind(this);
        // Runs last, so initArguments and initViews see bound views and a known root view.
        init(savedInstanceState);
    }

    private View mRootView;

    private void init(Bundle savedInstanceState) {
        // The first child of the android.R.id.content frame is the top view of the layout set in
        // onCreate; onPause uses its window token to hide the keyboard.
        mRootView = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        initArguments(savedInstanceState);
        initViews(savedInstanceState);
    }

    /**
     * Null until onCreate has run init.
     */
    public View getRootView() {
        return mRootView;
    }

    private Toolbar mToolbar;

    /**
     * Return toolBar
     *
     * @return Toolbar
     */
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * set toolBar
     */
    public void setToolBar(ToolBarOptions toolBarOptions) {
        // Precondition: toolbarId must name a Toolbar in the content layout, otherwise the calls
        // below fail on a null toolbar.
        mToolbar = findViewById(toolBarOptions.toolbarId);
        // With isTitleMiddle the title goes into a separate centered TextView; otherwise it is set
        // on the toolbar, and a non-empty titleString overrides titleId because it is applied
        // second.
        if (toolBarOptions.isTitleMiddle) {
            addMiddleTitle(toolBarOptions);
        } else {
            if (toolBarOptions.titleId != 0)
                mToolbar.setTitle(toolBarOptions.titleId);
            if (!TextUtils.isEmpty(toolBarOptions.titleString))
                mToolbar.setTitle(toolBarOptions.titleString);
        }
        // Text and image can both be added; each writes its id into rightViewId, and text is added
        // first, so with both present the image id is the one left.
        if (toolBarOptions.rightId != 0 || !TextUtils.isEmpty(toolBarOptions.rightTxt))
            addRightTxt(toolBarOptions);
        if (toolBarOptions.logoId != 0)
            mToolbar.setLogo(toolBarOptions.logoId);
        if (toolBarOptions.rightImgResId != 0)
            addRightImg(toolBarOptions);
        if (toolBarOptions.backgroundDrawable != null)
            mToolbar.setBackground(toolBarOptions.backgroundDrawable);
        // The toolbar becomes the action bar here, so the two display flags below apply to it: an
        // up arrow is shown and the action bar's own title is hidden.
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Without isNeedNavigate no navigation listener is set; with it, a null
        // navigationOnClickListener falls back to onBackPressed.
        if (toolBarOptions.isNeedNavigate) {
            if (toolBarOptions.navigateId != 0)
                mToolbar.setNavigationIcon(toolBarOptions.navigateId);
            mToolbar.setNavigationOnClickListener(toolBarOptions.navigationOnClickListener != null ? toolBarOptions.navigationOnClickListener : view -> onBackPressed());
        }
    }

    /**
     * Uses mToolbar, so it must run after setToolBar has found the toolbar; a non-empty
     * titleString wins over titleId.
     */
    public void addMiddleTitle(ToolBarOptions options) {
        TextView mTitleTv = new TextView(this);
        mTitleTv.setTextColor(0xff333333);
        mTitleTv.setTextSize(20f);
        if (options.titleId != 0)
            mTitleTv.setText(options.titleId);
        if (!TextUtils.isEmpty(options.titleString))
            mTitleTv.setText(options.titleString);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        mToolbar.addView(mTitleTv, layoutParams);
    }

    /**
     * Gives the image a runtime-generated id and stores it in options.rightViewId so callers can
     * find the view later; it sits at the right with a 20dp end margin.
     */
    public void addRightImg(ToolBarOptions options) {
        ImageView iv = new ImageView(this);
        iv.setImageResource(options.rightImgResId);
        int id = View.generateViewId();
        iv.setId(id);
        options.rightViewId = id;
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, AndroidUtil.dp2px(20f), 0);
        layoutParams.gravity = Gravity.RIGHT;
        mToolbar.addView(iv, layoutParams);
    }

    /**
     * A rightTextColor of zero keeps the default colour, and a non-empty rightTxt overrides
     * rightId because it is set after it.
     */
    public void addRightTxt(ToolBarOptions options) {
        TextView mTitleTv = new TextView(this);
        mTitleTv.setTextColor(0xff333333);
        mTitleTv.setTextSize(16f);
        int id = View.generateViewId();
        mTitleTv.setId(id);
        options.rightViewId = id;
        if (options.rightId != 0)
            mTitleTv.setText(options.rightId);
        if (options.rightTextColor != 0)
            mTitleTv.setTextColor(options.rightTextColor);
        if (!TextUtils.isEmpty(options.rightTxt))
            mTitleTv.setText(options.rightTxt);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(Toolbar.LayoutParams.WRAP_CONTENT, Toolbar.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, AndroidUtil.dp2px(20f), 0);
        layoutParams.gravity = Gravity.RIGHT;
        mToolbar.addView(mTitleTv, layoutParams);
    }

    /**
     * 设置线程转向
     */
    public <T> ObservableTransformer<T, T> setThread() {
        // Subscription work runs on the io scheduler and results arrive on the main thread; apply
        // it with compose(setThread()).
        return observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * if isShow is true  then show or hide  input Keyboard
     */
    protected void showKeyboard(boolean isShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, showSoftInput has no target, so the keyboard is forced up with
        // toggleSoftInput instead; when hiding, nothing happens if no view has focus.
        if (isShow) {
            if (getCurrentFocus() == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                imm.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            if (getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    protected void hideKeyboard(View v) {
        // A null view, such as a root view that was never found, is ignored.
        if (v == null || v.getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onResume() {
        // The page is named by the runtime simple class name, so each subclass is reported under
        // its own name, and onPause ends the same page name.
        super.onResume();
        // 在Activity页面统计引用为：
        MobclickAgent.onPageStart(getClass().getSimpleName());
        // 所有需要统计时长的代码均放在此处
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Hides the keyboard whenever the screen leaves the foreground, using the root view's
        // window token.
        hideKeyboard(mRootView);
    }

    /**
     * add fragment to containerId
     *
     * @param containerViewId fragment container id in xml file
     * @param fragment        fragment to add
     */
    @SuppressWarnings("unused")
    public void addFragmentToActivity(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(containerViewId, fragment);
        // commit schedules the transaction rather than running it at once, and it throws if called
        // after the activity has saved its state.
        transaction.commit();
    }

    /**
     * replace fragment to containerId
     *
     * @param containerViewId fragment container id in xml file
     * @param fragment        fragment to replace
     */
    @SuppressWarnings("unused")
    public void replaceFragmentToActivity(int containerViewId, Fragment fragment, boolean isAddToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        // With true, the Back button undoes this replace instead of leaving the activity; the
        // back-stack entry has no name.
        if (isAddToBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * 处理Fragment回调
     *
     * @param fragment
     * @param data
     */
    public void callBackForFragment(Fragment fragment, Bundle data) {

    }

    /**
     * 设置当前Fragment 在使用viewpager的情况下，viewpager中已存在
     *
     * @param fragment
     */
    public Fragment setCurrFragment(Fragment fragment) {
        // Only records the reference for getCurrFragment; the fragment is not added or shown.
        mCurrFragment = fragment;
        return mCurrFragment;
    }

    /**
     * 获取当前Fragment 在使用viewpager的情况下
     *
     * @return
     */
    public Fragment getCurrFragment() {
        return mCurrFragment;
    }

    private Fragment mCurrFragment;

    public void startRequest(String... str) {
        // The varargs go straight to Tip.showLoading; a call with no arguments passes an empty
        // array.
        Tip.showLoading(instance, str);
    }

    public void stopRequest() {
        Tip.dismiss();
    }

    public void showToast(String str) {
        T.showShort(instance, str);
    }

    public void showToast(int resId) {
        // Resolves the string resource, then shows it through the String overload.
        showToast(getResources().getString(resId));
    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy, while the views and presenter are still in place.
        unbinder.unbind();
        ActivityManager.getInstance().removeActivity(this);
        if (mPresenter != null) mPresenter.unsubscribe();
        super.onDestroy();
    }

}
