/*
 * Relays list page requests to a registered model and passes results or failures to the view;
 * registerModel must run before getList.
 */
package com.galronix.app.lib.common.base.mvp

class BaseListPresenter<T>(view: BaseListView<T>) {

    var mView: BaseListView<T> = view

    lateinit var mModel: BaseListModel

    fun registerModel(model: BaseListModel) {
        mModel = model
    }

    fun getList(page: Int, pageSize: Int) {
        mModel.getList(page, pageSize)
    }

    fun updateList(t: T?, total: Int?) {
        mView.updateList(t, total)
    }

    fun updateFailed() {
        mView.updateFailed()
    }
}
