/*
 * Room database that holds only the CommonData table at schema version 1 and exposes its DAO
 * through getCommonDao.
 */
package com.galronix.app.datacollection.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.RoomDatabase

@Database(entities = [CommonData::class], version = 1)
abstract class DCDataBase : RoomDatabase() {
    abstract fun getCommonDao():CommonDao

}
