/*
 * The complaint form for one title: the refund reason (refunds), the description, the order choice
 * (payment cases of a logged-in user), the payment screenshot and the submit button, which is live
 * only when the state is ready; the first missing item is shown above it. A logged-out user is
 * offered a login, and a user with several finished complaints an email contact as well.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Refund reasons; "未到账" asks for a screenshot and "其他" for a written reason. */
private val REFUND_REASONS = listOf("误购或重复购买", "功能不符合预期", "未到账", "其他")

/**
 * Every tap writes straight into state's fields, and the screen redraws from them. Only login,
 * image picking, submitting, closing and email are delegated to the caller.
 */
@Composable
fun ComplaintFormScreen(
    state: ComplaintFormState,
    multipleCompleted: Boolean,
    onClose: () -> Unit,
    onLogin: () -> Unit,
    onPickImage: () -> Unit,
    onSubmit: () -> Unit,
    onEmail: () -> Unit
) {
    Column(Modifier.fillMaxSize().background(Color.White)) {
        ComplaintBar(formDisplayTitle(state.title), onClose)
        // Only this middle part scrolls, so the title bar, the block reason and the submit button
        // stay fixed on screen.
        Column(Modifier.fillMaxWidth().weight(1f).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp)) {
            // The login offer uses the option style, never selected, and runs onLogin on tap.
            if (!state.loggedIn) Option("登录后可选择订单、查看处理进度", false, onLogin)
            if (state.refund) {
                Label("退款原因")
                // Picking a reason replaces the previous one, so exactly one reason, or none, is
                // selected.
                REFUND_REASONS.forEach { r -> Option(r, state.reason == r) { state.reason = r } }
            }
            // Non-refund problems always get the text field. Refunds get it only when the reason
            // is "其他", and the label changes to match.
            if (!state.refund || state.reason == "其他") {
                Label(if (state.refund) "说明原因" else "问题描述")
                BasicTextField(
                    state.text, { state.text = it },
                    Modifier.fillMaxWidth().heightIn(min = 96.dp).clip(RoundedCornerShape(10.dp)).background(field).padding(12.dp),
                    textStyle = TextStyle(color = titleColor, fontSize = 14.sp)
                )
            }
            if (state.payment && state.loggedIn) {
                Label("选择订单")
                // This hint shows until ordersLoaded, and the "没有我的订单" choice waits for it too.
                if (!state.ordersLoaded) Text("订单加载中…", color = hintColor, fontSize = 13.sp)
                state.orders.forEach { o ->
                    val line = listOf<String?>(memberName(o.memberType), fen(o.price), payName(o.payType), o.createTime).filterNot { it.isNullOrBlank() }.joinToString(" · ")
                    // Choosing an order clears noOrder. An order looks selected only while noOrder
                    // is false and its id matches.
                    Option(line, !state.noOrder && state.selectedOrderId == o.id) { state.selectedOrderId = o.id; state.noOrder = false }
                }
                // This choice is exclusive with the orders: it sets noOrder and clears the
                // selected id.
                if (state.ordersLoaded) Option("没有我的订单", state.noOrder) { state.noOrder = true; state.selectedOrderId = null }
            }
            if (state.payment) {
                // Tapping the label toggles the picker. When needShot is true the picker stays
                // open regardless of shotOpen.
                Label(if (state.needShot()) "支付截图（必填）" else "支付截图（选填）", Modifier.clickable { state.shotOpen = !state.shotOpen })
                if (state.shotOpen || state.needShot()) {
                    val image = state.image
                    // Once a picture is chosen, it shows as a thumbnail, and tapping it picks
                    // another one.
                    if (image != null) LocalImage(image, Modifier.size(96.dp).clip(RoundedCornerShape(8.dp)).clickable(onClick = onPickImage))
                    else Option("上传截图", false, onPickImage)
                }
            }
            if (multipleCompleted) {
                Text("还没解决？发邮件联系我们", Modifier.padding(top = 16.dp).clickable(onClick = onEmail), color = blue, fontSize = 13.sp)
            }
        }
        // A null block reason shows nothing. Otherwise the first missing item appears above the
        // button.
        state.blockReason()?.let { Text(it, Modifier.fillMaxWidth().padding(top = 8.dp), color = hintColor, fontSize = 12.sp, textAlign = TextAlign.Center) }
        // ready is recomputed on every redraw. While it is false, the button is grey and ignores
        // taps.
        val ready = state.ready()
        Text(
            if (state.submitting) "提交中…" else "提交",
            Modifier.padding(16.dp).fillMaxWidth().clip(RoundedCornerShape(22.dp)).background(if (ready) blue else line)
                .clickable(enabled = ready, onClick = onSubmit).padding(vertical = 12.dp),
            color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
        )
    }
}

@Composable
private fun Label(text: String, modifier: Modifier = Modifier) {
    // A section heading; the caller's modifier goes first, so a click set there covers the padding
    // too.
    Text(text, modifier.padding(top = 16.dp, bottom = 8.dp), color = subColor, fontSize = 14.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun Option(text: String, selected: Boolean, onClick: () -> Unit) {
    // The shared choice row: a tinted background and blue text mark it as selected.
    Row(
        Modifier.padding(vertical = 4.dp).fillMaxWidth().clip(RoundedCornerShape(10.dp))
            .background(if (selected) blue.copy(.1f) else field).clickable(onClick = onClick).padding(12.dp)
    ) {
        Text(text, color = if (selected) blue else titleColor, fontSize = 14.sp)
    }
}
