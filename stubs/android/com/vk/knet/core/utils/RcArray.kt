// Stand-in for the Knet pooled byte array of the QUIC library (not served).
package com.vk.knet.core.utils

class RcArray(val array: ByteArray) {
    fun release() {}
}
