/*
 * Single-method interface; each implementer defines what refreshUi does.
 */
package com.galronix.app.lib.common.base

interface RefreshView{
    fun refreshUi()
}
