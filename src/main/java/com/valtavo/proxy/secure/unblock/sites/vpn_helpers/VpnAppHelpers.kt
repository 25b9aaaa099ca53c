/*
 * Holds process-wide state and small static helpers shared across screens. The companion stores
 * the server list and two flags that any caller can read or write. Its methods check connectivity
 * or start outside activities, and each one catches its own exceptions instead of passing them to
 * the caller.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_helpers

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import com.anchorfree.partner.api.data.Country
import com.valtavo.proxy.secure.unblock.sites.R

class VpnAppHelpers {

    companion object {

        /**
         * Must be assigned before it is read. Reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var listAllServers: List<Country>

        /**
         * Starts false on each process start and is changed only by outside callers.
         */
        var hasDoneWithServers = false

        /**
         * Starts true on each process start, since companion fields are not persisted.
         */
        var isFirstRun:Boolean = true

        /**
         * Returns false if the service call throws or there is no active network. It returns true
         * only when an active network reports that it is connected.
         */
        fun isConnectionAvailable(mContext: Context): Boolean {
            val connectivityManager =
                mContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var activeNetworkInfo: NetworkInfo? = null

            try {
                activeNetworkInfo = connectivityManager.activeNetworkInfo

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

        /**
         * Opens the rate_app link with an ACTION_VIEW intent. If no activity can handle it, the
         * exception is dropped and nothing happens.
         */
        fun intentToPlayStore(mContext: Context) {
            try {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(mContext.getString(R.string.rate_app))
                    )
                )
            } catch (e: Exception) {
            }
        }

        /**
         * Body and subject both read share_app, so the shared text is that string twice, joined by
         * a newline.
         */
        fun shareToFriend(mContext: Activity) {
            try {
                val sharingIntent = Intent(Intent.ACTION_SEND)
                sharingIntent.type = "text/plain"

                val body = mContext.getString(R.string.share_app)
                val subject = mContext.getString(R.string.share_app)
                sharingIntent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Check this Application on Google Play!"
                )
                sharingIntent.putExtra(
                    Intent.EXTRA_TEXT, subject + "\n" + body
                )
                // The chooser makes the user pick a target app each time, even if a default is
                // set.
                mContext.startActivity(Intent.createChooser(sharingIntent, "Share App using..."))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Opens more_apps_link the same way as intentToPlayStore and drops any exception.
         */
        fun furtherAppsOnPlayStore(mContext: Activity) {
            try {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(mContext.getString(R.string.more_apps_link))
                    )
                )
            } catch (e: Exception) {
            }

        }

        /**
         * Opens privacy_link through ACTION_VIEW and drops any exception.
         */
        fun goToPrivacyPolicy(mContext: Context) {
            try {
                mContext.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(mContext.getString(R.string.privacy_link))
                    )
                )
            } catch (e: Exception) {
            }

        }
    }

}
