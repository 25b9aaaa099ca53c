/*
 * Shows a horizontally swiping carousel of four premium plans and starts the matching purchase
 * through AppBillingHelper when a plan is picked. onCreate fills the plan list before building the
 * views, so the adapter receives all four entries. The adapter reports the chosen index back
 * through PremiumItemCallback, and that index is mapped to a billing call. A
 * CenterZoomLayoutManager, a PagerSnapHelper that settles one card at a time, and a dot indicator
 * all share the same RecyclerView.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_activities

import android.os.Bundle
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_adapters.PremiumPackagesAdapter
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.AppBillingHelper
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.CenterZoomLayoutManager
import com.valtavo.proxy.secure.unblock.sites.vpn_interfaces.PremiumItemCallback
import com.valtavo.proxy.secure.unblock.sites.vpn_models.PremiumModel

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator

class VpnAppPremiumActivity : AppCompatActivity() {

    private lateinit var vpnBillingHelper: AppBillingHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_app_premium_new)

        fillPremiumItemsList()
        initPremiumViews()

    }

    private fun initPremiumViews() {
        findViewById<ImageView>(R.id.ivHeader).setOnClickListener { onBackPressed() }

        // Created here before any card can be tapped, because the callback below reads this
        // lateinit field and would throw if it were still unset.
        vpnBillingHelper = AppBillingHelper(this)

        val centerZoomLayoutManager = CenterZoomLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = centerZoomLayoutManager
        val premiumPackagesAdapter = PremiumPackagesAdapter(this, list, object : PremiumItemCallback {
            override fun onPackageSelected(position: Int) {
                // Indexes follow the order of fillPremiumItemsList: 0 is one month, 1 is six
                // months, 2 is one year and 3 is lifetime; any other index starts nothing.
                when (position) {
                    0 -> vpnBillingHelper.purchasePremiumOneMonthSubscribed()
                    1 -> vpnBillingHelper.purchasePremiumSixMonthSubscribed()
                    2 -> vpnBillingHelper.purchasePremiumOneYearSubscribed()
                    3 -> vpnBillingHelper.purchasePremiumLifetimePurchased()
                }
            }

        })
        findViewById<RecyclerView>(R.id.recyclerView).adapter = premiumPackagesAdapter

        findViewById<ScrollingPagerIndicator>(R.id.dots_indicator).attachToRecyclerView(findViewById(R.id.recyclerView))
        PagerSnapHelper().attachToRecyclerView(findViewById(R.id.recyclerView))

    }

    /**
     * Initialised with the instance, so it already exists when onCreate calls
     * fillPremiumItemsList, even though it is declared after initPremiumViews.
     */
    private val list = ArrayList<PremiumModel>()
    private fun fillPremiumItemsList() {
        list.add(PremiumModel("1 Month", "$4.99", "$4.99 will be billed every month."))
        // The shown price is per month and the note gives the billed total: 6 × $3.99 = $23.94,
        // and for the year 12 × $2.49 = $29.88.
        list.add(PremiumModel("6 Month", "$3.99", "$23.94 will be billed every 6 month."))
        list.add(PremiumModel("1 Year", "$2.49", "$29.88 will be billed every year."))
        list.add(PremiumModel("Lifetime", "$34.99", "$34.99 will be billed only one time."))
    }
}
