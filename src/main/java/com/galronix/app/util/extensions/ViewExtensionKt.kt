/*
 * Installs the listeners from ViewExtension on a View; JvmName fixes the Java class name as
 * ViewExtensionKt.
 */
@file:JvmName("ViewExtensionKt")

package com.galronix.app.util.extensions

import android.view.View

fun View.setOnDoubleClickListener(onClickView: (View) -> Unit, onDoubleClick: (View) -> Unit) {
    setOnClickListener(ViewExtension.DoubleClickListener(onClickView, onDoubleClick));
}

fun View.setOnNoDoubleClickListener(listener: (View) -> Unit) {
    setOnClickListener(ViewExtension.NoDoubleClickListener(listener))
}

/**
 * Wraps a plain OnClickListener in a lambda so it gets the same one-second click guard.
 */
fun View.setOnNoDoubleClickListener(listener: View.OnClickListener) {
    setOnNoDoubleClickListener { listener.onClick(it) }
}
