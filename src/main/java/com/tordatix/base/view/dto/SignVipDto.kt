/*
 * Mutable record whose isLock and isHas flags both default to false.
 */
package com.tordatix.base.view.dto

data class SignVipDto(
    var star: String,
    var vipInfo: String,
    var exportTime: Long,
    var isLock:Boolean = false,
    var isHas:Boolean = false
)
