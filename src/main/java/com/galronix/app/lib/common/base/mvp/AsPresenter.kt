package com.galronix.app.lib.common.base.mvp

import com.galronix.app.lib.common.base.BaseView

open class AsPresenter(view: BaseView) {
    var mBsView: BaseView = view

    fun startRequest(vararg msg: String) {
        // Every message is passed on, also when there is none.
        mBsView.startRequest(*msg)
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
