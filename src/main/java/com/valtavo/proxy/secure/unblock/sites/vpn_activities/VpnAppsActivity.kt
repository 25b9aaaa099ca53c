/*
 * Lists the user-installed apps on the device, marking each app that already has a row in the Room
 * apps table, and shows an adaptive banner ad below the list. initViews fetches the DAO and starts
 * AllowAppsTaskApp. The task shows a loader, scans installed packages on a background thread, then
 * hands the finished list to VpnAppsAdapter on the main thread and hides the loader. The banner is
 * sized from its container width, falling back to the screen width, and is loaded through
 * AppAdmobAds.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_activities

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.tuyenmonkey.mkloader.MKLoader
import com.valtavo.proxy.secure.unblock.sites.R
import com.valtavo.proxy.secure.unblock.sites.vpn_adapters.VpnAppsAdapter
import com.valtavo.proxy.secure.unblock.sites.vpn_helpers.AppAdmobAds
import com.valtavo.proxy.secure.unblock.sites.vpn_models.DeviceAppModel
import com.valtavo.proxy.secure.unblock.sites.vpn_room_db.VpnAppsDao
import com.valtavo.proxy.secure.unblock.sites.vpn_room_db.VpnRoomDatabase

class VpnAppsActivity : AppCompatActivity() {
    /**
     * Set in initViews before the task starts, because doInBackground reads it to decide each
     * app's selected state.
     */
    private lateinit var allowDisallowAppsDao: VpnAppsDao

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vpn_apps)

        initViews()
        initBannerAds()
    }

    private fun initViews() {
        findViewById<ImageView>(R.id.ivHeader).setOnClickListener { onBackPressed() }

        allowDisallowAppsDao = VpnRoomDatabase.getInstance(this).appsDao
        // A one-column grid, which lays the apps out as a single vertical list.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 1)
        AllowAppsTaskApp().execute()
    }

    inner class AllowAppsTaskApp : AsyncTask<Void, Int, ArrayList<DeviceAppModel>>() {

        override fun onPreExecute() {
            super.onPreExecute()
            findViewById<MKLoader>(R.id.appsLoader).visibility = View.VISIBLE
        }

        /**
         * Runs off the main thread, so package queries and DAO lookups do not block the UI. Each
         * installed app is looked up again for its PackageInfo, ApplicationInfo and icon. System
         * apps are dropped, and so is the entry whose process name equals this app's own package
         * name.
         */
        override fun doInBackground(vararg params: Void?): ArrayList<DeviceAppModel> {
            val list = ArrayList<DeviceAppModel>()
            val ignorePackage = packageName
            val packageManager: PackageManager = applicationContext.packageManager
            val installedApplications = packageManager.getInstalledApplications(0)

            if (installedApplications.isNotEmpty()) {
                for (installedApp in installedApplications) {
                    val pInfo: PackageInfo = packageManager.getPackageInfo(installedApp.packageName, 0)
                    val appInfo: ApplicationInfo = packageManager.getApplicationInfo(installedApp.packageName, 0)
                    val appIcon = packageManager.getApplicationIcon(appInfo)
                    var isSystemPackage = isSystemApp(pInfo)
                    // YouTube is listed even when it is preinstalled
                    if (installedApp.packageName == "com.google.android.youtube") isSystemPackage = false
                    if (!isSystemPackage) {
                        val appName: String = packageManager.getApplicationLabel(installedApp).toString()
                        val processName = installedApp.processName
                        if (processName == ignorePackage) {
                            continue
                        }
                        // An app counts as selected when the DAO returns a row for its package
                        // name; a null result means it was never stored.
                        val isSelected = allowDisallowAppsDao.getByPackageName(installedApp.packageName) != null

                        list.add(DeviceAppModel(appName, processName, isSelected,appIcon))
                    }
                }
            }
            return list
        }

        override fun onPostExecute(result: ArrayList<DeviceAppModel>?) {
            super.onPostExecute(result)
            val adapter = VpnAppsAdapter(this@VpnAppsActivity, result)
            findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
            // The loader is hidden 10 ms after the adapter is attached, on a separate main-thread
            // post.
            Handler().postDelayed(
                {
                    findViewById<MKLoader>(R.id.appsLoader).visibility = View.GONE
                }, 10
            )
        }
    }

    private fun initBannerAds() {
        val adViewContainer = findViewById<LinearLayout>(R.id.bannerContainer)

        val mAdView = AdView(this)
        mAdView.adSize = getAdSizeForBanner(adViewContainer)

        mAdView.adUnitId = getString(R.string.admob_banner_id)
        AppAdmobAds.loadVpnBannerAd(this, adViewContainer, mAdView)
    }

    /**
     * Converts the available pixel width to dp for an anchored adaptive banner. Before layout the
     * container reports width 0, so the full screen width is used instead. For example, 1080 px at
     * density 2.625 gives 411 dp.
     */
    private fun getAdSizeForBanner(adViewContainer: LinearLayout): AdSize {
        val display = this.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = adViewContainer.width.toFloat()

        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }

        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun isSystemApp(pkgInfo: PackageInfo): Boolean {
        // Tests the FLAG_SYSTEM bit. Kotlin evaluates the infix and before !=, so this reads as
        // (flags and FLAG_SYSTEM) != 0.
        return pkgInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0
    }
}
