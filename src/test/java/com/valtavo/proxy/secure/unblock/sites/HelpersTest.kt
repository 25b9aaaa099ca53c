/*
 * Checks the process-wide app-open ad manager that MyVpnApplication creates, and the connectivity
 * helper. The ad test fixes the manager's order of events: with no ad loaded, a show request
 * reports only dismissal; after a load, it reports shown and then dismissed, and the ad is used
 * up.
 */
package com.valtavo.proxy.secure.unblock.sites

import android.net.ConnectivityManager

import com.google.android.gms.ads.FullScreenContentCallback
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.MyVpnApplication
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.VpnAppHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun openAdIsDismissedWhenNoneThenShownOnce() {
        val manager = MyVpnApplication.openAdManager!!
        val events = ArrayList<String>()
        val listener = object : FullScreenContentCallback() {
            override fun onAdShowedFullScreenContent() { events.add("shown") }
            override fun onAdDismissedFullScreenContent() { events.add("dismissed") }
        }
        // With nothing loaded this gives only the dismissed event, so a caller can move on from
        // that event alone.
        manager.showStartAppOpenAd(null, listener)
        assertEquals(listOf("dismissed"), events)
        manager.loadAppOpenAd(app)
        idle()
        assertTrue(manager.isAppOpenAdAvailable())
        events.clear()
        manager.showStartAppOpenAd(null, listener)
        idle()
        assertEquals(listOf("shown", "dismissed"), events)
        assertFalse(manager.isAppOpenAdAvailable())
    }

    @Test
    fun connectionCheckFollowsActiveNetwork() {
        assertTrue(VpnAppHelpers.isConnectionAvailable(app))
        // A null active network is what makes the helper report no connection; the first assertion
        // shows Robolectric starts with one.
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        assertFalse(VpnAppHelpers.isConnectionAvailable(app))
    }
}
