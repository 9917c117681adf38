/*
 * Renders the "mine" tab as one vertically scrolling column: an avatar, a membership badge, the
 * nickname and ID, then a membership banner or card, then three titled groups of tappable setting
 * rows. Everything shown comes from a single MineUiState, and every tap is passed straight out
 * through the callback parameters, so the screen keeps no state of its own except the avatar
 * bitmap. AvatarImage loads the avatar with Glide into a Compose state holder and falls back to a
 * bundled default image. MineSectionHeader, MineCardGroup and MineSettingRow give each settings
 * group the same spacing and look.
 */
package com.tordatix.coin.ui.compose.mine

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tordatix.coin.R
import com.tordatix.coin.ui.compose.theme.CapColors
import com.tordatix.coin.ui.compose.theme.CapTheme

import kotlin.collections.listOf

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * 我的 Tab 主内容。
 *
 * 顶部避开状态栏，底部留 150dp 留白。
 */
@Composable
fun MineComposeScreen(
    state: MineUiState,
    onLoginClick: () -> Unit,
    onVipClick: () -> Unit,
    onLearningReportClick: () -> Unit,
    onTargetLanguageClick: () -> Unit,
    onNativeLanguageClick: () -> Unit,
    onVoiceSettingsClick: () -> Unit,
    onQQGroupClick: () -> Unit,
    onFeedbackClick: () -> Unit,
    onOnlineServiceClick: () -> Unit,
    onAccountClick: () -> Unit,
    onAboutClick: () -> Unit,
) {
    // 显式量出状态栏高度，作为顶部 padding 的一部分。
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // CapTheme wraps the whole tree, so the CapColors values used below are read inside that
    // theme.
    CapTheme {
        // The padding comes after verticalScroll, so it pads the scrolled content rather than the
        // viewport. For example, a 24dp status bar gives a top inset of 24 + 56 = 80dp before the
        // avatar.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(top = statusBarTop + 56.dp, bottom = 150.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // 圆形头像 + 白描边（内层 3dp 窄描边）
            Box(
                modifier = Modifier
                    .size(117.dp)
                    .clip(CircleShape)
                    .background(Color.White)
                    .clickable(onClick = onLoginClick)
                    .padding(3.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The outer Box is 117dp and its 3dp inner padding leaves a 111dp circle for the
                // image, so the white background shows as a 3dp ring. Because clickable comes
                // before that padding, the ring itself also triggers onLoginClick.
                AvatarImage(
                    url = state.userHead,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape),
                )
            }
            Spacer(Modifier.height(12.dp))
            // VIP 徽章
            Image(
                painter = painterResource(
                    if (state.isVip) {
                        // Both badge drawables come from the account module's R class, not this
                        // app's R. Only isVip chooses between them.
                        com.rainy.base.account.R.drawable.ic_vip_tag
                    } else {
                        com.rainy.base.account.R.drawable.ic_o_vip_tag
                    },
                ),
                contentDescription = if (state.isVip) "VIP" else "普通用户",
                modifier = Modifier
                    .width(54.dp)
                    .height(16.dp),
                contentScale = ContentScale.Fit,
            )
            // When nickName is blank, the text falls back to the login prompt, and tapping it
            // calls the same onLoginClick as the avatar.
            Spacer(Modifier.height(12.dp))
            // 昵称 / 登录提示
            Text(
                text = state.nickName.ifBlank { "点击登录" },
                color = CapColors.textPrimary,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.clickable(onClick = onLoginClick),
            )
            // A blank userId drops both the ID text and its 4dp spacer, so the layout closes up
            // instead of leaving a gap.
            if (state.userId.isNotBlank()) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "ID:${state.userId}",
                    color = CapColors.textSecondary,
                    fontSize = 13.sp,
                )
            }
            Spacer(Modifier.height(20.dp))

            // VIP 横幅（未开通）/ 服务卡（已开通）
            if (!state.isVip) {
                // Modifier order matters here. The 20dp outer padding sets the margin, clip and
                // border share the same 28dp corner radius, and clickable covers the whole card
                // before the 22/20dp inner padding. As a result, the entire banner calls
                // onVipClick.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .clip(RoundedCornerShape(28.dp))
                        .background(
                            Brush.linearGradient(
                                colors = listOf(
                                    Color(0xE6FFFFFF),
                                    Color(0xB3DCE0FF),
                                    Color(0xCCBFC5FF),
                                ),
                            ),
                        )
                        .border(1.dp, Color.White.copy(alpha = 0.85f), RoundedCornerShape(28.dp))
                        .clickable(onClick = onVipClick)
                        .padding(horizontal = 22.dp, vertical = 20.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The weight(1f) column takes whatever width is left after the 12dp spacer and
                    // the button, so long text wraps rather than pushing the button off screen.
                    Column(modifier = Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Image(
                                painter = painterResource(R.drawable.ic_vip_icon),
                                contentDescription = null,
                                modifier = Modifier.size(22.dp),
                            )
                            Spacer(Modifier.width(8.dp))
                            Text(
                                text = "解锁高级版",
                                color = Color(0xFF1D2129),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                        Spacer(Modifier.height(6.dp))
                        Text(
                            text = "为您学习加速，解锁全部特权",
                            color = Color(0xFF5B5E73),
                            fontSize = 13.sp,
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    // This "button" has no clickable of its own, so a tap on it falls through to
                    // the banner's onVipClick.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(24.dp))
                            .background(Color.White)
                            .padding(horizontal = 18.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            text = "解锁使用",
                            color = CapColors.deepPurple,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            } else {
                // The member card has a fixed 70dp height and no click handler, unlike the banner
                // shown to non-members.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp)
                        .height(70.dp)
                        .clip(RoundedCornerShape(30.dp))
                        .background(Color.White)
                        .padding(horizontal = 24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_vip_icon),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                    )
                    Spacer(Modifier.width(12.dp))
                    Column {
                        Text(
                            text = "尊享会员服务",
                            color = CapColors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // If vipExpireText is blank, only the title line is shown and it stays
                        // vertically centred in the 70dp row.
                        if (state.vipExpireText.isNotBlank()) {
                            Spacer(Modifier.height(4.dp))
                            Text(
                                text = state.vipExpireText,
                                color = CapColors.textSecondary,
                                fontSize = 12.sp,
                            )
                        }
                    }
                }

            }

            // ── 学习组 ──
            MineSectionHeader("学习")
            // MineSettingRow takes its parameters as title, value, onClick. Rows that show a
            // current value pass it positionally, while rows without one name onClick, so value
            // defaults to empty and no value text is drawn.
            MineCardGroup {
                MineSettingRow("学习报告", onClick = onLearningReportClick)
                MineSettingRow("正在学的语言", state.targetLanguageLabel, onTargetLanguageClick)
                MineSettingRow("单词释义语言", state.nativeLanguageLabel, onNativeLanguageClick)
                MineSettingRow("发音声音", state.voiceSummaryLabel, onVoiceSettingsClick)
            }

            // ── 帮助组 ──
            MineSectionHeader("帮助与反馈")
            MineCardGroup {
                MineSettingRow("加入QQ群", onClick = onQQGroupClick)
                MineSettingRow("意见反馈", onClick = onFeedbackClick)
                MineSettingRow("在线客服", onClick = onOnlineServiceClick)
            }

            // ── 账户组 ──
            MineSectionHeader("账户与关于")
            MineCardGroup {
                MineSettingRow("账户中心", onClick = onAccountClick)
                MineSettingRow("关于我们", onClick = onAboutClick)
            }
        }
    }
}

/**
 * 用 Glide 载入头像 bitmap；url 为空或尚未载入时显示默认头像。
 */
@Composable
private fun AvatarImage(
    url: String,
    modifier: Modifier = Modifier,
) {
    // The application context is passed to Glide below. Because that context is not tied to this
    // screen, the onDispose clear is what stops the request when this composable leaves
    // composition.
    val context = LocalContext.current
    // Keying remember on url creates a fresh holder for each new url. That way the previous user's
    // bitmap is never shown while the new one loads.
    val bitmapState = remember(url) { mutableStateOf<Bitmap?>(null) }
    // The effect re-runs when either context or url changes. Each run disposes the previous run
    // first, which clears its Glide target.
    DisposableEffect(context, url) {
        // For a blank url, no request is made. The state is set to null so the default avatar
        // shows, and there is nothing to release on dispose.
        if (url.isBlank()) {
            bitmapState.value = null
            onDispose { /* nothing */ }
        } else {
            val glide = com.bumptech.glide.Glide.with(context.applicationContext)
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    bitmapState.value = resource
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                    bitmapState.value = null
                }
            }
            // The request delivers the bitmap into the target above. onResourceReady writes it to
            // bitmapState, which triggers recomposition, and onLoadCleared sets the state back to
            // null.
            glide.asBitmap().load(url).circleCrop().into(target)
            // Clearing the target on dispose cancels an in-flight load and releases the bitmap.
            // The resulting onLoadCleared callback puts the state back to null.
            onDispose {
                glide.clear(target)
            }
        }
    }
    // The bitmap is read from state here, during composition, so every change made by the Glide
    // callbacks redraws this image.
    val bitmap = bitmapState.value
    // A bitmap that has already been recycled is never drawn. In that case, as with null, the
    // default avatar is shown instead.
    if (bitmap != null && !bitmap.isRecycled) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    } else {
        // The default avatar uses the same modifier and Crop scaling as a loaded bitmap, so
        // switching between them does not change the size or the circular clip.
        Image(
            painter = painterResource(R.drawable.ic_drawer_user_heard_def),
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * This header's 28dp start padding matches the card group's content inset: 20dp outer plus 20dp
 * inner is 40dp, so headers sit slightly left of the row text. The 28dp top padding separates one
 * group from the one above.
 */
@Composable
private fun MineSectionHeader(title: String) {
    Text(
        text = title,
        color = CapColors.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 28.dp, top = 28.dp, bottom = 12.dp),
    )
}

/**
 * The padding is applied twice: 20dp outside the white rounded background as a margin, and 20dp
 * inside as the content inset. Rows therefore start 40dp from the screen edge, and the 8dp
 * vertical padding keeps the first and last rows off the corners.
 */
@Composable
private fun MineCardGroup(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .clip(RoundedCornerShape(30.dp))
            .background(Color.White)
            .padding(horizontal = 20.dp, vertical = 8.dp),
    ) {
        content()
    }
}

/**
 * Each row has a fixed 54dp height and is clickable across its full width, including the value
 * text and the arrow.
 */
@Composable
internal fun MineSettingRow(title: String, value: String = "", onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The title's weight(1f) fills all width not used by the optional value and the 16dp
        // arrow, which keeps those two flush to the right.
        Text(
            text = title,
            color = CapColors.textPrimary,
            fontSize = 16.sp,
            modifier = Modifier.weight(1f),
        )
        // A blank value omits the text along with its 6dp end padding, so the arrow alone sits at
        // the right edge.
        if (value.isNotBlank()) {
            Text(
                text = value,
                color = Color(0xFF6B7285),
                fontSize = 14.sp,
                modifier = Modifier.padding(end = 6.dp),
            )
        }
        // The arrow is tinted with the same primary text colour as the title, whatever colours the
        // drawable itself contains.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_right),
            contentDescription = null,
            tint = CapColors.textPrimary,
            modifier = Modifier.size(16.dp),
        )
    }
}
