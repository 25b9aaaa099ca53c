/*
 * Checks the premium screen's four packages and that a tap on each row starts the matching
 * purchase, as seen in the log tag the billing code writes. It also checks that AppBillingHelper
 * keeps ads due until a product flag is stored in MyVpnPreferences.
 */
package com.valtavo.proxy.secure.unblock.sites

import android.content.Context
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnAppPremiumActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_adapters.PremiumPackagesAdapter
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.AppBillingHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PremiumBillingTest {

    @Test
    fun listsFourPackagesAndEachTapStartsItsPurchase() {
        val premium = Robolectric.buildActivity(VpnAppPremiumActivity::class.java).setup().get()
        idle()
        val recyclerView = premium.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = recyclerView.adapter as PremiumPackagesAdapter
        assertEquals(4, adapter.itemCount)
        val expected = listOf(
            Triple("1 Month", "$4.99", "Purchasing Subscription 1"),
            Triple("6 Month", "$3.99", "Purchasing Subscription 2"),
            Triple("1 Year", "$2.49", "Purchasing Subscription 3"),
            Triple("Lifetime", "$34.99", "Purchasing remove_ads")
        )
        for ((position, row) in expected.withIndex()) {
            // Rows are created and bound by hand rather than read from the RecyclerView, so every
            // position is covered whether or not it is laid out.
            val holder = adapter.createViewHolder(recyclerView, 0)
            adapter.bindViewHolder(holder, position)
            assertEquals(row.first, holder.itemView.findViewById<TextView>(R.id.tvPackageName).text)
            assertEquals(row.second, holder.itemView.findViewById<TextView>(R.id.tvPackagePrice).text)
            // The log is cleared before each tap, so a match can only come from this row's
            // purchase.
            ShadowLog.clear()
            holder.itemView.performClick()
            // The first three rows log numbered subscriptions and the lifetime row logs
            // remove_ads, in list order.
            assertTrue(ShadowLog.getLogsForTag("MyVpnLogger:").any { it.msg == row.third })
        }
    }

    @Test
    fun adsAreDueUntilAProductIsRecorded() {
        val context = RuntimeEnvironment.getApplication()
        assertTrue(AppBillingHelper(context).shouldGiveAds())
        // Storing premium_six_month as true is enough to stop ads; a new helper is built to read
        // it.
        context.getSharedPreferences("MyVpnPreferences", Context.MODE_PRIVATE)
            .edit().putBoolean("premium_six_month", true).commit()
        assertFalse(AppBillingHelper(context).shouldGiveAds())
    }
}
