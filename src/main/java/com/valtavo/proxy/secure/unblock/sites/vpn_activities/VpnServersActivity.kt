package com.valtavo.proxy.secure.unblock.sites.vpn_activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.valtavo.proxy.secure.unblock.sites.R

/**
 * Hosts VpnFreeServersFragment, which sets this activity's result and finishes it.
 */
class VpnServersActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_servers)
    }
}
