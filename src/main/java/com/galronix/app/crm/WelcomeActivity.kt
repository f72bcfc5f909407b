/*
 * Shows a splash layout for three seconds. After the wait, it opens MainActivity if
 * SharedPreferenceHelper reports a login and LoginActivity otherwise, then closes itself. The wait
 * is an RxJava subscription started in initArguments and disposed in onDestroy. Leaving the screen
 * early therefore cancels the navigation.
 */
package com.galronix.app.crm

import android.os.Bundle

import com.galronix.app.crm.login.LoginActivity
import com.galronix.app.crm.main.MainActivity
import com.galronix.app.lib.common.base.BaseActivity
import com.galronix.app.lib.common.base.BasePresenter
import com.galronix.app.lib.common.preference.SharedPreferenceHelper

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class WelcomeActivity : BaseActivity<BasePresenter>() {

    private var mDisposable: Disposable? = null

    override fun initArguments(savedInstanceState: Bundle?) {
        // Results are observed on the main thread, so the activity launches and finish run on the
        // UI thread.
        mDisposable = Observable.just(1).delay(3, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer {
                    if (SharedPreferenceHelper.isLogin()) {
                        MainActivity.launch(this@WelcomeActivity, MainActivity::class.java)
                    } else {
                        LoginActivity.launch(this@WelcomeActivity, LoginActivity::class.java)
                    }
                    // Finishing removes the splash from the back stack, so Back does not return to
                    // it.
                    finish()
                },
                Consumer { e ->
                    LoginActivity.launch(this@WelcomeActivity, LoginActivity::class.java)
                    // On error, the login screen opens and the splash closes, just like the
                    // logged-out case.
                    finish()
                })
    }

    override fun initViews(savedInstanceState: Bundle?) {

    }

    override fun getContentViewId(): Int {
        return R.layout.activity_welcome
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops the pending delayed emission, so no activity is launched after
        // destruction.
        mDisposable?.dispose()
    }
}
