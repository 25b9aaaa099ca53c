/*
 * Follows the start path from the splash through the privacy screen. runSplash takes the fetched
 * server codes, or null for a failed fetch, and returns the intent the splash starts, which in
 * each case tested is the privacy screen. Fetched servers land in VpnAppHelpers.listAllServers in
 * order and set hasDoneWithServers, while login and list failures show a toast. The privacy screen
 * waits for Continue on first start, storing FirstInstallKey as false, and opens main at once on
 * later starts.
 */
package com.valtavo.proxy.secure.unblock.sites

import android.content.Context

import androidx.cardview.widget.CardView
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnMainActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnPrivacyActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.VpnAppHelpers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashPrivacyTest {

    @Test
    fun splashStoresFetchedServersAndOpensPrivacy() {
        // Reset first, so the true read below can only come from this run.
        VpnAppHelpers.hasDoneWithServers = false
        val next = runSplash("us,sg,ie,in")
        assertEquals(listOf("us", "sg", "ie", "in"), VpnAppHelpers.listAllServers.map { it.country })
        assertTrue(VpnAppHelpers.hasDoneWithServers)
        assertEquals(VpnPrivacyActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun failedLoginToastsAndStillOpensPrivacy() {
        val next = runSplash("us,sg", loginFails = true)
        // Only the opening of the toast text is checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot Login with VPN."))
        assertEquals(VpnPrivacyActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun failedServerListToastsAndClearsServersFlag() {
        // Set true first, so the false read shows that the failed list clears it.
        VpnAppHelpers.hasDoneWithServers = true
        val next = runSplash(null)
        assertEquals("Problem while connecting with Servers.", ShadowToast.getTextOfLatestToast())
        assertFalse(VpnAppHelpers.hasDoneWithServers)
        assertEquals(VpnPrivacyActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun firstStartWaitsForContinueThenOpensMain() {
        val privacy = Robolectric.buildActivity(VpnPrivacyActivity::class.java).setup().get()
        // No intent before the click: on first start the privacy screen stays up.
        assertNull(shadowOf(privacy).nextStartedActivity)
        privacy.findViewById<CardView>(R.id.cvContinue).performClick()
        val prefs = privacy.getSharedPreferences("FirstTimePrefs", Context.MODE_PRIVATE)
        assertFalse(prefs.getBoolean("FirstInstallKey", true))
        assertEquals(VpnMainActivity::class.java.name, shadowOf(privacy).nextStartedActivity.component!!.className)
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun laterStartOpensMainAtOnce() {
        // A stored false stands for an earlier Continue, so the screen opens main at once and
        // finishes.
        RuntimeEnvironment.getApplication().getSharedPreferences("FirstTimePrefs", Context.MODE_PRIVATE)
            .edit().putBoolean("FirstInstallKey", false).commit()
        val privacy = Robolectric.buildActivity(VpnPrivacyActivity::class.java).setup().get()
        assertEquals(VpnMainActivity::class.java.name, shadowOf(privacy).nextStartedActivity.component!!.className)
        assertTrue(privacy.isFinishing)
    }
}
