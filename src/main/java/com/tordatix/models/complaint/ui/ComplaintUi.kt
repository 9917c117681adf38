/*
 * Shared building blocks for the complaint screens: a colour palette, a top bar, a status chip, an
 * image view and text formatters for ComplaintRecord. A status can arrive as a numeric string or
 * as a name, and complaintStatusLabel maps both forms to one label and colour. StatusChip,
 * attentionLine and the IN_PROGRESS and ATTENTION sets all rely on that mapping. fen and noTail
 * feed recordLine, which builds each record's summary line, while attentionLine builds the line
 * for records that need action.
 */
package com.tordatix.models.complaint.ui

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.rainy.base.complaint.R
import com.tordatix.base.config.VipConfig
import com.tordatix.models.complaint.model.ComplaintRecord

val blue = Color(0xFF2196F3)
val page = Color(0xFFF5F6F8)
val titleColor = Color(0xFF151515)
val subColor = Color(0xFF666666)
val hintColor = Color(0xFF8E939A)
val line = Color(0xFFE6E8EB)
val field = Color(0xFFF7F8FA)
/**
 * IN_PROGRESS holds the same codes that complaintStatusLabel shows as 处理中, so inProgress and the
 * chip agree; ATTENTION adds the refund-failed codes shown as 退款异常.
 */
private val IN_PROGRESS = setOf("1", "PENDING", "2", "PROCESSING", "5", "REFUNDING")
private val ATTENTION = IN_PROGRESS + setOf("7", "REFUND_FAILED")

@Composable
fun ComplaintBar(title: String, onBack: () -> Unit, content: @Composable (() -> Unit)? = null) {
    // The status-bar padding comes before height, so the bar's total height is the inset plus 48dp
    // rather than the inset eating into the 48dp.
    Row(Modifier.fillMaxWidth().complaintStatusPad().height(48.dp).padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(R.drawable.ic_back_white), "返回", Modifier.size(40.dp).clickable(onClick = onBack).padding(8.dp), colorFilter = ColorFilter.tint(titleColor))
        // With no trailing content, a 40dp spacer mirrors the 40dp back icon so the centred title
        // stays centred across the full width.
        if (content == null) {
            Text(title, Modifier.weight(1f), color = titleColor, fontSize = 17.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
            Spacer(Modifier.size(40.dp))
        } else {
            Text(title, Modifier.weight(1f).padding(start = 4.dp), color = titleColor, fontSize = 17.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
            content()
        }
    }
}

@Composable
fun LocalImage(path: String, modifier: Modifier) {
    // Loads the image at path through the bundled Glide
    AndroidView({ ImageView(it).apply { scaleType = ImageView.ScaleType.CENTER_CROP } }, modifier) { Glide.with(it).load(path).centerCrop().into(it) }
}

@Composable
fun StatusChip(status: String) {
    val (label, color) = complaintStatusLabel(status)
    Text(label, Modifier.clip(RoundedCornerShape(10.dp)).background(color.copy(.12f)).padding(horizontal = 8.dp, vertical = 3.dp), color = color, fontSize = 12.sp, fontWeight = FontWeight.Medium)
}

fun ComplaintRecord.needsAttention(): Boolean {
    return status in ATTENTION
}

fun ComplaintRecord.inProgress(): Boolean {
    return status in IN_PROGRESS
}

fun attentionLine(record: ComplaintRecord): String {
    val label = complaintStatusLabel(record.status).first
    // Zero or negative amounts are dropped; 1250 becomes "¥12.50".
    val amount = record.amount.takeIf { it > 0 }?.let(::fen)
    val next =
        when (label) {
            "退款异常" -> "退款没有完成，点查看了解情况"
            "处理中" -> "预计 1 个工作日内回复"
            else -> null
        }
    // Parts are joined with " · ". If both parts are null, the result falls back to createTime;
    // for example, amount 0 with status "3" gives label 已结束, no next text, and so createTime.
    return listOfNotNull(amount, next).joinToString(" · ").ifBlank { record.createTime }
}

fun memberName(type: String): String {
    // VipConfig's 未知会员 name is replaced by the generic 会员.
    return VipConfig.getMemberTypeName(type).let { if (it == "未知会员") "会员" else it }
}

fun payName(type: String): String {
    // Matching ignores case through uppercase. Unknown non-blank types are returned as given, and
    // a blank type becomes 支付.
    return when (type.uppercase()) {
        "WECHAT", "WEIXIN", "WX" -> "微信"
        "ALIBABA", "ALI", "ALIPAY" -> "支付宝"
        else -> type.ifBlank { "支付" }
    }
}

fun fen(amount: Int): String {
    // The amount is in hundredths, so 5 becomes "¥0.05" and 199 becomes "¥1.99".
    return "¥" + "%.2f".format(amount / 100.0)
}

fun noTail(no: String): String {
    // "ABC12345" gives "2345"; strings of four characters or fewer are returned whole.
    return if (no.length > 4) no.takeLast(4) else no
}

fun formDisplayTitle(title: String): String {
    return when (title) {
        "服务质量问题" -> "服务问题"
        "功能使用问题" -> "功能问题"
        "账户安全问题" -> "账户问题"
        "订单问题" -> "订单未到账"
        "退款申请" -> "申请退款"
        else -> title
    }
}

/**
 * Each part is added only when present. Content equal to the title is skipped so it is not
 * repeated, and content longer than 16 characters is cut to 16 plus an ellipsis. For example, a
 * record with time t, amount 300 and number "X98765" gives "t · ¥3.00 · 单号8765".
 */
fun recordLine(record: ComplaintRecord): String {
    val content = record.complaintContent.trim()
    val lines =
        buildList {
            if (record.createTime.isNotBlank()) add(record.createTime)
            if (record.amount > 0) add(fen(record.amount))
            if (content.isNotBlank() && content != record.complaintTitle) {
                add(if (content.length > 16) content.take(16) + "…" else content)
            }
            if (record.complaintNo.isNotBlank()) add("单号" + noTail(record.complaintNo))
        }
    return lines.joinToString(" · ")
}

/**
 * A status outside the known codes shows its own text in grey, and a blank status shows 处理中.
 */
fun complaintStatusLabel(status: String): Pair<String, Color> {
    return when (status) {
        "1", "PENDING", "2", "PROCESSING", "5", "REFUNDING" -> "处理中" to Color(0xFFFF9800)
        "6", "REFUND_COMPLETED", "REFUNDED" -> "已退款" to Color(0xFF4CAF50)
        "7", "REFUND_FAILED" -> "退款异常" to Color(0xFFF44336)
        "3", "4", "COMPLETED", "CLOSED" -> "已结束" to Color(0xFF9E9E9E)
        else -> status.ifBlank { "处理中" } to Color(0xFF9E9E9E)
    }
}

// Pads the top by the system status bar height
@Composable
fun Modifier.complaintStatusPad(): Modifier {
    val view = LocalView.current
    val density = LocalDensity.current
    val height =
        remember(view) {
            // getIdentifier looks up the platform's status bar dimension, giving 0 when it is not
            // found. remember keyed on the view does this lookup once per view, not on every
            // recomposition.
            val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
            if (id > 0) view.resources.getDimensionPixelSize(id) else 0
        }
    return padding(top = with(density) { height.toDp() })
}
