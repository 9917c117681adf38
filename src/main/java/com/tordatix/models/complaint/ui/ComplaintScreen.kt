/*
 * The complaint home: an optional notice, the complaint that needs attention, the refund entry
 * (with the latest order, or the in-progress complaint that blocks a new one), the other problem
 * types behind a toggle, and the list of the user's complaints. Each record opens its detail.
 */
package com.tordatix.models.complaint.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordatix.models.complaint.model.ComplaintRecord
import com.tordatix.models.complaint.model.OrderRecord

/** Problem types of the other entry; each opens the form with its title. */
private val OTHER_PROBLEMS = listOf("订单问题", "功能使用问题", "服务质量问题", "账户安全问题", "其他问题")

/**
 * The screen derives which complaint needs attention and which one blocks refunds from records, in
 * list order. Each action is handed back to the caller.
 */
@Composable
fun ComplaintScreen(
    records: List<ComplaintRecord>,
    loaded: Boolean,
    loggedIn: Boolean,
    latestOrder: OrderRecord?,
    notice: ComplaintNotice?,
    onBack: () -> Unit,
    onRefund: () -> Unit,
    onProblem: (String) -> Unit,
    onOpen: (ComplaintRecord) -> Unit,
    onNoticeLogin: () -> Unit,
    onDismissNotice: () -> Unit
) {
    // Remembered, so the toggle survives redraws. It resets to closed when the screen leaves
    // composition.
    val othersOpen = remember { mutableStateOf(false) }
    // Only the first matching record is shown, so the server's list order decides which one it is.
    val active = records.firstOrNull { it.needsAttention() }
    // The first in-progress complaint turns the refund entry into a link to that complaint instead
    // of a new form.
    val blocking = records.firstOrNull { it.inProgress() }
    Column(Modifier.fillMaxSize().background(page)) {
        ComplaintBar("投诉与退款", onBack)
        LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
            // Fixed keys keep each section's item identity stable while the optional ones come and
            // go.
            if (notice != null) item(key = "notice") { NoticeCard(notice, onNoticeLogin, onDismissNotice) }
            if (active != null) item(key = "active") { ActiveCard(active) { onOpen(active) } }
            // RefundEntry calls onBlockingClick only when blocking is set. Its null check here is
            // what makes onOpen receive a non-null record.
            item(key = "refund") { RefundEntry(loggedIn, latestOrder, blocking, onRefund) { if (blocking != null) onOpen(blocking) } }
            item(key = "other") { OtherEntry(othersOpen.value, { othersOpen.value = !othersOpen.value }, onProblem) }
            // The empty hint needs loaded, so before the reply arrives neither the hint nor the
            // list title shows.
            if (loaded && records.isEmpty()) {
                item(key = "hint", content = complaintScreenHintLine)
            } else if (records.isNotEmpty()) {
                item(key = "title", content = complaintScreenRecordTitle)
                // Records are keyed by id, and LazyColumn throws on duplicate keys, so each id
                // must be unique within the list.
                itemsIndexed(records, key = { _, r -> r.id }) { _, record -> RecordCard(record) { onOpen(record) } }
            }
        }
    }
}

@Composable
private fun Card(onClick: (() -> Unit)? = null, content: @Composable () -> Unit) {
    // The clickable is applied before the inner padding, so the whole card, padding included,
    // takes the tap.
    val base = Modifier.padding(horizontal = 16.dp, vertical = 6.dp).fillMaxWidth().clip(RoundedCornerShape(14.dp)).background(Color.White)
    Column((if (onClick != null) base.clickable(onClick = onClick) else base).padding(14.dp)) { content() }
}

@Composable
fun NoticeCard(notice: ComplaintNotice, onLogin: () -> Unit, onDismiss: () -> Unit) {
    Card {
        Text(notice.text, color = titleColor, fontSize = 14.sp)
        Row(Modifier.padding(top = 8.dp)) {
            // A logged-out user is offered a login, so the new complaint shows up in the list.
            if (notice.needLogin) Text("登录后查看进度", Modifier.clickable(onClick = onLogin).padding(end = 16.dp), color = blue, fontSize = 13.sp)
            // Dismissing goes through onDismiss; the notice leaves only when the caller stops
            // passing it.
            Text("知道了", Modifier.clickable(onClick = onDismiss), color = hintColor, fontSize = 13.sp)
        }
    }
}

@Composable
fun ActiveCard(record: ComplaintRecord, onClick: () -> Unit) = RecordRow(record, attentionLine(record), subColor, onClick)

@Composable
fun RefundEntry(loggedIn: Boolean, latestOrder: OrderRecord?, blocking: ComplaintRecord?, onRefund: () -> Unit, onBlockingClick: () -> Unit) {
    // The whole card is a single target: it opens the blocking complaint when there is one,
    // otherwise the refund form.
    Card(if (blocking != null) onBlockingClick else onRefund) {
        Text(formDisplayTitle("退款申请"), color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        // The cases are checked in order, so an in-progress complaint wins even over the
        // logged-out line.
        val line = when {
            blocking != null -> "已有申请在处理：" + recordLine(blocking)
            !loggedIn -> "登录后可选择要退款的订单"
            // Like the form's order line, blank parts are dropped and the rest joined with " · ".
            // This line shows payDate where the form uses createTime.
            latestOrder != null -> listOf<String?>(memberName(latestOrder.memberType), fen(latestOrder.price), payName(latestOrder.payType), latestOrder.payDate)
                .filterNot { it.isNullOrBlank() }.joinToString(" · ")
            else -> "没有找到订单，也可以上传支付截图"
        }
        Text(line, Modifier.padding(top = 6.dp), color = subColor, fontSize = 13.sp)
    }
}

@Composable
fun OtherEntry(open: Boolean, onToggle: () -> Unit, onProblem: (String) -> Unit) {
    // Tapping anywhere on the card, heading included, flips the toggle.
    Card(onToggle) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("其他问题", Modifier.weight(1f), color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(if (open) "收起" else "展开", color = hintColor, fontSize = 13.sp)
        }
        // The raw title goes to onProblem; formDisplayTitle changes only the text the user sees.
        if (open) OTHER_PROBLEMS.forEach { title ->
            Text(formDisplayTitle(title), Modifier.fillMaxWidth().clickable { onProblem(title) }.padding(vertical = 10.dp), color = subColor, fontSize = 14.sp)
        }
    }
}

@Composable
fun RecordCard(record: ComplaintRecord, onClick: () -> Unit) = RecordRow(record, recordLine(record), hintColor, onClick)

@Composable
private fun RecordRow(record: ComplaintRecord, summary: String, summaryColor: Color, onClick: () -> Unit) {
    Card(onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(record.complaintTitle, Modifier.weight(1f), color = titleColor, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // The chip receives the raw status, whether it is a code or a name.
            StatusChip(record.status)
        }
        Text(summary, Modifier.padding(top = 6.dp), color = summaryColor, fontSize = 13.sp)
    }
}
