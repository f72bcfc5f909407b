/*
 * Every object gets a BehaviorSubject that is created on first read and cached in FieldCache under
 * that object. notifyDataChanged pushes the object, or a function's result, into it inside
 * flowThread.
 */
package com.galronix.app.util.extensions

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

var Any.dataChangePublisher: BehaviorSubject<Any>
    get() {
        return FieldCache.get(this, "dataChangePublisher") ?: BehaviorSubject.create<Any>().apply {
            FieldCache.cache(
                    this@dataChangePublisher, "dataChangePublisher", this
            )
        }
    }
    set(value) = FieldCache.cache(this@dataChangePublisher, "dataChangePublisher", value)

/**
 * If a value that is not a T is emitted, cast signals an error downstream.
 */
private inline fun <reified T : Any> T.observerData(): Observable<T> =

        dataChangePublisher.cast(T::class.java)

fun Any.notifyDataChanged() {
    flowThread {
        dataChangePublisher.onNext(this)
    }
}

private fun <T : Any> T.notifyDataChanged(function: T.() -> T) {
    flowThread {
        dataChangePublisher.onNext(function())
    }
}
