/*
 * Room entity for the commondata table that is also a Gson model: each field's column name and
 * JSON key are the same string, so a row read from the database serializes under its stored names.
 */
package com.galronix.app.datacollection.db

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.google.gson.annotations.SerializedName

//数据库表的结构
@Entity(tableName = "commondata")
class CommonData {
    /**
     * Because of autoGenerate, an id of 0 counts as unset, so each fresh object gets a new row id
     * on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @SerializedName("client_type")
    @ColumnInfo(name = "client_type")
    var clientType: String? = null

    @SerializedName("app_name")
    @ColumnInfo(name = "app_name")
    var appName: String? = null

    @SerializedName("app_version")
    @ColumnInfo(name = "app_version")
    var appVersion: String? = null

    /**
     * The imei field is stored and serialized under the name did.
     */
    @SerializedName("did")
    @ColumnInfo(name = "did")
    var imei: String? = null

    @SerializedName("uid")
    @ColumnInfo(name = "uid")
    var userId: Int? = null

    @SerializedName("action_from")
    @ColumnInfo(name = "action_from")
    var actionFrom: String? = null

    @SerializedName("action_time")
    @ColumnInfo(name = "action_time")
    var actionTime: String? = null

    @SerializedName("action_code")
    @ColumnInfo(name = "action_code")
    var actionCode: String? = null

    @SerializedName("action_result")
    @ColumnInfo(name = "action_result")
    var actionResult: String? = null

    @SerializedName("action_waste")
    @ColumnInfo(name = "action_waste")
    var actionWaste: String? = null

    @SerializedName("ext")
    @ColumnInfo(name = "ext")
    var extJson: String? = null
}
