/*
 * Bridges an Android Lifecycle into RxJava. Each LifecycleSubject registers itself as an observer
 * when it is built and republishes every lifecycle callback as a Lifecycle.Event on a
 * BehaviorSubject. On destroy it emits ON_DESTROY, completes, then unregisters. Each RxLifecycle
 * helper builds a new LifecycleSubject per call and returns its stream, sometimes filtered to a
 * single event.
 */
package com.galronix.app.util.extensions

import android.arch.lifecycle.DefaultLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object RxLifecycle {
    fun lifecycle(lifecycleOwner: LifecycleOwner): Observable<Lifecycle.Event> =
            LifecycleSubject(lifecycleOwner.lifecycle).obserable()

    fun whenOnCreate(lifecycleOwner: LifecycleOwner): Observable<Lifecycle.Event> =
            LifecycleSubject(lifecycleOwner.lifecycle).obserable()
                    .filter { it == Lifecycle.Event.ON_CREATE }

    fun whenOnDestroy(lifecycleOwner: LifecycleOwner): Observable<Lifecycle.Event> =
            LifecycleSubject(lifecycleOwner.lifecycle).obserable()
                    .filter { it == Lifecycle.Event.ON_DESTROY }

    class LifecycleSubject(val lifeCycle: Lifecycle) : DefaultLifecycleObserver {
        /**
         * A BehaviorSubject replays its latest event, so a subscriber that arrives after a
         * callback still sees the current state.
         */
        val subject = BehaviorSubject.create<Lifecycle.Event>()

        init {
            // A newly added observer receives catch-up callbacks up to the lifecycle's current
            // state, so a subject built late still emits the earlier events.
            lifeCycle.addObserver(this)


        }

        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            subject.onNext(Lifecycle.Event.ON_CREATE)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            subject.onNext(Lifecycle.Event.ON_RESUME)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            subject.onNext(Lifecycle.Event.ON_PAUSE)
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            subject.onNext(Lifecycle.Event.ON_START)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            subject.onNext(Lifecycle.Event.ON_STOP)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            subject.onNext(Lifecycle.Event.ON_DESTROY)
            // Completing ends every downstream subscription. Removing the observer afterwards lets
            // the lifecycle drop this subject.
            subject.onComplete()
            lifeCycle.removeObserver(this)
        }

        fun obserable(): Observable<Lifecycle.Event> = subject


    }
}
