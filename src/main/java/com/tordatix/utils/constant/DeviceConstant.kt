/*
 * Holds one compile-time key, formed by joining two string literals.
 */
package com.tordatix.utils.constant

class DeviceConstant {
    companion object {
        const val KEY_DEVICE_ID = "device_util" + "device_id"
    }
}
