/*
 * Lets the premium package adapter hand a tapped row's position to its host.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_interfaces

interface PremiumItemCallback {
    fun onPackageSelected(position: Int)
}
