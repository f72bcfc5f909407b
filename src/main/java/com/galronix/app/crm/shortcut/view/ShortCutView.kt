/*
 * Callbacks a view implements to receive crops with a total, and requirement-creation success.
 */
package com.galronix.app.crm.shortcut.view

import com.galronix.app.lib.common.base.BaseView
import com.galronix.app.lib.common.bean.Crop

interface ShortCutView : BaseView {
    fun updateCropList(list: List<Crop>, totoal: Int)
    fun onCreateRequirementSuccess()
}
