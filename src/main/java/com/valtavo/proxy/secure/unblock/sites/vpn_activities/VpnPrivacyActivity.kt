/*
 * Shows the privacy screen on first launch, tracked by a boolean in the FirstTimePrefs
 * preferences, and otherwise forwards straight to VpnMainActivity. Tapping Continue stores false
 * under FirstInstallKey before opening the main screen, so later launches skip this screen.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_activities

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.valtavo.proxy.secure.unblock.sites.R

class VpnPrivacyActivity : AppCompatActivity() {


    private var isFirstInstall: Boolean = false
    private lateinit var sharedPreferences: SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_privacy)
        initViews()
    }

    private fun initViews() {
        sharedPreferences = getSharedPreferences("FirstTimePrefs", MODE_PRIVATE)
        // Defaults to true, so a missing key counts as a first install.
        isFirstInstall = sharedPreferences.getBoolean("FirstInstallKey", true)
        if (!isFirstInstall) {
            startActivity(Intent(this, VpnMainActivity::class.java))
            finish()
        }

        findViewById<CardView>(R.id.cvContinue).setOnClickListener {
            sharedPreferences.edit().putBoolean("FirstInstallKey", false).apply()
            isFirstInstall = false
            startActivity(Intent(this, VpnMainActivity::class.java))
            finish()
        }
    }

    override fun onBackPressed() {
        finish()
        // finishAffinity also closes the activities beneath this one in the task, so back leaves
        // the app rather than returning to an earlier screen.
        finishAffinity()
    }
}
