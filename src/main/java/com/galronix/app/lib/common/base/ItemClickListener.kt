/*
 * Generic callback that hands the clicked item of type T to the listener.
 */
package com.galronix.app.lib.common.base

/**
 * item的点击派发监听
 */
interface ItemClickListener<T> {
    fun onItemClick(t: T)
}
