/*
 * Room DAO for the commondata table, used to store rows, read a batch of them and delete rows
 * matched by primary key.
 */
package com.galronix.app.datacollection.db

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface CommonDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveData(vararg data: CommonData)

    /**
     * There is no ORDER BY, so SQLite decides which rows fill the batch.
     */
    @Query("select  * from commondata limit :limit")
    fun getDatas(limit: Int): List<CommonData>

    @Delete
    fun deleteDatas(vararg data: CommonData)
}
