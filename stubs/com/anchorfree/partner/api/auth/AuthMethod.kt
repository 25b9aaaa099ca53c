// Stand-in for the VPN partner SDK's sign-in method, which no registry here serves.
package com.anchorfree.partner.api.auth

class AuthMethod private constructor(val type: String) {
    companion object {
        fun anonymous() = AuthMethod("anonymous")
    }
}
