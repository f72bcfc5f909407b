package com.galronix.app.crm.taskdispatch

/**
 * 接口回调
 */
public interface TaskDispatchListener {
    //显示调度窗口
    fun showDispatchDialog(requireId: Int)

    //需求被关闭
    fun onFinishRequire(requireId: Int)
}
