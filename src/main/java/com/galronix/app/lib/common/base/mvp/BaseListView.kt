package com.galronix.app.lib.common.base.mvp

interface BaseListView<T> {
    /**
     * Both arguments may be null, so implementations must handle a missing list or total.
     */
    fun updateList(t: T?, totoal: Int?)

    /**
     * The list request failed; the list is left as it was.
     */
    fun updateFailed()
}
