package com.valtavo.proxy.secure.unblock.sites.vpn_activities

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.CountryFlagUpdation
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.VpnAppHelpers

/**
 * The main screen: shows the chosen server, opens the server list, the apps and the premium
 * screens, and the store, share and privacy links.
 */
class VpnMainActivity : AppCompatActivity() {

    private val SERVER_REQUEST = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_main)
        initViews()
    }

    private fun initViews() {
        // The same "Prefs" file and "Server" key that the server list writes, "" being the
        // optimized server.
        showServer(getSharedPreferences("Prefs", MODE_PRIVATE).getString("Server", "")!!)

        findViewById<CardView>(R.id.cvServer).setOnClickListener {
            startActivityForResult(Intent(this, VpnServersActivity::class.java), SERVER_REQUEST)
        }
        findViewById<Button>(R.id.btnApps).setOnClickListener {
            startActivity(Intent(this, VpnAppsActivity::class.java))
        }
        findViewById<Button>(R.id.btnPremium).setOnClickListener {
            startActivity(Intent(this, VpnAppPremiumActivity::class.java))
        }
        findViewById<Button>(R.id.btnRate).setOnClickListener { VpnAppHelpers.intentToPlayStore(this) }
        findViewById<Button>(R.id.btnShare).setOnClickListener { VpnAppHelpers.shareToFriend(this) }
        findViewById<Button>(R.id.btnMoreApps).setOnClickListener { VpnAppHelpers.furtherAppsOnPlayStore(this) }
        findViewById<Button>(R.id.btnPrivacy).setOnClickListener { VpnAppHelpers.goToPrivacyPolicy(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SERVER_REQUEST && resultCode == RESULT_OK && data != null) {
            showServer(data.getStringExtra("Model") ?: "")
        }
    }

    /**
     * Shows the flag and name of the code, or the code itself on the fast-server icon when the
     * flags table has no entry for it, as the server list does.
     */
    private fun showServer(code: String) {
        var name = code
        var flag = R.drawable.ic_fast_server
        for (item in CountryFlagUpdation.fillServersFlagsList()) {
            if (item.flagCode == code) {
                name = item.flagName
                flag = item.flagImage
            }
        }
        findViewById<ImageView>(R.id.ivServerFlag).setImageResource(flag)
        findViewById<TextView>(R.id.tvServerName).text = name
    }
}
