/*
 * Drives the apps screen under Robolectric with packages registered in the shadow package manager.
 * It checks which apps are listed, that the loader hides and the banner appears, and that check
 * boxes persist through VpnRoomDatabase when the screen is opened again. Async work runs inline
 * and the main looper is idled, so the list is filled before rows are read.
 */
package com.valtavo.proxy.secure.unblock.sites

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdView
import com.tuyenmonkey.mkloader.MKLoader
import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnAppsActivity
import com.valtavo.proxy.secure.unblock.sites.vpn_room_db.VpnAppEntity
import com.valtavo.proxy.secure.unblock.sites.vpn_room_db.VpnRoomDatabase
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
import org.robolectric.shadows.ShadowPausedAsyncTask

@RunWith(RobolectricTestRunner::class)
class AppsScreenTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Registers an installed package; flags can carry ApplicationInfo.FLAG_SYSTEM to exercise the
     * system-app filter, and nonLocalizedLabel gives the name shown in the row.
     */
    private fun install(packageName: String, label: String, flags: Int) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo()
        info.applicationInfo.packageName = packageName
        info.applicationInfo.processName = packageName
        info.applicationInfo.nonLocalizedLabel = label
        info.applicationInfo.flags = flags
        shadowOf(app.packageManager).installPackage(info)
    }

    private fun openApps(): VpnAppsActivity {
        // Runs any AsyncTask the screen starts on the calling thread, so the app list is loaded by
        // the time setup and idle return.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val activity = Robolectric.buildActivity(VpnAppsActivity::class.java).setup().get()
        idle()
        return activity
    }

    /** The listed apps by name, each with its check box. */
    private fun rows(activity: VpnAppsActivity): Map<String, CheckBox> {
        // Reads only the attached children, so a row scrolled off screen would be missing from the
        // map; associate keeps the last row for a name, so labels must be distinct.
        val recyclerView = activity.findViewById<RecyclerView>(R.id.recyclerView)
        return (0 until recyclerView.childCount).map { recyclerView.getChildAt(it) }
            .associate { it.findViewById<TextView>(R.id.tvAppName).text.toString() to it.findViewById<CheckBox>(R.id.cbApp) }
    }

    @Test
    fun listsUserAppsAndYouTubeWithBannerBelow() {
        install("com.example.notes", "Notes", 0)
        // Of the two system-flagged packages, this one must be left out while the third is still
        // expected in the list.
        install("com.example.system", "System Tool", ApplicationInfo.FLAG_SYSTEM)
        install("com.google.android.youtube", "YouTube", ApplicationInfo.FLAG_SYSTEM)
        val activity = openApps()
        assertEquals(setOf("Notes", "YouTube"), rows(activity).keys)
        assertEquals(View.GONE, activity.findViewById<MKLoader>(R.id.appsLoader).visibility)
        val banner = activity.findViewById<LinearLayout>(R.id.bannerContainer)
        // Exactly one child, because loadVpnBannerAd clears the container before adding the
        // banner.
        assertEquals(1, banner.childCount)
        assertTrue(banner.getChildAt(0) is AdView)
    }

    @Test
    fun checkedAppsAreStoredAndShownAgain() {
        install("com.example.notes", "Notes", 0)
        install("com.google.android.youtube", "YouTube", 0)
        val dao = VpnRoomDatabase.getInstance(app).appsDao
        // Stored before the screen opens, so Notes must come up checked from the database alone.
        dao.insert(VpnAppEntity("com.example.notes"))
        var rows = rows(openApps())
        assertTrue(rows["Notes"]!!.isChecked)
        assertFalse(rows["YouTube"]!!.isChecked)
        // performClick toggles the box, and the adapter's listener inserts the package, which the
        // reopened screen then shows checked.
        rows["YouTube"]!!.performClick()
        rows = rows(openApps())
        assertTrue(rows["YouTube"]!!.isChecked)
        rows["YouTube"]!!.performClick()
        // The second click unchecks the box and deletes the row, which is read straight from the
        // DAO.
        assertNull(dao.getByPackageName("com.google.android.youtube"))
    }
}
