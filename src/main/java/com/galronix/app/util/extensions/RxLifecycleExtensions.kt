/*
 * Provides stream operators: lifecycle() cuts an Observable or Flowable off when its owner is
 * destroyed, and applyScherdulers() subscribes on the IO scheduler and delivers on the Android
 * main thread. The JvmName exposes these functions to Java as RxLifecycleKt.
 */
@file:JvmName("RxLifecycleKt")

package com.galronix.app.util.extensions

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Completes the source [Observable] once the given lifecycle owner
 * reaches [Lifecycle.Event.ON_DESTROY].
 *
 * <T> being the type emitted by source [Observable].
 *
 *
 * Usage:
 * ```
 * fooObservable
 *          .lifecycle(this)
 *          .subscribe()
 * ```
 */
fun <T> Observable<T>.lifecycle(lifecycleOwner: LifecycleOwner): Observable<T> {
    // Each call registers its own LifecycleSubject with the owner's lifecycle.
    val until = RxLifecycle.LifecycleSubject(lifecycleOwner.lifecycle)
           .obserable().filter{
            it== Lifecycle.Event.ON_DESTROY
        }
    // takeUntil completes the source at the first ON_DESTROY and disposes its upstream
    // subscription.
    return this.takeUntil(until)
}

fun <T> Observable<T>.applyScherdulers():Observable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

fun <T> Flowable<T>.lifecycle(lifecycleOwner: LifecycleOwner): Flowable<T> {
    val until = RxLifecycle.LifecycleSubject(lifecycleOwner.lifecycle)
            .obserable().filter{
                it== Lifecycle.Event.ON_DESTROY
            }.toFlowable(BackpressureStrategy.BUFFER)
    return this.takeUntil(until)
}

fun <T> Flowable<T>.applyScherdulers():Flowable<T> {
    return this.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}
