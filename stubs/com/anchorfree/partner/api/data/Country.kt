// Stand-in for the VPN partner SDK's server country, which no registry here serves.
package com.anchorfree.partner.api.data

class Country(val country: String)
