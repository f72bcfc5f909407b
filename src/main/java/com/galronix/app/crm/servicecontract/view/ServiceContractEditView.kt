/*
 * View callbacks that let a field editor show its title and hint, each passed as an Int.
 */
package com.galronix.app.crm.servicecontract.view

interface ServiceContractEditView {
    /**
     * 编辑的标题
     */
    fun showTitle(title: Int)

    /**
     * 编辑的提示语
     */
    fun showHint(hint: Int)
}
