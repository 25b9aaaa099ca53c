/*
 * Drives the launch sequence: an anonymous login to the VPN backend, then a fetch of server
 * countries into VpnAppHelpers, then a move to VpnPrivacyActivity, with an app-open ad shown first
 * when an ad manager exists. A failed login skips the server fetch and goes straight to moveToMain
 * with a toast. A failed server fetch still moves on but leaves hasDoneWithServers false.
 * Meanwhile onCreate asks the ad manager to load an app-open ad when billing says ads should be
 * shown, so the ad may be ready by the time moveToMain runs.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import at.grabner.circleprogress.CircleProgressView

import com.anchorfree.partner.api.auth.AuthMethod
import com.anchorfree.partner.api.response.AvailableCountries
import com.anchorfree.partner.api.response.User
import com.anchorfree.sdk.UnifiedSDK
import com.anchorfree.vpnsdk.callbacks.Callback
import com.anchorfree.vpnsdk.exceptions.VpnException
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.AppBillingHelper
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.MyVpnApplication
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.VpnAppHelpers

class VpnSplashActivity : AppCompatActivity() {


    private val TAG = "VpnLogger:"
    private var shouldGoForward = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_splash)
        initViews()
        initAppOpenAd()
    }

    private fun initAppOpenAd() {
        val billingHelper = AppBillingHelper(this)
        // Precondition: MyVpnApplication.openAdManager must be non-null whenever shouldGiveAds
        // returns true, because the !! throws otherwise.
        if (billingHelper.shouldGiveAds()) {
            MyVpnApplication.openAdManager!!.loadAppOpenAd(this)
        }
    }

    /**
     * Posts 1000 runnables, all with the same 100000 ms delay. Each captures its own copy, finalI,
     * so the progress view receives the values 0 to 999 rather than the final loop value.
     */
    private fun animateConnectBar() {
        var i = 0
        while (i < 1000) {
            val finalI = i
            i++
            Handler().postDelayed(
                {
                    findViewById<CircleProgressView>(R.id.connectBtn).value = finalI.toFloat()
                }, 100000
            )
        }

    }

    private fun initViews() {

        val authMethod = AuthMethod.anonymous()
        UnifiedSDK.getInstance().backend.login(authMethod, object : Callback<User> {

            override fun success(result: User) {
                shouldGoForward = true
                Log.d(TAG, "Login: Success")
                getAllServersFromHydraSdk()
            }

            override fun failure(e: VpnException) {
                shouldGoForward = false
                Log.d(TAG, "Login: Failed ${e.gprReason}")
                Toast.makeText(this@VpnSplashActivity, "Cannot Login with VPN.\nTry again later", Toast.LENGTH_SHORT).show()
                moveToMain()
            }
        })
    }

    /**
     * The next screen starts only from the ad callbacks, when the ad is dismissed or fails to
     * show, so the splash stays behind a visible ad. With no ad manager it starts at once. Each
     * finish() removes the splash from the back stack.
     */
    private fun moveToMain() {
        val intent = Intent(this, VpnPrivacyActivity::class.java)
        if (MyVpnApplication.openAdManager != null) {
            MyVpnApplication.openAdManager?.showStartAppOpenAd(this, object : FullScreenContentCallback() {

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    super.onAdFailedToShowFullScreenContent(adError)
                    startActivity(intent)
                    finish()
                    Log.d("OpenAdManager", "Splash onAdFailedToShowFullScreenContent")
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    Log.d("OpenAdManager", "Splash onAdShowedFullScreenContent")
                }

                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    startActivity(intent)
                    finish()
                    Log.d("OpenAdManager", "Splash onAdDismissedFullScreenContent")
                }
            })
        } else {
            startActivity(intent)
            finish()
        }
    }

    private fun getAllServersFromHydraSdk() {
        UnifiedSDK.getInstance().backend.countries(object : Callback<AvailableCountries> {
            override fun success(result: AvailableCountries) {
                // Stored in VpnAppHelpers so the fetched countries outlive this activity;
                // hasDoneWithServers is set true only after a successful fetch.
                VpnAppHelpers.hasDoneWithServers = true
                VpnAppHelpers.listAllServers = result.countries
                Log.d(TAG, " Servers with Success ${result.countries.size}")
                Handler().postDelayed(
                    {
                        moveToMain()
                    }, 10
                )
            }

            override fun failure(e: VpnException) {
                Log.d(TAG, " Servers with Failed")
                // Only the flag is cleared here; listAllServers keeps whatever an earlier success
                // stored.
                VpnAppHelpers.hasDoneWithServers = false
                Toast.makeText(this@VpnSplashActivity, "Problem while connecting with Servers.", Toast.LENGTH_SHORT).show()
                Handler().postDelayed(
                    {
                        moveToMain()
                    }, 10
                )
            }
        })
    }

    override fun onBackPressed() {
        // finishAffinity closes the activities beneath the splash too, so back during startup
        // exits the app instead of leaving the login and ad flow half done.
        finish()
        finishAffinity()
    }

    override fun onResume() {
        super.onResume()
    }
}
