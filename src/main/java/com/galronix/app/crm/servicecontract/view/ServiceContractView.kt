/*
 * Receives contract rows as an untyped list, redraws on request, and is told when a commit or a
 * modify succeeds.
 */
package com.galronix.app.crm.servicecontract.view

import com.galronix.app.lib.common.base.BaseView

import java.util.ArrayList

interface ServiceContractView : BaseView{
    /**
     * 展示服务合同内容
     */
    fun showContract(list: ArrayList<Any>)

    /**
     * 刷新UI
     */
    fun refreshUI()

    /**
     * 提交成功
     */
    fun commitSuccess()

    /**
     * 修改成功
     */
    fun modifySuccess()
}
