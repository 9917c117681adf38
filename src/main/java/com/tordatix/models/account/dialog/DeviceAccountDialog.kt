/*
 * Renders, in Compose, a bottom-sheet panel that lists the accounts bound to this device.
 * DeviceAccountSheet picks its page and text colours from the given background and caps its height
 * to the screen. It then passes each DeviceUserDTO to AccountCard, together with the shared card
 * colours and whether that entry's openId matches the current one. AccountCard shows an avatar
 * through a wrapped ImageView, a name line with an optional badge, a login and membership line,
 * and an expiry line. isDark drives every light or dark colour choice, and loginName turns raw
 * login-type codes into display labels.
 */
package com.tordatix.models.account.dialog

import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import com.rainy.base.account.R
import com.tordatix.base.config.AppConfig
import com.tordatix.base.config.VipConfig
import com.tordatix.base.view.dialog.showComposeBottomSheet
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.databinding.imageView.ImageViewBindingAdapter
import com.tordatix.models.account.dto.DeviceUserDTO

/** 设备绑定账号弹窗：底部面板，当前登录的账号带标记 */
class DeviceAccountDialog {

    fun show(act: FragmentActivity, list: List<DeviceUserDTO>, cardColor: Color) {
        // The sheet takes the theme's page colour when customBgConfig sets one it can parse.
        val bg = AppConfig.customBgConfig?.customBgColor
            ?.let { runCatching { Color(android.graphics.Color.parseColor(it)) }.getOrNull() }
        act.showComposeBottomSheet {
            DeviceAccountSheet(list, CommonUserVM.openId.value ?: "", bg, cardColor)
        }
    }
}

/**
 * Null colours fall back to defaults. isDark is checked on the page background and on the card
 * background separately, so a dark card on a light sheet still gets light text.
 */
@Composable
private fun DeviceAccountSheet(
    list: List<DeviceUserDTO>,
    currentOpenId: String,
    backgroundColor: Color?,
    cardColor: Color?,
) {
    val bg = backgroundColor ?: Color.White
    val isDarkMode = isDark(bg)
    // 卡片底色：未传入时按背景深浅取默认色
    val cardBg = cardColor ?: Color(if (isDarkMode) 0xFF2C2C2E else 0xFFF6F7F9)
    val onTextPrimary = if (isDarkMode) Color(0xFFEDEDED) else Color(0xFF151515)
    val onTextSecondary = if (isDarkMode) Color(0xFFACACAC) else Color(0xFF8E939A)
    // 卡片内文字色：随卡片底色深浅切换
    val cardInkPrimary = if (isDark(cardBg)) Color(0xFFEDEDED) else Color(0xFF151515)
    val cardInkSecondary = if (isDark(cardBg)) Color(0xFFACACAC) else Color(0xFF666666)
    // The sheet is capped at 72% of the screen height in dp; for example, an 800dp screen gives a
    // 576dp cap.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.72f).dp

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(max = maxHeight)
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
            .background(bg)
            .navigationBarsPadding()
            .padding(bottom = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // 顶部拖拽手柄
        Box(
            modifier = Modifier
                .padding(top = 10.dp)
                .align(Alignment.CenterHorizontally)
                .size(width = 36.dp, height = 4.dp)
                .clip(RoundedCornerShape(2.dp))
                .background(onTextSecondary.copy(alpha = 0.45f))
        )

        Text(
            text = "设备绑定账号",
            color = onTextPrimary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
        )
        // The subtitle becomes an empty-state message when there are no accounts and a count
        // otherwise; for example, three entries give "共 3 个账号".
        Text(
            text = if (list.isEmpty()) "当前设备还没有绑定账号" else "共 ${list.size} 个账号",
            color = onTextSecondary,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 4.dp, bottom = 12.dp),
        )

        if (list.isEmpty()) {
            Text(
                text = "登录后，同一设备上的账号会显示在这里",
                color = onTextSecondary,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 32.dp, vertical = 28.dp),
            )
        } else {
            // The list is capped 96dp below the sheet cap to leave room for the handle and the two
            // header texts. On an 800dp screen the list stops at 480dp and scrolls beyond that.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = maxHeight - 96.dp)
                    .padding(horizontal = 16.dp),
            ) {
                // Items are keyed by id, and Compose requires these keys to be unique within the
                // list. An entry is marked current when its openId equals currentOpenId.
                items(list, key = { it.id }) { dto ->
                    AccountCard(
                        dto = dto,
                        isCurrent = currentOpenId == dto.openId,
                        cardBg = cardBg,
                        cardInkPrimary = cardInkPrimary,
                        cardInkSecondary = cardInkSecondary,
                    )
                }
            }
        }
    }
}

/**
 * Lays out one account row: a 48dp avatar, then a column holding the name and badge, the login and
 * membership text, and an optional expiry.
 */
@Composable
private fun AccountCard(
    dto: DeviceUserDTO,
    isCurrent: Boolean,
    cardBg: Color,
    cardInkPrimary: Color,
    cardInkSecondary: Color,
) {
    val shape = RoundedCornerShape(16.dp)
    // The border is added after clip and background but before the inner padding, so it traces the
    // rounded card edge. It appears only on the current account.
    Row(
        modifier = Modifier
            .padding(bottom = 12.dp)
            .fillMaxWidth()
            .clip(shape)
            .background(cardBg)
            .then(if (isCurrent) Modifier.border(1.dp, Accent, shape) else Modifier)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // factory creates the ImageView once, and update sets the picture from the current dto.
        // The default head drawable is used when avatarUrl is null or empty, and it is also the
        // placeholder and error image for the circular load.
        AndroidView(
            factory = { context -> ImageView(context) },
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(24.dp)),
            update = { imageView ->
                if (dto.avatarUrl.isNullOrEmpty()) {
                    imageView.setImageResource(R.drawable.ic_drawer_user_heard_def)
                } else {
                    ImageViewBindingAdapter.loadCircleImage(
                        imageView,
                        dto.avatarUrl,
                        R.drawable.ic_drawer_user_heard_def,
                        R.drawable.ic_drawer_user_heard_def,
                    )
                }
            },
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight with fill = false lets the name take only the width its text needs, so it
                // never pushes the badge out. Long names are cut with an ellipsis instead.
                Text(
                    text = dto.nickname?.takeIf { it.isNotBlank() } ?: "未命名账号",
                    color = cardInkPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f, fill = false),
                )
                if (isCurrent) {
                    Text(
                        text = "当前",
                        color = Color.White,
                        fontSize = 11.sp,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .clip(RoundedCornerShape(10.dp))
                            .background(Accent)
                            .padding(horizontal = 8.dp, vertical = 2.dp),
                    )
                }
            }
            // Joins the mapped login label and the membership name from
            // VipConfig.getMemberTypeName with a middle dot, kept to one line.
            Text(
                text = "${loginName(dto.loginType)} · ${VipConfig.getMemberTypeName(dto.memberType)}",
                color = cardInkSecondary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 4.dp),
            )
            val expire = dto.expireTime?.takeIf { it.isNotBlank() }
            // The expiry line appears only when expireTime has non-blank text and the member type
            // is not LIFE_TIME, so lifetime members never show a date.
            if (expire != null && dto.memberType != "LIFE_TIME") {
                Text(
                    text = "有效期至 $expire",
                    color = cardInkSecondary,
                    fontSize = 12.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
    }
}

/**
 * This accent colour is shared by the current-account border and the "当前" badge background.
 */
private val Accent = Color(0xFF4D73F7)

/**
 * Sums the red, green and blue channels with weights that favour green most. White sums to 1.0 and
 * counts as light; black sums to 0 and counts as dark.
 */
private fun isDark(color: Color): Boolean {
    // 简单灰度判定：感知亮度低于阈值视为深色
    val luminance = 0.2126f * color.red + 0.7152f * color.green + 0.0722f * color.blue
    return luminance < 0.5f
}

/**
 * Matching ignores case because type is uppercased first, so "wx" becomes "WX" and shows 微信.
 * Unknown codes are shown as given, and a blank code shows 其他.
 */
private fun loginName(type: String): String = when (type.uppercase()) {
    "WECHAT", "WEIXIN", "WX" -> "微信"
    "QQ" -> "QQ"
    "APPLE" -> "Apple"
    "MOBILE", "PHONE" -> "手机号"
    "DEVICE" -> "设备"
    else -> type.ifBlank { "其他" }
}
