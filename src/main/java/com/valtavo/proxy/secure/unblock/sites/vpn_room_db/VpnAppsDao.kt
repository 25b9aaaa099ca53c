/*
 * Room access to vpn_apps, keyed by package name; insert replaces an existing row, so storing a
 * package twice leaves one row.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_room_db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface VpnAppsDao {
    @Query("SELECT * FROM vpn_apps WHERE packageName = :packageName")
    fun getByPackageName(packageName: String): VpnAppEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(app: VpnAppEntity)

    /**
     * Deletes by primary key; a package that is not stored changes nothing.
     */
    @Delete
    fun delete(app: VpnAppEntity)
}
