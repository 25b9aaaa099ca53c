/*
 * Covers the main screen and the server list. The stored or returned server code is shown by name,
 * and each main entry fires its intent. The list built from the fetched servers marks premium
 * rows, and a tap either returns a free server or sends an unpaid user to the premium screen.
 * runSplash feeds the fetched codes first, and prefs is the same Prefs file the main screen reads.
 */
package com.valtavo.proxy.secure.unblock.sites

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnAppPremiumActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnAppsActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnMainActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnServersActivity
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
class MainServersTest {
    /**
     * Robolectric gives each test fresh preferences, so a null read below means nothing was stored
     * during that test.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Prefs", Context.MODE_PRIVATE)

    private fun openServerList(): VpnServersActivity {
        // The list fragment lives in this host activity, so its rows, its result and its finishing
        // are read from the host.
        val host = Robolectric.buildActivity(VpnServersActivity::class.java).setup().get()
        idle()
        return host
    }

    /**
     * Fails on the non-null assertion if the row at that position is not laid out.
     */
    private fun row(host: Activity, position: Int): View =
        host.findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView

    @Test
    fun mainShowsStoredServerThenTheReturnedOne() {
        // commit, not apply, so the value is written before onCreate reads it.
        prefs.edit().putString("Server", "ie").commit()
        val main = Robolectric.buildActivity(VpnMainActivity::class.java).setup().get()
        assertEquals("Ireland", main.findViewById<TextView>(R.id.tvServerName).text)
        main.findViewById<View>(R.id.cvServer).performClick()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(VpnServersActivity::class.java.name, request.intent.component!!.className)
        // Hands back a result the way the server list does, with the code under the Model extra
        // that onActivityResult reads.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtra("Model", "sg"))
        assertEquals("Singapore", main.findViewById<TextView>(R.id.tvServerName).text)
    }

    @Test
    fun mainEntriesStartTheirIntents() {
        val main = Robolectric.buildActivity(VpnMainActivity::class.java).setup().get()
        fun click(id: Int): Intent {
            main.findViewById<View>(id).performClick()
            // Each click is followed at once by reading the next started intent, so the checks
            // below cannot mix up intents.
            return shadowOf(main).nextStartedActivity
        }
        assertEquals(VpnAppsActivity::class.java.name, click(R.id.btnApps).component!!.className)
        assertEquals(VpnAppPremiumActivity::class.java.name, click(R.id.btnPremium).component!!.className)
        // The rate, more-apps and privacy entries carry their link string resources as intent
        // data; share goes through a chooser.
        assertEquals(main.getString(R.string.rate_app), click(R.id.btnRate).dataString)
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.btnShare).action)
        assertEquals(main.getString(R.string.more_apps_link), click(R.id.btnMoreApps).dataString)
        assertEquals(main.getString(R.string.privacy_link), click(R.id.btnPrivacy).dataString)
    }

    @Test
    fun serverListShowsOptimizedThenFreeServersWithBadgeOnPremium() {
        // Four fetched codes give three rows: Optimized Server, then only Singapore and Ireland,
        // with the pro badge on the Singapore row alone.
        runSplash("us,sg,ie,de")
        val host = openServerList()
        val rows = (0 until 3).map { row(host, it) }
        assertEquals(3, host.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(listOf("Optimized Server", "Singapore", "Ireland"), rows.map { it.findViewById<TextView>(R.id.languageTv).text.toString() })
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE, View.INVISIBLE), rows.map { it.findViewById<View>(R.id.proIv).visibility })
    }

    @Test
    fun tapOnFreeServerStoresAndReturnsIt() {
        runSplash("us,sg,ie,de")
        val host = openServerList()
        // Position 2 is Ireland, a free row: its code is stored under Server and returned as
        // Model, and the host finishes.
        row(host, 2).performClick()
        assertEquals("ie", prefs.getString("Server", null))
        assertEquals(Activity.RESULT_OK, shadowOf(host).resultCode)
        assertEquals("ie", shadowOf(host).resultIntent.getStringExtra("Model"))
        assertTrue(host.isFinishing)
    }

    @Test
    fun tapOnPremiumServerWhileUnpaidOpensPremium() {
        runSplash("us,sg,ie,de")
        val host = openServerList()
        // Position 1 carries the badge; while unpaid the tap shows a toast and opens premium, and
        // it neither stores a server nor finishes.
        row(host, 1).performClick()
        assertEquals("Buy premium version for connecting with this server.", ShadowToast.getTextOfLatestToast())
        assertEquals(VpnAppPremiumActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        assertNull(prefs.getString("Server", null))
        assertFalse(host.isFinishing)
    }

    @Test
    fun serverListWithoutFetchedListToastsAndStaysEmpty() {
        // Without a completed fetch the host shows a toast and never sets an adapter.
        VpnAppHelpers.hasDoneWithServers = false
        val host = openServerList()
        assertEquals("Problem while fetching servers.", ShadowToast.getTextOfLatestToast())
        assertNull(host.findViewById<RecyclerView>(R.id.recyclerView).adapter)
    }
}
