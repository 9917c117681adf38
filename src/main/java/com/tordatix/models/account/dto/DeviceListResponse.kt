/*
 * The result of user-info/app/user/list: the accounts bound to one device.
 */
package com.tordatix.models.account.dto

data class DeviceListResponse(
    val records: List<DeviceUserDTO>? = null,
)
