package com.valtavo.proxy.secure.unblock.sites.vpn_room_db

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An app picked on the apps screen, stored by its package name.
 */
@Entity(tableName = "vpn_apps")
class VpnAppEntity(@PrimaryKey var packageName: String)
