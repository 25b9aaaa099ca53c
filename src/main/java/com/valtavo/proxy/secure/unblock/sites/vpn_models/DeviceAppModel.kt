package com.valtavo.proxy.secure.unblock.sites.vpn_models

import android.graphics.drawable.Drawable

/**
 * An installed app as the apps screen lists it. isSelected follows the row's check control.
 */
class DeviceAppModel(var appName: String, var packageName: String, var isSelected: Boolean, var appIcon: Drawable)
