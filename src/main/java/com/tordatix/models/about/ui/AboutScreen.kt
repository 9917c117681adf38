/*
 * Builds an about page from a view model's app name, version and logo, plus a user id, each
 * observed from LiveData. The page is a scrolling column: a page bar, the logo, the name, a
 * version line, then a rounded card of tappable rows that each call one view-model action. Rows
 * and logo are classic Android views hosted through AndroidView. One-time setup happens in each
 * factory, and values that can change are reapplied in update. The Compose item color is packed to
 * an ARGB int because the view adapters take an int.
 */
package com.tordatix.models.about.ui

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.rainy.base.R
import com.rainy.util.R.color
import com.tordatix.base.config.AppConfig
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.databinding.imageView.ImageViewBindingAdapter
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.models.about.vm.AboutVM
import com.tordatix.ui.view.SettingItem
import com.tordatix.ui.view.SettingItemAdapter

@Composable
fun AboutScreen(
    viewModel: AboutVM,
    backgroundColor: Color,
    itemBackgroundColor: Color,
    onBack: () -> Unit,
) {
    // The empty-string initial values show blank text until the LiveData emits. The logo has no
    // initial value, so it starts as null and nothing is loaded.
    val appName by viewModel.appName.observeAsState("")
    val version by viewModel.appVersion.observeAsState("")
    val logoDrawable by viewModel.appLogo.observeAsState()
    val userId by CommonUserVM.userId.observeAsState("")
    val titleColor = colorResource(id = color.setting_item_title_color)

    // Computed once per recomposition and shared by every row below.
    @ColorInt val itemBg = itemBackgroundColor.toArgb()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .verticalScroll(rememberScrollState()),
    ) {
        PageBar(title = stringResource(R.string.setting_about), onBack = onBack)
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.padding(top = 60.dp)
        ) {
            Logo(logoDrawable)
        }
        Text(
            text = appName,
            color = titleColor,
            fontSize = 16.sp,
            modifier = Modifier.padding(top = 10.dp),
        )
        // With version "1.2" and user id "42" this reads "v1.2(42)". Before either emits it shows
        // "v()".
        Text(
            text = "v$version($userId)",
            color = titleColor,
            fontSize = 12.sp,
            modifier = Modifier.padding(top = 10.dp),
        )
        SpacerGap(100)

        // Clipping this inner column rounds the outer corners of the stacked rows as one card,
        // while each row stays square.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .clip(RoundedCornerShape(20.dp)),
        ) {
            // Only the version row passes a detail; the other rows keep the default empty detail.
            AboutItem(title = "应用版本", bgColor = itemBg, detail = version) { viewModel.clickVersion() }
            AboutItem(title = "投诉与退款", bgColor = itemBg) { viewModel.clickComplaint() }
            AboutItem(title = "隐私政策", bgColor = itemBg) { viewModel.clickAgreement() }
            AboutItem(title = "用户协议", bgColor = itemBg) { viewModel.clickPrivacy() }
            AboutItem(title = "个人信息收集清单", bgColor = itemBg) { viewModel.clickGeRen() }
            AboutItem(title = "第三方信息共享清单", bgColor = itemBg) { viewModel.clickThirdPartyInfo() }
            // The flag is read on each composition, so the extra row exists only while it is true.
            if (AppConfig.dev.isDebug) {
                AboutItem(title = "debug 模式", bgColor = itemBg) { viewModel.debug() }
            }
        }
    }
}

@Composable
private fun AboutItem(
    title: String,
    @ColorInt bgColor: Int,
    detail: String = "",
    onClick: () -> Unit,
) {
    // The factory runs once per hosted view, so the click handler and the hidden image and line
    // are fixed at creation. The handler keeps the onClick from the first composition. Title,
    // detail and background are set in update, so they follow later recompositions.
    AndroidView(
        factory = { ctx ->
            SettingItem(context = ctx).apply {
                SettingItemAdapter.setGoneImage(this, true)
                SettingItemAdapter.setGoneLine(this, true)
                ViewBindingAdapter.setOnClickAnim(this) { onClick() }
            }
        },
        update = {
            SettingItemAdapter.setTitle(it, title)
            SettingItemAdapter.setDetail(it, detail)
            SettingItemAdapter.setBgColor(it, bgColor)
        },
        modifier = Modifier
            .fillMaxWidth()
            .height(55.dp),
    )
}

@Composable
private fun Logo(drawable: Drawable?) {
    // When the drawable is null, update does nothing and the ImageView keeps whatever it last
    // showed. The size and clip give an 82 dp square with 14 dp corners around the loaded image.
    AndroidView(
        factory = { ImageView(it) },
        update = {
            drawable?.let { d ->
                ImageViewBindingAdapter.loadRoundedCorners(it, d, 14)
            }
        },
        modifier = Modifier
            .size(82.dp)
            .clip(RoundedCornerShape(14.dp)),
    )
}

// Scales each channel to 0..255 by truncation, without color space conversion.
@ColorInt
private fun Color.toArgb(): Int {
    // For example, alpha 0.5 gives 127.5, which truncates to 127, and 1.0 gives 255.
    return android.graphics.Color.argb(
        (alpha * 255).toInt(),
        (red * 255).toInt(),
        (green * 255).toInt(),
        (blue * 255).toInt(),
    )
}
