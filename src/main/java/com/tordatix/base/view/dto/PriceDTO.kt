/*
 * Mutable price option record with integer original and real prices; isSelect, defaulting to
 * false, is its only optional field.
 */
package com.tordatix.base.view.dto

data class PriceDTO(
    var id: Int,
    var sort: Int,
    var memberType: Int,
    var validDay: Int,
    var memberName: String,
    var title: String,
    var angleInfo: String,
    var oriPrice: Int,
    var realPrice: Int,
    var isEnableDisCount: Boolean,
    var description: String,
    var type: String,
    var needRetry: Int,
    var value: Int,
    var isSelect:Boolean = false
)
