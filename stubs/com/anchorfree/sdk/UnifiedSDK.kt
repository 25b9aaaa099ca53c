// Stand-in for the VPN partner SDK's backend, which no registry here serves. It reaches no
// server: the server codes are the ones the run hands it in the system property "servers"
// (comma-separated, e.g. -Dservers=us,sg,ie); with none, countries() fails. -Dlogin=fail makes
// login fail. Answers come later on the main looper, as from a network.
package com.anchorfree.sdk

import android.os.Handler
import android.os.Looper

import com.anchorfree.partner.api.auth.AuthMethod
import com.anchorfree.partner.api.data.Country
import com.anchorfree.partner.api.response.AvailableCountries
import com.anchorfree.partner.api.response.User
import com.anchorfree.vpnsdk.callbacks.Callback
import com.anchorfree.vpnsdk.exceptions.VpnException

class UnifiedSDK private constructor() {
    val backend = Backend()

    class Backend {
        fun login(authMethod: AuthMethod, callback: Callback<User>) {
            answer {
                if (System.getProperty("login") == "fail") callback.failure(VpnException("login refused"))
                else callback.success(User(authMethod.type))
            }
        }

        fun countries(callback: Callback<AvailableCountries>) {
            answer {
                val codes = System.getProperty("servers")?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
                if (codes.isNullOrEmpty()) callback.failure(VpnException("no servers"))
                else callback.success(AvailableCountries(codes.map { Country(it) }))
            }
        }

        private fun answer(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }

    companion object {
        private val instance = UnifiedSDK()

        fun getInstance() = instance
    }
}
