/*
 * Connects to Google Play Billing, loads product details for one in-app item and three
 * subscriptions, and mirrors what the user owns into a private SharedPreferences file keyed by
 * product id. Building the helper opens the billing connection. Once setup reports OK, it fills
 * its two SkuDetails lists and refreshes the ownership flags through the async purchase queries.
 * The purchase methods start the Play purchase screen from entries in those lists. Play reports
 * the results to onPurchasesUpdated, which acknowledges new purchases, and the acknowledgement
 * callback runs both ownership queries again. The is… checks and shouldGiveAds only read stored
 * flags, so they show the last finished query, not a live lookup.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_helpers

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener

/**
 * Registers itself as the PurchasesUpdatedListener of its own BillingClient, so the result of
 * every purchase flow it starts comes back to onPurchasesUpdated. The context builds the client,
 * and the purchase methods also cast it to the Activity that hosts the billing screen.
 */
class AppBillingHelper(private val myMContent: Context) : PurchasesUpdatedListener {
    /**
     * Both lateinit fields are set in initializeBillingHelper, which init calls, so they exist
     * before any public method can run.
     */
    private lateinit var myBillingClient: BillingClient
    private lateinit var myBillingPreferences: SharedPreferences
    private val LOGTAG: String = "MyVpnLogger:"
    /**
     * Filled by the INAPP details query after setup succeeds. purchasePremiumLifetimePurchased
     * reads index 0.
     */
    private val myListOfPurchases = ArrayList<SkuDetails>()
    /**
     * Filled by the SUBS details query. The subscription purchase methods read indices 0, 1 and 2
     * in the order the response listed the details, not the order of the ids in the query.
     */
    private val myListOfSubscriptions = ArrayList<SkuDetails>()
    /**
     * One listener serves every acknowledgement. init assigns it after the billing connection has
     * been started.
     */
    private val acknowledgePurchaseResponseListener: AcknowledgePurchaseResponseListener
    /**
     * The preferences file opens before the client is built, so any query that answers can write
     * flags at once. setListener(this) routes purchase updates to this class.
     */
    private fun initializeBillingHelper() {
        myBillingPreferences =
            myMContent.getSharedPreferences("MyVpnPreferences", Context.MODE_PRIVATE)
        myBillingClient =
            BillingClient.newBuilder(myMContent).enablePendingPurchases().setListener(this)
                .build()
        // startConnection returns at once. Loading happens only in this callback, and only for an
        // OK code. On any other code nothing loads, both lists stay empty, and every purchase
        // method only logs.
        myBillingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Log.d(LOGTAG, "My Vpn Billing is successfully Connected")
                    queryAllAvailableProducts()
                    queryAllAvailableSubscriptions()
                    // Each of the four queries returns at once and answers through its own
                    // callback, so the order in which they finish is not fixed.
                    queryForAllPurchasedNew()
                    queryForAllSubscriptionedNew()
                }
            }

            // Only logs. This code makes no attempt to reconnect.
            override fun onBillingServiceDisconnected() {
                Log.d(LOGTAG, "My Vpn Billing is  Disconnected")
            }

        })

    }

    /**
     * initializeBillingHelper runs first, so the client and preferences exist before this listener
     * is built.
     */
    init {
        initializeBillingHelper()
        // After Play answers an acknowledgement, whatever the response code, both ownership
        // queries run again so the stored flags pick up the newly acknowledged item.
        acknowledgePurchaseResponseListener =
            AcknowledgePurchaseResponseListener { billingResult ->
                queryForAllPurchasedNew()
                queryForAllSubscriptionedNew()
                Log.d(LOGTAG, "My Acknowledged Purchase : ${billingResult.responseCode}")
            }
    }

    /**
     * Requests details for the single in-app id remove_ads. Results are appended, so calling this
     * again would add a second entry after the first.
     */
    private fun queryAllAvailableProducts() {
        val myProductList = ArrayList<String>()
        myProductList.add("remove_ads")
        val myQuerySkuDetails = SkuDetailsParams.newBuilder()
        myQuerySkuDetails.setSkusList(myProductList).setType(BillingClient.SkuType.INAPP)
        myBillingClient.querySkuDetailsAsync(myQuerySkuDetails.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    result: BillingResult,
                    skuDetails: MutableList<SkuDetails>?,
                ) {
                    Log.i(LOGTAG, "onSkuDetailsResponse ${result.responseCode}")
                    // The response code is logged but not checked, so any non-null list is added.
                    // A null list only logs.
                    if (skuDetails != null) {
                        for (details in skuDetails) {
                            myListOfPurchases.add(details)
                            Log.i(LOGTAG, details.toString())
                        }
                    } else {
                        Log.i(LOGTAG, "My No skus found from query")
                    }
                }
            })
    }

    /**
     * Requests details for the three subscription ids in one call. The positions used by the
     * purchase methods come from this response's order.
     */
    private fun queryAllAvailableSubscriptions() {
        val myProductList = ArrayList<String>()
        myProductList.add("premium_one_month")
        myProductList.add("premium_six_month")
        myProductList.add("premium_twelve_month")
        val myQuerySkuDetails = SkuDetailsParams.newBuilder()
        myQuerySkuDetails.setSkusList(myProductList).setType(BillingClient.SkuType.SUBS)
        myBillingClient.querySkuDetailsAsync(myQuerySkuDetails.build(),
            object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(
                    result: BillingResult,
                    skuDetails: MutableList<SkuDetails>?,
                ) {
                    Log.i(LOGTAG, "My onSkuDetailsResponse ${result.responseCode}")
                    if (skuDetails != null) {
                        for (details in skuDetails) {
                            myListOfSubscriptions.add(details)
                            Log.i(LOGTAG, details.toString())
                        }
                    } else {
                        Log.i(LOGTAG, "My No skus found from query")
                    }
                }
            })
    }

    /**
     * Does the same flag update as queryForAllPurchasedNew, but through the blocking
     * queryPurchases call. Its purchasesList may be null, which is why it has the extra null
     * check.
     */
    fun queryForAllPurchased() {
        val listPurchases: Purchase.PurchasesResult =
            myBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        if (listPurchases.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val myPurchase = listPurchases.purchasesList
            if (myPurchase != null && myPurchase.size > 0) {
                for (purchase in myPurchase) {
                    // Each purchase writes a flag under its first sku only: true for PURCHASED,
                    // false for pending or any other state. Products missing from the result are
                    // not touched, so a flag stored as true earlier stays true.
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.d(LOGTAG, "My Purchased: ${purchase.skus[0]}")
                        myBillingPreferences.edit().putBoolean(purchase.skus[0], true).apply()
                    } else {
                        myBillingPreferences.edit().putBoolean(purchase.skus[0], false).apply()
                        Log.d(LOGTAG, "My Not Purchased: ${purchase.skus[0]}")

                    }
                }
            } else {
                Log.d(LOGTAG, "My List Purchase Null 1 $myPurchase")
            }
        } else {
            Log.d(LOGTAG,
                "My Vpn Billing Checker Failed 1: ${listPurchases.billingResult.responseCode}")
        }
    }

    /**
     * The async INAPP query runs at setup and after each acknowledgement. Its listener gets a
     * non-null list, so only emptiness is checked. Example: a result holding one remove_ads
     * purchase in the pending state writes remove_ads=false, and isMyPremiumLifetimePurchased
     * returns false until a later query sees it as PURCHASED.
     */
    fun queryForAllPurchasedNew() {
        myBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
            object : PurchasesResponseListener {
                override fun onQueryPurchasesResponse(
                    billingResult: BillingResult,
                    listPurchases: MutableList<Purchase>,
                ) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (listPurchases.size > 0) {
                            for (purchase in listPurchases) {
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    Log.d(LOGTAG, "My Purchased: ${purchase.skus[0]}")
                                    myBillingPreferences.edit()
                                        .putBoolean(purchase.skus[0], true).apply()
                                } else {
                                    myBillingPreferences.edit()
                                        .putBoolean(purchase.skus[0], false).apply()
                                    Log.d(LOGTAG, "My Not Purchased: ${purchase.skus[0]}")

                                }
                            }
                        } else {
                            Log.d(LOGTAG, "My List Purchase Null 1 $listPurchases")
                        }
                    } else {
                        Log.d(LOGTAG, "My Vpn Billing Checker Failed 1: ${billingResult.responseCode}")
                    }
                }
            })
    }

    /**
     * Blocking SUBS counterpart of queryForAllPurchased. It writes the same per-sku flags that the
     * subscription checks read.
     */
    fun queryForAllSubscriptioned() {
        val listPurchases: Purchase.PurchasesResult =
            myBillingClient.queryPurchases(BillingClient.SkuType.SUBS)
        if (listPurchases.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            val myPurchase = listPurchases.purchasesList
            if (myPurchase != null && myPurchase.size > 0) {
                for (purchase in myPurchase) {
                    if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        Log.d(LOGTAG, "My Subscribed: ${purchase.skus[0]}")
                        myBillingPreferences.edit().putBoolean(purchase.skus[0], true).apply()
                    } else {
                        myBillingPreferences.edit().putBoolean(purchase.skus[0], false).apply()
                        Log.d(LOGTAG, "My Not Subscribed: ${purchase.skus[0]}")
                    }
                }
            } else {
                Log.d(LOGTAG, "My List Purchase Null 2 $myPurchase")
            }
        } else {
            Log.d(LOGTAG,
                "My Vpn Billing Checker Failed 2: ${listPurchases.billingResult.responseCode}")
        }

    }

    /**
     * Async SUBS query with the same rules as queryForAllPurchasedNew. Each subscription's flag is
     * stored under its first sku, for example premium_six_month.
     */
    fun queryForAllSubscriptionedNew() {
        myBillingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS,
            object : PurchasesResponseListener {
                override fun onQueryPurchasesResponse(
                    billingResult: BillingResult,
                    listPurchases: MutableList<Purchase>,
                ) {
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        if (listPurchases.size > 0) {
                            for (purchase in listPurchases) {
                                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                    Log.d(LOGTAG, "My Subscribed: ${purchase.skus[0]}")
                                    myBillingPreferences.edit()
                                        .putBoolean(purchase.skus[0], true).apply()
                                } else {
                                    myBillingPreferences.edit()
                                        .putBoolean(purchase.skus[0], false).apply()
                                    Log.d(LOGTAG, "My Not Subscribed: ${purchase.skus[0]}")
                                }
                            }
                        } else {
                            Log.d(LOGTAG, "My List Purchase Null 2 $listPurchases")
                        }
                    } else {
                        Log.d(LOGTAG, "My Vpn Billing Checker Failed 2: ${billingResult.responseCode}")
                    }
                }
            })

    }

    /**
     * Reads the flag the INAPP ownership query wrote for remove_ads. It is false if the flag was
     * never written.
     */
    fun isMyPremiumLifetimePurchased(): Boolean {
        return myBillingPreferences.getBoolean("remove_ads", false)
    }

    fun isMyPremiumOneMonthSubscribed(): Boolean {
        return myBillingPreferences.getBoolean("premium_one_month", false)
    }

    fun isMyPremiumOneYearSubscribed(): Boolean {
        return myBillingPreferences.getBoolean("premium_twelve_month", false)
    }

    fun isMyPremiumSixMonthSubscribed(): Boolean {
        return myBillingPreferences.getBoolean("premium_six_month", false)
    }

    /**
     * Returns true only when all four flags are false or missing. Example: remove_ads=false and
     * premium_six_month=true makes the OR true, so the result is false and no ads are shown.
     */
    fun shouldGiveAds(): Boolean {
        return !(myBillingPreferences.getBoolean("remove_ads", false) || myBillingPreferences.getBoolean("premium_one_month", false) || myBillingPreferences.getBoolean("premium_twelve_month", false) || myBillingPreferences.getBoolean("premium_six_month", false))
    }

    /**
     * Starts the flow for the first in-app details entry. If setup or the details query has not
     * finished, the list is empty and only a log line results. The returned code only tells
     * whether the screen started; the purchase outcome arrives later in onPurchasesUpdated.
     */
    fun purchasePremiumLifetimePurchased() {
        Log.d(LOGTAG, "Purchasing remove_ads")
        if (myListOfPurchases.size > 0) {
            val myBillingFlowParams: BillingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(myListOfPurchases[0]).build()
            val myBillingResultZero: BillingResult =
                myBillingClient.launchBillingFlow(myMContent as Activity, myBillingFlowParams)
            Log.d(LOGTAG, "Vpn Billing Response Code: ${myBillingResultZero.responseCode}")
        } else {
            Log.d(LOGTAG, "Nothing to purchase")
        }
    }

    /**
     * Uses subscription index 0, so at least one details entry must have loaded.
     */
    fun purchasePremiumOneMonthSubscribed() {
        Log.d(LOGTAG, "Purchasing Subscription 1")
        if (myListOfSubscriptions.size > 0) {
            val myBillingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(myListOfSubscriptions[0]).build()
            val myBillingResultZero =
                myBillingClient.launchBillingFlow(myMContent as Activity, myBillingFlowParams)
            Log.d(LOGTAG, "Vpn Billing Response Code: ${myBillingResultZero.responseCode}")
        } else {
            Log.d(LOGTAG, "Nothing to subscribe 1")
        }
    }

    /**
     * Uses index 1, so at least two subscription details must have loaded.
     */
    fun purchasePremiumSixMonthSubscribed() {
        Log.d(LOGTAG, "Purchasing Subscription 2")
        if (myListOfSubscriptions.size > 1) {
            val myBillingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(myListOfSubscriptions[1]).build()
            val myBillingResultOne =
                myBillingClient.launchBillingFlow(myMContent as Activity, myBillingFlowParams)
            Log.d(LOGTAG, "Vpn Billing Response Code: ${myBillingResultOne.responseCode}")
        } else {
            Log.d(LOGTAG, "Nothing to subscribe 3")
        }
    }

    /**
     * Uses index 2, so all three subscription details must have loaded.
     */
    fun purchasePremiumOneYearSubscribed() {
        Log.d(LOGTAG, "Purchasing Subscription 3")
        if (myListOfSubscriptions.size > 2) {
            val myBillingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(myListOfSubscriptions[2]).build()
            val myBillingResultTwo =
                myBillingClient.launchBillingFlow(myMContent as Activity, myBillingFlowParams)
            Log.d(LOGTAG, "Vpn Billing Response Code: ${myBillingResultTwo.responseCode}")
        } else {
            Log.d(LOGTAG, "Nothing to subscribe 2")
        }
    }

    /**
     * For OK with a list, each purchase goes to handlePurchase. Canceled, already-owned and other
     * codes only log. No flag is written here: flags change only when the queries run again after
     * an acknowledgement.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (purchase in purchases) {
                Log.d(LOGTAG, "My  Purchased : ${purchase.skus[0]}")
                handlePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.d(LOGTAG, "My Vpn Billing Cancelled")
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            Log.d(LOGTAG, "My Vpn Billing Purchased Already")
        } else {
            Log.d(LOGTAG, "My Vpn Billing other error: ${billingResult.responseCode}")
        }
    }

    /**
     * Acknowledges only purchases that are PURCHASED and not yet acknowledged, using the purchase
     * token. Pending and already-acknowledged purchases are skipped, so no new query starts for
     * them here.
     */
    private fun handlePurchase(purchases: Purchase) {
        if (purchases.purchaseState == Purchase.PurchaseState.PURCHASED && !purchases.isAcknowledged) {
            Log.d(LOGTAG, "My Acknowledging: ${purchases.skus[0]}")
            val acknowledgeParams =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchases.purchaseToken)
                    .build()
            myBillingClient.acknowledgePurchase(acknowledgeParams, acknowledgePurchaseResponseListener)
        }
    }
}
