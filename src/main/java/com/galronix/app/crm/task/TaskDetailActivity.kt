/*
 * Shows one task on a map page loaded from the app's assets and lets the user mark the task
 * complete. When the page finishes loading, MyWebClient calls getDetail, which fetches the task
 * and hands its border, barriers, planned route and flown path to JavaScript functions through
 * mWebView; it then passes the same result to the FlightParamFragment panel. The finish button
 * runs checkTaskLegIsComplete, which opens either a plain confirm dialog or a reason-input dialog.
 * Both dialogs end in doCompleteTask, which returns RESULT_OK to the caller and closes the screen.
 */
package com.galronix.app.crm.task

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button

import com.galronix.app.crm.R
import com.galronix.app.lib.common.api.CrmRequest
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BaseObserver
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.bean.CheckTask
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.retrofit.Exception.RequestException
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.retrofit.bean.BaseResponse
import com.galronix.app.lib.common.utils.LimitClick
import com.galronix.app.lib.common.utils.ToastUtil
import com.galronix.app.lib.ui.dialog.ConfirmDialog
import com.galronix.app.lib.ui.dialog.InputDialog
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 任务详情
 */
 class TaskDetailActivity : BaseActivity<BasePresenter>() {
    /**
     * Read from the "taskId" extra in initViews; getDetail and doCompleteTask send it to the
     * server, so both need initViews to have run first.
     */
    lateinit var taskId: String
    /**
     * Used only by checkTaskLegIsComplete, which asks the server whether the task's legs ended
     * normally.
     */
    lateinit var taskCode: String

    private var mFinish: Button? = null
    private var mWebView: WebView? = null
    private var mWebSettings: WebSettings? = null

    /**
     * Task state from the launching intent; it picks the finish button's visibility and is passed
     * to the panel fragment.
     */
    var state: String? = null
    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_task_detail
    }

    override fun initViews(savedInstanceState: Bundle?) {
        taskId = intent.getStringExtra("taskId");
        taskCode = intent.getStringExtra("taskCode");
        state = intent.getStringExtra("state");
        mWebView = findViewById(R.id.webView)
        mFinish = findViewById(R.id.finish)
        // The fragment must exist before initFragment, which adds it with !!. One restored with
        // the saved state is reused, so a recreated screen keeps a single panel.
        fragment = supportFragmentManager.findFragmentById(R.id.rl_flight_param) as FlightParamFragment?
                ?: FlightParamFragment.newInstance(state)
        val options = ToolBarOptions()
        options.titleId = R.string.task_detail
        setToolBar(options)

        QMUIStatusBarHelper.setStatusBarDarkMode(this)
        // apply returns the WebView's settings object, and let stores it in mWebSettings only when
        // the WebView was found.
        mWebView?.settings.apply {
            this?.javaScriptEnabled = true
            this?.displayZoomControls = false
            this?.builtInZoomControls = true
            this?.blockNetworkImage = false
            this?.javaScriptCanOpenWindowsAutomatically = true
        }?.let {
            mWebSettings = it
        }
        // Called on the main thread, runOnUiThread runs the block at once; the page load later
        // fires onPageFinished, which starts getDetail.
        mWebView?.let {
            it.webViewClient = MyWebClient()
            it.webChromeClient = WebChromeClient()
            runOnUiThread {
                it.loadUrl("file:///android_asset/index.html");
            }
        }


        // A fragment restored by the FragmentManager is already added, so it is not added a second
        // time.
        if (!fragment!!.isAdded) initFragment()
        // When LimitClick reports a too-frequent tap on the button, the tap is ignored, so only
        // one completion check starts.
        mFinish!!.setOnClickListener { v ->
            if (LimitClick.isFrequentClick(v)) return@setOnClickListener
            completeTask()

        }
        // "E" shows the finish button and "F" hides it; any other state keeps the visibility set
        // in the layout.
        when (state) {
            "E" -> mFinish?.visibility = View.VISIBLE;
            "F" -> mFinish?.visibility = View.GONE
            else -> {
            }
        }

    }

    /**
     * Needs fragment to be set, as initViews does; commitAllowingStateLoss lets the add go through
     * even after the state has been saved.
     */
    fun initFragment() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.rl_flight_param, fragment!!)
        fragmentTransaction.commitAllowingStateLoss()
    }

    /**
     * Set in initViews before initFragment or getDetail can use it.
     */
    var fragment: FlightParamFragment? = null


    /**
     * 在WebView内部打开链接，页面加载完成后请求任务详情
     */
    inner class MyWebClient : WebViewClient() {

        /**
         * Loads every link in this same WebView instead of handing it to another app; returning
         * true marks the URL as handled here.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }


        /**
         * Fires after every page load, including links opened through shouldOverrideUrlLoading, so
         * each load fetches and draws the task again.
         */
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            getDetail()
        }

        @TargetApi(23)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }
    }

    /**
     * 请求任务详情并绘制到网页地图
     */
    fun getDetail() {
        var service: CrmRequest = RetrofitFactory.getInstance().getService(CrmRequest::class.java)
        // The request runs on a new thread, and the result is mapped to its result field and
        // consumed on the main thread, where the WebView calls are made.
        service.getUncompleteTaskInfo(taskId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .map { it.result }
                .subscribe({
                    // A null border, flight path or route is skipped, so the rest is still drawn
                    // and the panel is updated.
                    try {
                        val borderPoints = it.border_data
                        // An empty or null contact becomes "", which is why the !! on the next
                        // line cannot fail.
                        val contactName = if (TextUtils.isEmpty(it.contact_name)) "" else it.contact_name
                        val contactTel = if (TextUtils.isEmpty(it.contact_tel)) "" else it.contact_tel
                        if (borderPoints != null) addAreaLatLng(borderPoints, contactName!!, contactTel!!)
                        // 飞行实际轨迹: 纬度,经度,水泵状态,作业状态;纬度,经度...
                        val xyStr = it.flight_path?.joinToString(";", transform = { p0 -> "${p0.latitude},${p0.longitude},${p0.spray_status},${p0.operation_state}" })
                        // barrier
                        val barrierPath: String? = it.barrier_path
                        // Barrier areas come as one string joined by "|"; for "a|b||c", addBarrier
                        // is called for a, b and c, and the empty piece is skipped.
                        if (!TextUtils.isEmpty(barrierPath)) {
                            barrierPath?.split("|")?.forEach {
                                if (!TextUtils.isEmpty(it)) {
                                    addBarrier(it)
                                }
                            }
                        }
                        // routed
                        it.route_plan_data?.let { path -> addFlietLine(path) }
                        // With points (30.1,120.2,1,2) and (30.3,120.4,0,2), the string passed
                        // here is "30.1,120.2,1,2;30.3,120.4,0,2".
                        if (xyStr != null) addActualFlyLine(xyStr)
                        // Runs after the map calls, so the panel is only updated when none of
                        // those steps threw.
                        fragment?.updatePanel(it)
                    } catch (e: Exception) {
                        // Any error while drawing is only printed, and the screen stays open.
                        e.printStackTrace()
                    }
                }, {
                    // A failed request shows a short toast with the message from RequestException.
                    ToastUtil.showShort(RequestException.getMessage(it))
                })
    }

    /**
     * 转义后放入单引号包裹的JS字符串参数
     */
    private fun jsQuote(s: String): String {
        // Backslashes are escaped first, so the backslashes added for quotes and line breaks are
        // not doubled; it's becomes it\'s.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
    }

    /**
     * Each value is escaped and wrapped in single quotes, so a name containing a quote cannot end
     * the JavaScript argument early.
     */
    fun addAreaLatLng(latLng: String, name: String, tel: String) {
        mWebView!!.loadUrl("javascript:addarealatlng('${jsQuote(latLng)}','${jsQuote(name)}','${jsQuote(tel)}')")
    }

    fun addActualFlyLine(trailPoints: String) {
        mWebView!!.loadUrl("javascript:addactualflyline('${jsQuote(trailPoints)}')")
    }

    /**
     * The barrier script runs 200 ms after this call, so it comes after the route and flown-path
     * calls made in the same getDetail callback.
     */
    fun addBarrier(barrier: String) {
        Handler().postDelayed({ mWebView!!.loadUrl("javascript:addbararealatlng('${jsQuote(barrier)}')") }, 200)
        Log.e("addbararealatlng>>>", "('$barrier')")
    }

    fun addFlietLine(path: String) {
        mWebView!!.loadUrl("javascript:latlngaddflietleg('${jsQuote(path)}')")
        Log.e("latlngaddflietleg>>>", "('$path')")
    }

    /**
     * Completion always starts with the server check; the dialog it opens decides whether a reason
     * is sent.
     */
    fun completeTask() {/* 完成任务 */
        checkTaskLegIsComplete()
    }

    /**
     * Asks for a reason when the task did not end normally; only an InputDialog's reason is
     * forwarded to doCompleteTask.
     */
    fun showExcutingWarn() {
        InputDialog.newBuilder(this)
                .setOnConfirmClickListener {
                    dialog, v ->
                    dialog.dismiss()
                    if (dialog is InputDialog) {
                        doCompleteTask(
                                dialog.reason)
                    }
                }
                .setOnCancellClickListener {
                    dialog, _ -> dialog.dismiss()
                }
                .build().show()
    }

    /**
     * Used when the task ended normally; on confirm the task is completed with an empty reason.
     */
    fun showFinishWarn() {
        ConfirmDialog.newBuilder(this)
                .setMessage(R.string.confirm_complete_task)
                .setShowCancel(true)
                .setSureText(AppConfig.getString(R.string.yes))
                .setCancelText(AppConfig.getString(R.string.no))
                .setOnConfirmClickListener {
                    dialog, v ->
                    dialog.dismiss()
                    doCompleteTask("")
                }
                .setOnCancellClickListener {
                    dialog, _ -> dialog.dismiss()
                }
                .build().show()
    }

    /**
     * While the request runs, startRequest and stopRequest wrap it; on success the caller gets
     * RESULT_OK and this screen finishes.
     */
    fun doCompleteTask(reason: String) {
        var service: CrmRequest = RetrofitFactory.getInstance().getService(CrmRequest::class.java)
        service.compTask(taskId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<String>() {
                    override fun onRequestStart(d: Disposable) {
                        startRequest("");
                    }

                    override fun onRequestEnd() {
                        stopRequest();
                    }

                    override fun onSuccess(t: BaseResponse<String>) {
                        setResult(RESULT_OK, Intent());
                        finish();
                    }

                    // On failure the screen stays open, so the user can tap finish again.
                    override fun onFailure(e: Throwable, isNetWorkError: Boolean) {
                        ToastUtil.showShort(RequestException.getMessage(e))
                    }
                })
    }

    /**
     * The server reply chooses the dialog: an isComplete of 1 opens showFinishWarn, and any other
     * value opens showExcutingWarn.
     */
    fun checkTaskLegIsComplete() {
        var service: CrmRequest = RetrofitFactory.getInstance().getService(CrmRequest::class.java)
        service.checkTaskLegIsComplete(taskCode).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<CheckTask>() {
                    override fun onSuccess(t: BaseResponse<CheckTask>) {
                        // 返回1，表示正常结束；其它值需填写未正常结束的原因

                        val checkTask = t.result
                        // A reply with no result opens no dialog, so the tap then has no effect.
                        if (checkTask != null) {
                            if (checkTask.isComplete == 1) {
                                showFinishWarn()
                            } else {
                                showExcutingWarn()
                            }
                        }
                    }

                    // A failure that carries no exception shows no toast.
                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        e?.let {
                            ToastUtil.showShort(RequestException.getMessage(it))
                        }
                    }
                })
    }

    companion object {
        @JvmStatic

        fun launchTaskDetail(context: Context, taskId: String, taskCode: String, state: String) {
            val intent = Intent(context, TaskDetailActivity::class.java)
            intent.putExtra("taskId", taskId)
            intent.putExtra("taskCode", taskCode)
            intent.putExtra("state", state)
            // A context that is not an Activity starts nothing, because it cannot receive the
            // result.
            if (context is Activity) {
                context.startActivityForResult(intent, 1)
            }
        }
    }
}
