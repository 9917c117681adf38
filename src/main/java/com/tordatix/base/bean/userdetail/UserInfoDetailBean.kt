/*
 * The user's point account: its id and balance.
 */
package com.tordatix.base.bean.userdetail

data class UserInfoDetailBean(
    val id: String? = null,
    val balance: Int? = null,
)
