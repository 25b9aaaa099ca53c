// Stand-in for the VPN partner SDK's error, which no registry here serves.
package com.anchorfree.vpnsdk.exceptions

class VpnException(val gprReason: String) : Exception(gprReason)
