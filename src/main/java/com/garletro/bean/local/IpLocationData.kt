/*
 * Where the caller's IP lies: the address itself and its province and city.
 */
package com.garletro.bean.local

data class IpLocationData(
    val ip: String = "",
    val province: String = "",
    val city: String = ""
)
