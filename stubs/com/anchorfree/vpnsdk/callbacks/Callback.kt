// Stand-in for the VPN partner SDK's callback, which no registry here serves.
package com.anchorfree.vpnsdk.callbacks

import com.anchorfree.vpnsdk.exceptions.VpnException

interface Callback<T> {
    fun success(result: T)
    fun failure(e: VpnException)
}
