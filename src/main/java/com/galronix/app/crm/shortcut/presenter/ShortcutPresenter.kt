/*
 * Connects the shortcut view to its ShortcutMode model: requests from the view go to the model,
 * and the model's results come back here to be passed to the view.
 */
package com.galronix.app.crm.shortcut.presenter

import com.galronix.app.crm.shortcut.model.ShortcutMode
import com.galronix.app.crm.shortcut.view.ShortCutView
import com.galronix.app.lib.common.base.mvp.AsPresenter
import com.galronix.app.lib.common.bean.Crop

open class ShortcutPresenter(view: ShortCutView) : AsPresenter(view) {

    var mView: ShortCutView
    var mModel: ShortcutMode

    init {
        this.mView = view
        // The model keeps this presenter, so mView is set first and is ready before any model
        // callback can reach refreshUI or updateCropList.
        this.mModel = ShortcutMode(this)
    }

    /**
     * 保存一个临时合约需求
     */
    fun createRequirement(demandName: String, cropName: String, time: String,
                          customerName: String, customerPhone: String) {
        if (mModel is ShortcutMode) {
            mModel.createContractRequirement(demandName, cropName, time, customerName,
                    customerPhone)
        }
    }

    fun refreshUI() {
        mView.onCreateRequirementSuccess()
    }

    /**
     * 获取产品列表
     */
    fun getCropList() {
        mModel.getCropList()
    }

    fun updateCropList(list: List<Crop>, resultNum: Int) {
        mView.updateCropList(list, resultNum)
    }
}
