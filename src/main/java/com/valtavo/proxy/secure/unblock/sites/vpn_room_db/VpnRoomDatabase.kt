package com.valtavo.proxy.secure.unblock.sites.vpn_room_db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [VpnAppEntity::class], version = 1, exportSchema = false)
abstract class VpnRoomDatabase : RoomDatabase() {
    abstract val appsDao: VpnAppsDao

    companion object {
        @Volatile
        private var instance: VpnRoomDatabase? = null

        /**
         * One database per process. The apps screen's rows write to it on the main thread when
         * they are checked, so main-thread queries are allowed.
         */
        fun getInstance(context: Context): VpnRoomDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, VpnRoomDatabase::class.java, "vpn_apps.db")
                    .allowMainThreadQueries()
                    .build()
                    .also { instance = it }
            }
        }
    }
}
