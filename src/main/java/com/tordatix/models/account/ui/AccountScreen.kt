/*
 * Builds the account-and-security screen in Jetpack Compose, mixing Compose text and images with
 * older Android views hosted through AndroidView. AccountScreen reads user state from the shared
 * CommonUserVM LiveData and the showJiFen flag from AccountVM, and it recomposes whenever any of
 * them emit. Taps go either to AccountVM click methods or to the onBack and onDevices callbacks
 * supplied by the caller. AccountItem and PageBar wrap the SettingItem and ActionBar views, and a
 * local Color.toArgb turns Compose colors into the Int form those view adapters receive.
 */
package com.tordatix.models.account.ui

import android.widget.ImageView
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.rainy.base.account.R
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.databinding.imageView.ImageViewBindingAdapter
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.models.account.vm.AccountVM
import com.tordatix.ui.view.ActionBar
import com.tordatix.ui.view.ActionBarAdapter
import com.tordatix.ui.view.SettingItem
import com.tordatix.ui.view.SettingItemAdapter
import com.tordatix.utils.toast
import com.tordatix.utils.writeClipBoardInfo

/**
 * 账号与安全页面（Compose 版）
 *
 * 说明：
 * - 使用 AndroidView 包裹 SettingItem / ActionBar；
 * - 头像使用 AndroidView 加载 ImageView，并复用 [ImageViewBindingAdapter]。
 */
@Composable
fun AccountScreen(
    viewModel: AccountVM,
    backgroundColor: Color,
    itemColor: Color,
    textColor: Color,
    logoutColor: Color,
    onBack: () -> Unit,
    onDevices: () -> Unit
) {
    // Each observeAsState value is its fallback (empty head, "未登录", empty id, false) until the
    // LiveData emits, so the first frame renders a logged-out look.
    val userHead by CommonUserVM.userHead.observeAsState("")
    val userNickName by CommonUserVM.userNickName.observeAsState("未登录")
    val userId by CommonUserVM.userId.observeAsState("")
    val isVip by CommonUserVM.isVIP.observeAsState(false)
    val showJiFen by viewModel.showJiFen.observeAsState(false)
    // The Int is computed on each recomposition and passed down because
    // SettingItemAdapter.setBgColor is given an Int, not a Compose Color.
    val listBg = itemColor.toArgb()
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        PageBar(title = "账号与安全", onBack = onBack)
        // The factory creates the ImageView only once. The update block reruns when userHead
        // changes and reloads the avatar, passing the same default drawable for both fallback
        // arguments. The 41dp corner radius is half the 82dp size, so the clip is a full circle.
        AndroidView(
            modifier = Modifier
                .padding(top = 40.dp)
                .size(82.dp)
                .clip(RoundedCornerShape(41.dp))
                .clickable { viewModel.clickLogin() },
            factory = { ctx -> ImageView(ctx) },
            update = { iv ->
                ImageViewBindingAdapter.loadCircleImage(
                    iv,
                    userHead,
                    R.drawable.ic_drawer_user_heard_def,
                    R.drawable.ic_drawer_user_heard_def
                )
            }
        )
        // The nick name state can still be null if the LiveData emits null, so the elvis operator
        // keeps the Text from receiving null.
        Text(
            modifier = Modifier.padding(top = 9.dp),
            text = userNickName ?: "",
            color = textColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            modifier = Modifier
                .padding(top = 4.dp)
                .clickable {
                    // The copied text comes from BasicUtil.getUserId(), not from the observed
                    // userId state shown in the label.
                    writeClipBoardInfo(BasicUtil.getUserId())
                    toast("已复制到粘贴板")
                },
            text = "ID: $userId",
            color = textColor,
            fontSize = 12.sp
        )
        // The comparison with true also covers a null emission. For example, null or false selects
        // ic_o_vip_tag, and only true selects ic_vip_tag.
        val vipImgRes = if (isVip == true) R.drawable.ic_vip_tag else R.drawable.ic_o_vip_tag
        Image(
            modifier = Modifier
                .padding(top = 4.dp)
                .size(width = 54.dp, height = 16.dp),
            painter = painterResource(id = vipImgRes),
            contentDescription = null,
            contentScale = ContentScale.Fit
        )
        Column(
            modifier = Modifier
                .padding(top = 40.dp)
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(20.dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AccountItem("查看设备绑定账号", listBg, onClick = onDevices)
            AccountItem("投诉与退款", listBg, onClick = { viewModel.clickOrder() })
            // The points row is only added while showJiFen is exactly true. Rows keep the order in
            // which they are called here.
            if (showJiFen == true) {
                AccountItem("积分明细", listBg, onClick = { viewModel.clickJiFen() })
            }
            // Passing titleColor is the only way a row changes its title color. For example,
            // Color.Red becomes 0xFFFF0000 through the local toArgb.
            AccountItem("注销用户", listBg, titleColor = Color.Red.toArgb(), onClick = { viewModel.clickExit() })
        }
        // The weighted Spacer takes all leftover height in the outer Column, pushing the logout
        // button to the bottom edge.
        Spacer(modifier = Modifier.weight(1f))
        // The padding comes before clip and background, so it acts as an outer margin. Clickable
        // comes after clip, so the touch feedback stays inside the rounded 20dp shape.
        Box(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .padding(top = 20.dp, bottom = 40.dp)
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(logoutColor)
                .clickable { viewModel.clickLogOut() },
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "退出登录",
                color = Color.White,
                fontSize = 16.sp,
            )
        }
    }
}

/**
 * The factory runs once per hosted view, so the onClick lambda captured there is the one from
 * first composition. Title and colors are reapplied in update on every recomposition. A null
 * titleColor leaves the view's current title color untouched.
 */
@Composable
private fun AccountItem(title: String, bgColor: Int, titleColor: Int? = null, onClick: () -> Unit) {
    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp),
        factory = { ctx ->
            SettingItem(ctx).apply {
                SettingItemAdapter.setGoneImage(this, true)
                SettingItemAdapter.setGoneLine(this, true)
                ViewBindingAdapter.setOnClickAnim(this) { onClick() }
            }
        },
        update = { view ->
            SettingItemAdapter.setTitle(view, title)
            SettingItemAdapter.setBgColor(view, bgColor)
            titleColor?.let { SettingItemAdapter.setTitleColor(view, it) }
        }
    )
}

/**
 * The title and back handler are set in the factory and set again in update, so new title or
 * onBack values reach the existing ActionBar after recomposition.
 */
@Composable
internal fun PageBar(title: String, onBack: () -> Unit) {
    AndroidView(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 30.dp),
        factory = { ctx ->
            ActionBar(ctx).apply {
                ActionBarAdapter.setTitle(this, title)
                ActionBarAdapter.setBack(this, onBack)
            }
        },
        update = { view ->
            ActionBarAdapter.setTitle(view, title)
            ActionBarAdapter.setBack(view, onBack)
        }
    )
}

// 将 Compose 颜色按 0..1 分量直接换算为 Android ARGB 整数
private fun Color.toArgb(): Int {
    // Each 0..1 channel is scaled by 255 and truncated, not rounded. For example, an alpha of 0.5
    // gives 127.5, which becomes 127, while 1.0 gives 255.
    return android.graphics.Color.argb(
        (alpha * 255).toInt(),
        (red * 255).toInt(),
        (green * 255).toInt(),
        (blue * 255).toInt()
    )
}
