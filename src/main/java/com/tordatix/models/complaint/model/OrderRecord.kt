/*
 * Immutable record of one payment order: who ordered it and from which app build, which member
 * product and discount applied, the price, channel and payment status.
 */
package com.tordatix.models.complaint.model

import java.io.Serializable

/**
 * Because it implements Serializable, every field, including discountConfig, must be serializable
 * for the object to be written out.
 */
data class OrderRecord(
    val createTime: String,
    val modifyTime: String,
    val id: Long,
    val clientType: String,
    val appUserId: Long,
    val appId: Int,
    val versionCode: Int,
    val versionName: String,
    val memberProductId: Int,
    val useDiscount: Boolean,
    val discountConfig: DiscountConfig,
    val channelId: Int,
    val payId: String,
    val price: Int,
    val memberType: String,
    val payType: String,
    val payStatus: String,
    val payDate: String,
    val isBlack: Int,
    val uploadFlag: Boolean
): Serializable
