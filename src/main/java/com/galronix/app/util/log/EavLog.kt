/*
 * Appends log lines to a per-day file on external storage from RxJava's io scheduler. Each write
 * opens the file for today's date in append mode, adds the message and a line separator, flushes,
 * then closes. Lines from one day therefore share one file. FormatDate builds its date strings
 * afresh on every read.
 */
package com.galronix.app.util.log

import android.annotation.SuppressLint
import android.os.Environment
import com.galronix.app.util.FileUtil
import com.galronix.app.util.extensions.ioThread
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat

object EavLog {
    /**
     * Being a var, it can be reassigned; writes queued after that use the new directory.
     */
    var LOG_DIR_PATH: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "eav" + File.separator + "gs" + File.separator + "logger"

    fun e(tag: String, msg: String) {
    }

    private fun logMsg(msg: String) {
        ioThread {
            // The date is read when the task runs, so messages written after midnight go to the
            // next day's file.
            val file = File(LOG_DIR_PATH, FormatDate.logFileName + ".log")
            if (!file.exists()) {
                file.createNewFile()
            }
            var writer: FileWriter? = null
            try {
                writer = FileWriter(file, true)
                writer.write(msg)
                writer.write(FileUtil.NEW_LINE)
                writer.flush()
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                // Closed in finally so the file handle is released even when writing throws.
                writer?.close()
            }
        }
    }

    @SuppressLint("SimpleDateFormat")
    internal object FormatDate {
        /**
         * Both getters create a new SimpleDateFormat on each read, so no formatter instance is
         * shared between threads.
         */
        val logFileName: String
            get() = SimpleDateFormat("yyyyMMdd")
                    .format(System.currentTimeMillis())

        val formatTime: String
            get() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(System.currentTimeMillis())
    }

}
