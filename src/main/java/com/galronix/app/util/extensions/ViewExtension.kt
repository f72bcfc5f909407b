/*
 * Click listeners that time clicks with one-second RxJava timers: one tells a first click from a
 * second, the other drops clicks for a second after handling one.
 */
package com.galronix.app.util.extensions

import android.view.View
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class ViewExtension {
    class DoubleClickListener(val onClickView: (View) -> Unit, val onDoubleClick: (View) -> Unit) : View.OnClickListener {

        /**
         * Volatile because the timer resets it on a scheduler thread while clicks increment it on
         * the UI thread.
         */
        @Volatile
        var clickCount = 0

        var disposeable: Disposable? = null

        override fun onClick(v: View) {
            // Each click cancels the pending reset, so the count drops to 0 only after a full
            // second with no click. In one burst, click 1 goes to onClickView and click 2 to
            // onDoubleClick. Click 3 onward goes to onClickView, since the count is then above 2.
            disposeable?.dispose()
            clickCount++
            if (clickCount == 2) {
                onDoubleClick(v)
            } else {
                onClickView(v)
            }
            disposeable = Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe {
                clickCount = 0
            }
        }
    }

    /**
     * 防止快速点击
     */
    class NoDoubleClickListener(val listener: (View) -> Unit) : View.OnClickListener {

        var enableClick: Boolean = true

        override fun onClick(v: View) {
            // The flag is cleared before the listener runs and set again only by the timer a
            // second later, so taps in between are dropped.
            if (enableClick) {
                enableClick = false
                listener(v)
                Observable.timer(1000, TimeUnit.MILLISECONDS).subscribe {
                    enableClick = true
                }
            }
        }
    }
}
