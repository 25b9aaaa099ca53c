package com.valtavo.proxy.secure.unblock.sites.vpn_helpers

import android.app.Application

class MyVpnApplication : Application() {

    companion object {
        /**
         * The one app-open ad manager of the process, set in onCreate.
         */
        var openAdManager: MyAdmobOpenAdManager? = null
    }

    override fun onCreate() {
        super.onCreate()
        openAdManager = MyAdmobOpenAdManager(this)
    }
}
