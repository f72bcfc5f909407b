/*
 * Sets up the whole process once at startup: attachBaseContext installs MultiDex, then onCreate
 * records the instance, fills the static URL and build fields on AppConfig and RetrofitConfig,
 * initializes networking, preferences, analytics, Stetho and crash reporting, and installs default
 * refresh header and footer factories. Every base URL passes through server(), so one system
 * property redirects them all. The companion holds the instance and loginOff, which resets shared
 * login state.
 */
package com.galronix.app.crm

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex
import android.support.v7.app.AppCompatDelegate
import com.galronix.app.datacollection.EavDcConfig
import com.galronix.app.datacollection.bean.AppName
import com.galronix.app.datacollection.bean.ClientType
import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.manager.ActivityManager
import com.galronix.app.lib.common.manager.UserManager
import com.galronix.app.lib.common.preference.SharedPreferenceHelper
import com.galronix.app.lib.common.retrofit.Exception.RequestException
import com.galronix.app.lib.common.retrofit.RetrofitFactory
import com.galronix.app.lib.common.utils.DynamicTimeFormat
import com.galronix.lib.retrofit.extension.RetrofitConfig
import com.facebook.stetho.Stetho
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.crashreport.CrashReport
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class App : Application() {


    companion object {
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Stays null until onCreate assigns it, and only App can set it; callers must cope with
         * null.
         */
        var instance: App? = null
            private set

        /**
         * Clears the auth header value, stored login preferences, cached user info and the count
         * of notices read, in that order.
         */
        fun loginOff() {
            AppConfig.XAuthorization = null
            SharedPreferenceHelper.loginOff()
            UserManager.cleanUserInfo()
            Constant.READ_NOTICE_COUNT = 0

        }

        /**
         * With the system property "crm.server" (e.g. http://127.0.0.1:8080) set, every base URL
         * points at that server (the stand-in in stubs/server); without it the URL stays as given.
         */
        private fun server(url: String): String =
                System.getProperty("crm.server")?.let { url.replace(Regex("^https?://[^/]+"), it) } ?: url
    }


    override fun onCreate() {
        super.onCreate()

        // Assigned before the init calls below, so anything they reach through App.instance
        // already sees this object.
        instance = this

        // initAppConfig hands the application to AppConfig first; initSmartRefreshLayout then
        // reads its labels through AppConfig.getString.
        initAppConfig()
        initSmartRefreshLayout()

        ActivityManager.setApplication(this)
        val retrofitFactory = RetrofitFactory.getInstance()
        retrofitFactory.init(this)
        SharedPreferenceHelper.init(this)

        UMConfigure.init(this,
                UMConfigure.DEVICE_TYPE_PHONE,
                null)//友盟初始化

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
        MobclickAgent.setSessionContinueMillis((1000 * 60).toLong())//会话间隔设为60s

        Stetho.initializeWithDefaults(this)

        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)//bugly

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex.install runs here, before onCreate, so classes in secondary dex files can load
        // when onCreate touches them.
        MultiDex.install(this)
    }

    private fun initAppConfig() {
        AppConfig.setApplication(this)
        RequestException.setContext(this)

        AppConfig.URL_LOGIN = server("https://ms.company.example:18080/ms/")
        AppConfig.URL_DATA = server("https://crm.company.example:38080/crm/")
        AppConfig.SERVER_TYPE = BuildConfig.SERVER_TYPE
        AppConfig.BUILD_TYPE = BuildConfig.BUILD_TYPE

        // Login, manager and notice URLs share one host; data, control and base URLs share
        // another.
        RetrofitConfig.APP = this
        RetrofitConfig.URL_DC = server("http://bigdata.work1.company.example")
        RetrofitConfig.URL_MANAGER = server("https://ms.company.example:18080/ms/")
        RetrofitConfig.URL_CONTROL = server("https://crm.company.example:38080/crm/")
        RetrofitConfig.DEBUG = BuildConfig.DEBUG
        RetrofitConfig.URL_NC = server("https://ms.company.example:18080/ms/")
        RetrofitConfig.BASE_URL = server("https://crm.company.example:38080/crm/")
        // Fully qualified because the imported RetrofitFactory name belongs to the common library.
        com.galronix.lib.retrofit.extension.RetrofitFactory.init(this, server("http://bigdata.work1.company.example"), null)

        // Tags collected data with the app name, Android client type and the device ID from
        // MobileUtil.
        EavDcConfig.init(this, AppName.Crm, ClientType.Android, MobileUtil.getIMEI(this))
    }


    private fun initSmartRefreshLayout() {
        // These label fields are static, so they must be set before any refresh layout builds a
        // header or footer.
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = AppConfig.getString(R.string.refresh_header_pulldown)
        ClassicsHeader.REFRESH_HEADER_REFRESHING = AppConfig.getString(R.string.refresh_header_refreshing)
        ClassicsHeader.REFRESH_HEADER_LOADING = AppConfig.getString(R.string.refresh_header_loading)
        ClassicsHeader.REFRESH_HEADER_RELEASE = AppConfig.getString(R.string.refresh_header_release)
        ClassicsHeader.REFRESH_HEADER_FINISH = AppConfig.getString(R.string.refresh_header_finish)
        ClassicsHeader.REFRESH_HEADER_FAILED = AppConfig.getString(R.string.refresh_header_failed)

        ClassicsFooter.REFRESH_FOOTER_RELEASE = AppConfig.getString(R.string.refresh_footer_release)
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = AppConfig.getString(R.string.refresh_footer_refreshing)
        ClassicsFooter.REFRESH_FOOTER_LOADING = AppConfig.getString(R.string.refresh_footer_loading)
        ClassicsFooter.REFRESH_FOOTER_FINISH = AppConfig.getString(R.string.refresh_footer_finish)
        ClassicsFooter.REFRESH_FOOTER_FAILED = AppConfig.getString(R.string.refresh_footer_failed)

        // Runs whenever a SmartRefreshLayout needs its default header, so these settings reach
        // every such layout: 200 ms rebound, load-more even when content does not fill the view,
        // and automatic load-more at the end.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater { context, layout ->
            layout.setPrimaryColorsId(R.color.color_gray_f5f5f5, R.color.color_black_333333)//全局设置主题颜色
            layout.setReboundDuration(200)
            layout.finishRefresh(0)// 默认0延迟
            layout.finishLoadmore(0)//默认0延迟
            layout.setEnableLoadmoreWhenContentNotFull(true)
            layout.setEnableAutoLoadmore(true)
            // The time label is the updated_at string followed by a %s slot for the formatted
            // time, and the spinner scales while pulled.
            ClassicsHeader(context)
                    .setTimeFormat(DynamicTimeFormat(this@App, AppConfig.getString(R.string.updated_at) + " %s"))
                    .setSpinnerStyle(SpinnerStyle.Scale)
        }

        SmartRefreshLayout.setDefaultRefreshFooterCreater { context, layout -> ClassicsFooter(context).setDrawableSize(20f) }
    }
}
