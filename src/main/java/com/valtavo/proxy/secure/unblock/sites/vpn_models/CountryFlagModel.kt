package com.valtavo.proxy.secure.unblock.sites.vpn_models

/**
 * A server country as the lists show it: its display name, its flag drawable and its lowercase
 * country code ("" for the optimized server).
 */
class CountryFlagModel(var flagName: String, var flagImage: Int, var flagCode: String)
