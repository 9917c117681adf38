/*
 * The IP-location answer of ApiMxnzpUtil.getLocation: only its data part reaches the caller.
 */
package com.garletro.bean.local

data class IpLocationBean(
    val data: IpLocationData
)
