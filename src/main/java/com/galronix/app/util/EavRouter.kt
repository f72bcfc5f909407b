/*
 * Maps string paths to Activity classes so a screen can be started by path alone; a path must be
 * registered before startRouter is called with it.
 */
package com.galronix.app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * 路由器
 */
object EavRouter {
    val activityRouter: MutableMap<String, Class<out Activity>> = mutableMapOf()

    /**
     * 注册路由
     */
    fun registerActivityRouter(activity: Class<out Activity>, path: String) {
        // Registering a path again replaces the class stored for it earlier.
        activityRouter[path] = activity
    }

    /**
     * 路由跳转
     */
    fun startRouter(context: Context, path: String, bundle: Bundle? = null, flag: Int = 0) {
        // An unregistered path makes !! throw NullPointerException.
        val clazz: Class<out Activity> = activityRouter[path]!!
        val intent = Intent(context, clazz)
        if (flag != 0) {
            intent.flags = flag
        }
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        context.startActivity(intent)
    }
}
