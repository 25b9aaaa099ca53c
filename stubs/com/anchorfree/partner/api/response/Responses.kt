// Stand-in for the VPN partner SDK's backend answers, which no registry here serves.
package com.anchorfree.partner.api.response

import com.anchorfree.partner.api.data.Country

class User(val authMethod: String)

class AvailableCountries(val countries: List<Country>)
