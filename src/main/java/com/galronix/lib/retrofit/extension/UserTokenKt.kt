/*
 * Stores and reads the user name, id, access token and refresh token in the default
 * SharedPreferences of RetrofitConfig.APP, one key per value. Writes use apply(), so they are
 * visible to later reads in this process at once while the disk write happens in the background.
 */
@file:JvmName("UserTokenKt")

package com.galronix.lib.retrofit.extension

import android.preference.PreferenceManager

fun getUserId(): Int? {
    // -1 marks "no id", so a real id of -1 also reads back as null.
    val id = PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).getInt("userId", -1)
    if (id == -1) {
        return null
    }
    return id
}

fun saveUserId(userId: Int?) {
    if (userId == null) {
        // Null is stored as -1 so that getUserId reports it as absent.
        PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).edit().putInt("userId", -1).apply()
        return
    }
    PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).edit().putInt("userId", userId).apply()
}

fun saveUser(userName: String?) {
    PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).edit().putString("userName", userName).apply()
}

fun getUser(): String? {
    return PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).getString("userName", null)
}

fun saveToken(token: String?) {
    PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).edit().putString("token", token).apply()
}

fun getToken(): String? {
    return PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).getString("token", null)
}

fun saveRefreshToken(refreshToken: String?) {
    PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).edit().putString("refreshToken", refreshToken).apply()
}

fun getRefreshToken(): String? {
    return PreferenceManager.getDefaultSharedPreferences(RetrofitConfig.APP).getString("refreshToken", null)
}
