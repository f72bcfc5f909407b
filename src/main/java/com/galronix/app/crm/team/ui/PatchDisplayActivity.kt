/*
 * Shows a local HTML map page in a WebView and, once the page finishes loading, asks the presenter
 * for field records by reqId; results arrive in listTRFieldSuccess or listTRFieldFail. With no
 * records the map is centred on a saved latitude and longitude; otherwise each record's border
 * data is passed to page JavaScript. Every value is quoted through jsString before being spliced
 * into a javascript: URL. The toolbar's right button snapshots the WebView's drawing cache and
 * writes it as a JPEG on an IO thread, then recycles the bitmap and turns the cache off on the
 * main thread.
 */
package com.galronix.app.crm.team.ui

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import com.galronix.app.crm.R
import com.galronix.app.crm.team.bean.Field
import com.galronix.app.crm.team.presenter.TeamReqFieldPresenter
import com.galronix.app.crm.team.view.TeamReqFieldView
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.config.ToolBarOptions
import com.galronix.app.lib.common.preference.SharedPreferenceHelper
import com.galronix.app.lib.common.utils.FileUtil
import com.galronix.app.lib.common.utils.ToastUtil

import java.io.FileOutputStream

import org.json.JSONObject

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PatchDisplayActivity : BaseActivity<BasePresenter>() ,TeamReqFieldView {

    /**
     * Set from the launching intent's "reqId" extra, as written by launch; it may be null and is
     * handed to the presenter unchanged.
     */
    var reqId : String ?= null
    var presenter : TeamReqFieldPresenter ?= null

    override fun initViews(savedInstanceState: Bundle?) {
        val options = ToolBarOptions().apply {
            titleId = R.string.team_work
            rightId = R.string.export_pic
        }
        setToolBar(options)
        val mWebView : WebView? = findViewById(R.id.mWebView)

        val webSet = mWebView?.settings
        if (null != webSet) {
            webSet.javaScriptEnabled = true                        // 设置支持JavaScript脚本
            webSet.displayZoomControls = false                     // 不显示缩放按钮
            webSet.builtInZoomControls = true                      // 设置内置的缩放控件
            webSet.blockNetworkImage = false                        // 允许加载网络图片
            webSet.javaScriptCanOpenWindowsAutomatically = true    // 设置是否允许通过Javascript打开新窗口
        }

        val client = MyWebClient()
        mWebView?.webViewClient = client
        mWebView?.webChromeClient = WebChromeClient()

        runOnUiThread {
            val path: String ="file:///android_asset/index.html"
            mWebView?.loadUrl(path)
        }

        // onPageFinished reads reqId and presenter, and the call there is null-safe, so the
        // request would be skipped if presenter were still null.
        reqId = intent?.getStringExtra("reqId")

        presenter = TeamReqFieldPresenter(this)

        //保存webView到图片
        findViewById<TextView>(options.rightViewId).setOnClickListener {
            // When captureWebView returns null, nothing is saved and no toast is shown.
            captureWebView(findViewById(R.id.mWebView))?.let {
                // saveBitmap runs in doOnNext on the IO scheduler, so any exception it throws
                // reaches the error callback and shows the failure toast.
                Observable.just(it)
                        .doOnNext { saveBitmap(it) }
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Recycling and disabling the cache happen only after the file is
                            // written; on the error path both are skipped.
                            it.recycle()
                            val mWebView: WebView = findViewById(R.id.mWebView)
                            mWebView.isDrawingCacheEnabled = false
                            ToastUtil.showShort(R.string.export_image_success)
                        }, {
                            ToastUtil.showShort(R.string.export_image_faild)
                        })
            }
        }
    }

    override fun initArguments(savedInstanceState: Bundle?) {
    }

    override fun getContentViewId(): Int {
       return R.layout.activity_patch_display
    }

    inner class MyWebClient: WebViewClient() {
        /**
         * Loading the URL in the same view and returning true keeps navigation inside this
         * WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        /**
         * The field request fires on every finished page load, not just the first.
         */
        override fun onPageFinished(view: WebView, url: String) {
            presenter?.listTRField(reqId)
            super.onPageFinished(view, url)
        }

        @TargetApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
        }

    }
    /**
     * The returned bitmap is the view's own cache, so it stays usable only until the cache is
     * disabled or the bitmap is recycled.
     */
    fun captureWebView(webView: WebView): Bitmap? {
        webView.isDrawingCacheEnabled = true
        webView.buildDrawingCache()
        return webView.drawingCache
    }

    /**
     * 将Bitmap写入设备
     */
    fun saveBitmap(bitmap: Bitmap) {
        // The stream is opened before the try, and the finally closes it whether compress succeeds
        // or throws; the exception still reaches the caller.
        val file = FileUtil.createImageFile()
        val fos = FileOutputStream(file)
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
        } finally {
            fos.close()
        }
    }

    override fun listTRFieldSuccess(list: ArrayList<Field>) {
        // If getLatLng returns null, an empty list leaves the map unchanged.
        if(list.size == 0){
            val latlng = SharedPreferenceHelper.getLatLng() as String?
            latlng?.also {
                val jsonObj = JSONObject(it)
                // The stored JSON must have "latitude" and "longitude" keys, because
                // JSONObject.get throws when a key is missing.
                findViewById<WebView>(R.id.mWebView)!!.loadUrl("javascript:setMapCenterPosition(" + jsString(jsonObj.get("latitude").toString()) + "," + jsString(jsonObj.get("longitude").toString()) + ")")
            }
        }else{
            //调用绘制方法
            for(i in list.indices.reversed()){
                val latlng = list[i].border_data!!
                addAreaLatLng(latlng, "", "")
            }
        }
    }

    override fun listTRFieldFail() {
        ToastUtil.showShort(R.string.get_plots_info_faild)
    }

    //在地图上绘制地块边界
    fun addAreaLatLng(latLng: String, name: String, tel: String) {
        findViewById<WebView>(R.id.mWebView)!!.loadUrl("javascript:addarealatlng(" + jsString(latLng) + "," + jsString(name) + "," + jsString(tel) + ")")
    }

    private fun jsString(value: String): String {
        return JSONObject.quote(value).replace("%", "\\u0025")
    }

    fun addBarrier(barrier: String) {
        //延迟200毫秒
        Handler().postDelayed({
            findViewById<WebView>(R.id.mWebView)!!.loadUrl("javascript:addbararealatlng(" + jsString(barrier) + ")")
        },200)
        Log.e("addbararealatlng>>>","('" + barrier + "')")
    }

    companion object {

        fun launch(context: Context, reqId: String?) {
            var intent = Intent(context, PatchDisplayActivity::class.java)
            intent.putExtra("reqId",reqId)
            context.startActivity(intent)
        }
    }
}
