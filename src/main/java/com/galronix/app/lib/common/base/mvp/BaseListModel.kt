/*
 * Asks for one page of a list; getList returns no value.
 */
package com.galronix.app.lib.common.base.mvp

interface BaseListModel {
    fun getList(page: Int, pageSize: Int)
}
