/*
 * The discount an order was bought with (OrderRecord.discountConfig); Serializable like the order.
 */
package com.tordatix.models.complaint.model

import java.io.Serializable

data class DiscountConfig(
    val id: Long? = null,
    val discountName: String? = null,
    val discountPrice: Int? = null
) : Serializable
