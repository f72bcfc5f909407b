/*
 * Supplies a device identifier and checks the UI language. getIMEI resolves the identifier once
 * and caches it in the volatile IMEI field. It tries the value from DbUtil first, then the
 * telephony device ID, then an imei.txt file on external storage. If that file does not exist, it
 * is created holding a new random UUID. A telephony ID or a newly made UUID is written back
 * through DbUtil.saveIMEI. The language checks read the primary locale of AppConfig.application's
 * current configuration.
 */
package com.galronix.app.crm

import android.content.Context
import android.os.Environment
import android.telephony.TelephonyManager
import android.util.Log

import com.galronix.app.lib.common.config.AppConfig
import com.galronix.app.lib.common.utils.IOUtil

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.UUID

object MobileUtil {
    /**
     * Stays null until getIMEI first resolves an identifier. After that, lookups skip the
     * database, telephony and file entirely.
     */
    @Volatile
    var IMEI: String? = null

    /**
     * The return can be "" when the file branch neither reads nor creates an identifier.
     */
    fun getIMEI(context: Context): String {
        if (IMEI == null) {
            val imei: String = DbUtil.getIMEI()
            if (imei.isEmpty()) {
                val sysIMEI = getSysIMEI(context)
                if (sysIMEI.isEmpty()) {
                    // This branch is reached only when both the stored ID and the system ID are
                    // empty.
                    Log.e("IMEI", "IMEI FROM A FILE")
                    IMEI = getRandomUUID()
                } else {
                    Log.e("IMEI", "IMEI FROM THE SYS")
                    IMEI = sysIMEI
                }
            } else {
                Log.e("IMEI", "IMEI FROM THE SP")
                IMEI = imei
            }
        }
        return IMEI!!
    }

    /**
     * Any exception returns "". Examples are a missing phone-state permission, or a null deviceId
     * that fails the non-null String declaration.
     */
    private fun getSysIMEI(context: Context): String {
        try {
            val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val sysIMEI: String = telephonyManager.deviceId
            // A failed save is only logged, so the ID that was read is still returned.
            try {
                DbUtil.saveIMEI(sysIMEI)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return sysIMEI
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    private fun getRandomUUID(): String {
        var fileReader: FileReader? = null
        var reader: BufferedReader? = null
        var fileWriter: FileWriter? = null
        var writer: BufferedWriter? = null

        if (IMEI == null) {
            val file = File(Environment.getExternalStorageDirectory(), "imei.txt")

            // The file's first line becomes the ID. An empty file makes readLine return null, so
            // "" is returned. An ID read from the file is not passed to DbUtil.saveIMEI.
            if (file.exists()) {
                try {
                    fileReader = FileReader(file)
                    reader = BufferedReader(fileReader)
                    try {
                        IMEI = reader.readLine()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } finally {
                    IOUtil.close(reader)
                    IOUtil.close(fileReader)
                }
            } else {
                // Removing the four hyphens from the 36-character UUID leaves 32 hex characters.
                val frdIMEI = UUID.randomUUID().toString().replace("-", "")
                try {
                    file.createNewFile()
                    try {
                        fileWriter = FileWriter(file)
                        writer = BufferedWriter(fileWriter)
                        writer.write(frdIMEI)
                        // BufferedWriter buffers the text, so it reaches the file when the writer
                        // is closed in the finally block.
                        IMEI = frdIMEI
                        try {
                            DbUtil.saveIMEI(frdIMEI)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        IOUtil.close(writer)
                        IOUtil.close(fileWriter)
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        // Returns "" if reading or creating the file failed before IMEI was set.
        return IMEI ?: ""
    }

    /**
     * 是否为中文环境
     */
    fun isChinese(): Boolean {
        val application = AppConfig.application
        val config = application.resources.configuration
        val locale = config.locale
        // Only the configuration's primary locale is checked. Other locales in a multi-locale list
        // are ignored.
        if (locale.language.endsWith("zh")) {
            return true
        } else {
            return false
        }
    }

    /**
     * 是否为英文环境
     */
    fun isEnglish(): Boolean {
        val application = AppConfig.application
        val config = application.resources.configuration
        val locale = config.locale
        // Uses the same primary-locale language test as isChinese, with "en".
        if (locale.language.endsWith("en")) {
            return true
        } else {
            return false
        }
    }

    /**
     * 是否为葡萄牙文环境
     */
    fun isPortuguese(): Boolean {
        val application = AppConfig.application
        val config = application.resources.configuration
        val locale = config.locale
        // Uses the same primary-locale language test as isChinese, with "pt".
        if (locale.language.endsWith("pt")) {
            return true
        } else {
            return false
        }
    }
}
