/*
 * Subscribes while ignoring items and completion, and logs any error's stack trace under the tag
 * Exception.
 */
package com.galronix.app.util.extensions

import android.util.Log
import com.galronix.app.util.ExceptionUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

fun <T> Observable<T>.subscribeNoError(): Disposable = subscribe({}, {
    Log.e("Exception", ExceptionUtil.getTrace(it))
}, {})
