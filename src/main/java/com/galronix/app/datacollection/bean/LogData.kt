/*
 * Mutable holder pairing a log file size with an upload flag that starts true.
 */
package com.galronix.app.datacollection.bean

class LogData {
    //日志文件大小（M）
    var logSize:Double = 0.0
    //上传状态（成功/失败）
    var logUpStatus:Boolean = true
}
