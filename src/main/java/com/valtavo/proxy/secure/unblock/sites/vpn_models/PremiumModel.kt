package com.valtavo.proxy.secure.unblock.sites.vpn_models

/**
 * One premium package: its name, its per-month price and the sentence that says how it is billed.
 */
class PremiumModel(var packageName: String, var packagePrice: String, var packageBilling: String)
