package com.valtavo.proxy.secure.unblock.sites

import android.content.Intent

import com.valtavo.proxy.secure.unblock.sites.vpn_activities.VpnSplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

import java.util.concurrent.TimeUnit

/** Lets the main looper run for ms milliseconds, delayed tasks included. */
fun idle(ms: Long = 500) = ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)

/**
 * Runs the splash screen with servers handed to the VPN stand-in (null: none) and returns the
 * intent of the screen it opened.
 */
fun runSplash(servers: String?, loginFails: Boolean = false): Intent? {
    if (servers == null) System.clearProperty("servers") else System.setProperty("servers", servers)
    if (loginFails) System.setProperty("login", "fail") else System.clearProperty("login")
    val splash = Robolectric.buildActivity(VpnSplashActivity::class.java).setup().get()
    idle(2000)
    return shadowOf(splash).nextStartedActivity
}
