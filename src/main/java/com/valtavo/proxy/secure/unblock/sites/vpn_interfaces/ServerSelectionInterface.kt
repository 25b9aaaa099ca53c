/*
 * Callback for a server row that reports the chosen Country model to its host.
 */
package com.valtavo.proxy.secure.unblock.sites.vpn_interfaces

import com.anchorfree.partner.api.data.Country

interface ServerSelectionInterface {
    fun onServerSelected(model: Country)
}
