/*
 * Holds the Compose snapshot state of a complaint form, with the title fixing whether it is a
 * refund or payment case, and derives the submitted content, order id, screenshot need and
 * readiness from it. needShot feeds blockReason, and ready() adds the submitting and order-loading
 * checks, because blockReason returns null in both states.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.tordatix.models.complaint.model.OrderRecord

/** 表单状态（按 title 初始化）。 */
class ComplaintFormState(val title: String, val loggedIn: Boolean) {
    val refund = title == "退款申请"
    /**
     * A refund title also counts as payment, so every refund gets the order and screenshot rules
     * too.
     */
    val payment = refund || title == "订单问题"

    var text by mutableStateOf("")
    var reason by mutableStateOf<String?>(null)   // 退款专属：退款原因选择
    var selectedOrderId by mutableStateOf<Long?>(null)
    var noOrder by mutableStateOf(!loggedIn)      // 未登录默认"无订单"
    var image by mutableStateOf<String?>(null)
    var orders by mutableStateOf<List<OrderRecord>>(emptyList())
    /**
     * Starts true when no order query applies (logged out or non-payment), so nothing waits on a
     * load.
     */
    var ordersLoaded by mutableStateOf(!loggedIn || !payment) // 不需要查询也视作已加载
    var shotOpen by mutableStateOf(!loggedIn)
    var submitting by mutableStateOf(false)

    /** 提交内容：退款时用所选原因（选"其他"时用填写的说明），其它场景为 text。 */
    fun content(): String =
        if (refund && reason != null && reason != "其他") reason.orEmpty() else text.trim()

    /** 是否必须上传支付截图。
     *  - 非支付类：不需要。
     *  - 退款 + "未到账"：需要上传。
     *  - 已登录且未选"无订单"：订单已加载且为空时需要上传。
     *  - 未登录 / 选"无订单"：需要上传。 */
    fun needShot(): Boolean {
        if (!payment) return false
        if (refund && reason == "未到账") return true
        // While orders are still loading this gives false, so a screenshot is asked for only once
        // an empty list is known.
        if (loggedIn && !noOrder) return ordersLoaded && orders.isEmpty()
        return true
    }

    fun orderId(): Long? = if (payment && !noOrder) selectedOrderId else null

    /**
     * 当前阻止提交的原因，只描述"首个缺项"。
     * 返回 null 表示没有缺项；提交中或订单尚在加载时也返回 null（由 ready() 单独判断）。
     */
    fun blockReason(): String? = when {
        submitting -> null
        payment && loggedIn && !ordersLoaded -> null
        refund && reason == null -> "请选择退款原因"
        // Length is taken after trimming, so "abc " counts as 3 characters and still blocks.
        refund && reason == "其他" && text.trim().length < 4 -> "请再写几个字说明原因"
        !refund && text.trim().length < 4 -> "请简单描述一下问题"
        payment && loggedIn && orders.isNotEmpty() && selectedOrderId == null && !noOrder ->
            "请选择订单，或点「没有我的订单」"
        needShot() && image == null -> "请上传支付截图"
        else -> null
    }

    /**
     * The loading check is repeated here because blockReason alone reports null while orders load.
     */
    fun ready(): Boolean =
        !submitting && (!payment || !loggedIn || ordersLoaded) && blockReason() == null
}
