package com.galronix.app.lib.common.base.mvp

import com.galronix.app.lib.common.base.BaseView

open class AsPresenter(view: BaseView) {
    var mBsView: BaseView = view

    fun startRequest(vararg msg: String) {
        // Only the first message is passed on; calling with no arguments throws.
        mBsView.startRequest(msg[0])
    }

    fun stopRequest() {
        mBsView.stopRequest()
    }

    fun showToast(msg: String) {
        mBsView.showToast(msg)
    }

    fun showToast(msgRes: Int) {
        mBsView.showToast(msgRes)
    }
}
