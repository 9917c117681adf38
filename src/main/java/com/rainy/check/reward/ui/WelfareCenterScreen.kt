/*
 * Renders the welfare center. The screen collects the view model's state and current effect, then
 * stacks a scrolling banner and task list, an overlaid top bar, a floating chest, a coin flight
 * and the effect host in one Box, where later children draw on top. The shown coin balance
 * deliberately trails the real balance. When coins rise with no effect open, the coin flight is
 * replayed, and the shown number catches up after 480 ms. Task taps and effect callbacks all go
 * straight to view model methods.
 */
package com.rainy.check.reward.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.rainy.check.reward.data.model.UiEffect
import com.rainy.check.reward.data.model.VipTierId
import com.rainy.check.reward.ui.components.CoinGainFlight
import com.rainy.check.reward.ui.components.EarningsBanner
import com.rainy.check.reward.ui.components.FloatingChest
import com.rainy.check.reward.ui.components.TaskAction
import com.rainy.check.reward.ui.components.TaskList
import com.rainy.check.reward.ui.components.TopTitle
import com.rainy.check.reward.ui.components.rememberCooldownRemain
import com.rainy.check.reward.ui.dialogs.GameEffectCallbacks
import com.rainy.check.reward.ui.dialogs.RewardEffectHost
import com.rainy.check.reward.ui.feel.WelfareFeel
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

@Composable
fun WelfareCenterScreen(
    viewModel: WelfareCenterVm,
  /** 是否显示顶栏；为 false 时无顶栏，内容顶部留 8dp */
  showTopBar: Boolean = true,
  /** 顶栏标题 */
  title: String? = "",
  onBack: (() -> Unit)? = null,
  onMember: (() -> Unit)? = null,
) {
  val uiState by viewModel.uiState.collectAsState()
  
  // When the user reaches the highest tier (PERMANENT), switch from the Welfare page to the Member page.
  val hideWelfare = uiState.vipTier == VipTierId.PERMANENT
  // Keyed on hideWelfare, so onMember runs once when the tier becomes PERMANENT rather than on
  // every recomposition. A null onMember does nothing.
  LaunchedEffect(hideWelfare) {
    if (hideWelfare) {
      onMember?.invoke()
    }
  }
  val currentEffect by viewModel.currentEffect.collectAsState()
  val chestRemain = rememberCooldownRemain(uiState.chestCooldownSec)
  val redPacketRemain = rememberCooldownRemain(uiState.redPacketCooldownSec)
  val density = LocalDensity.current
  val context = LocalContext.current
  // This stays 0 until TopTitle is measured, so topPadding is 0dp on the first frame and then
  // becomes the bar's measured height.
  var topBarHeightPx by remember { mutableIntStateOf(0) }
  // This starts at the current balance, so opening the screen does not trigger a coin flight.
  var displayedCoins by remember { mutableLongStateOf(uiState.coins) }
  // This stays Unspecified until EarningsBanner reports the coin row's window position. No flight
  // is drawn before then.
  var coinTargetInRoot by remember { mutableStateOf(Offset.Unspecified) }
  var rowWindowOffset by remember { mutableStateOf(Offset.Zero) }
  // Each increment gives key() a new value, which recreates CoinGainFlight and restarts its
  // animation. The value 0 means no gain has happened yet.
  var coinFlightToken by remember { mutableIntStateOf(0) }
  val topPadding =
    if (!showTopBar) 8.dp
    else if (topBarHeightPx > 0) with(density) { topBarHeightPx.toDp() }
    else 0.dp

  /** 硬币增加且无弹窗效果时，先飞粒子，480ms 后再把显示余额更新为新数；余额减少时直接同步 */
  LaunchedEffect(uiState.coins, currentEffect) {
    if (uiState.coins < displayedCoins) {
      displayedCoins = uiState.coins
      return@LaunchedEffect
    }
    if (currentEffect != null) return@LaunchedEffect
    if (uiState.coins == displayedCoins) return@LaunchedEffect
    val target = uiState.coins
    coinFlightToken += 1
    // NonCancellable lets the delay and update finish even when a new coins or effect value
    // relaunches this effect. The target check stops the shown number from dropping below a value
    // it has already reached.
    withContext(NonCancellable) {
      WelfareFeel.gain(context)
      delay(480)
      if (target >= displayedCoins) displayedCoins = target
    }
  }

  Box(
    Modifier
      .fillMaxSize()
      .background(WelfareBg)
      .onGloballyPositioned { rowWindowOffset = it.boundsInWindow().topLeft },
    contentAlignment = Alignment.TopStart,
  ) {
    Column(
      Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .padding(horizontal = 8.dp)
        .padding(
          top = topPadding,
          bottom = 200.dp,
        ), // 预留底部悬浮宝箱区域，避免挡住最后一项
      verticalArrangement = Arrangement.spacedBy(16.dp),
      horizontalAlignment = Alignment.Start,
    ) {
      EarningsBanner(uiState, { viewModel.openVipGrowth() }, { viewModel.openVipRedeem() }, { viewModel.openCoinsDetail() }, coins = displayedCoins, onCoinsPositioned = { o -> coinTargetInRoot = o })
      TaskList(
        uiState,
        chestRemain,
        redPacketRemain,
        onAction = { a ->
          when (a) {
            TaskAction.TimedChest -> viewModel.openTimedChest()
            TaskAction.ProgressChest -> viewModel.openProgressChest()
            TaskAction.RedPacket -> viewModel.openRedPacketRain()
            TaskAction.DigitFlip -> viewModel.openDigitFlip()
            TaskAction.Multiply -> viewModel.openMultiply()
            TaskAction.Wheel -> viewModel.openWheel()
            TaskAction.Luck -> viewModel.openLuck()
          }
        },
      )
    }
    // The bar is declared after the Column, so it overlays the scrolling content. Its measured
    // height feeds topPadding.
    if (showTopBar) {
      TopTitle(
        onBack = onBack,
        modifier = Modifier
          .align(Alignment.TopCenter)
          .onGloballyPositioned { c -> topBarHeightPx = c.size.height },
        title = title.orEmpty(),
      )
    }
    // The floating chest is hidden while the red packet rain effect is shown.
    if (currentEffect !is UiEffect.RedPacketRain) {
      FloatingChest(
        active = uiState.pendingTimedChest != null,
        cooldownLeft = chestRemain,
        onClick = viewModel::openTimedChest,
        modifier = Modifier
          .align(Alignment.BottomEnd)
          .padding(end = 16.dp, bottom = 28.dp),
      )
    }
    // A flight needs both a gain and a known coin row position.
    if (coinFlightToken > 0 && coinTargetInRoot != Offset.Unspecified) {
      key(coinFlightToken) {
        CoinGainFlight(
          rewardEndInRoot = coinTargetInRoot - rowWindowOffset,
        )
      }
    }
    // The host is declared last, so any effect draws above the whole screen. Its game callbacks
    // map each dialog action to a view model method.
    RewardEffectHost(
      effect = currentEffect,
      onDismiss = viewModel::dismissEffect,
      games = GameEffectCallbacks(
        onWheelClaim = viewModel::claimWheelAfterSpin,
        onWheelCancel = viewModel::laterWheel,
        onRedPacketFinished = viewModel::onRedPacketRainFinished,
        onDigitFlipNextAd = viewModel::flipNextDigitWithAd,
        onDigitFlipTakeCurrent = viewModel::takeDigitFlipCurrent,
        onDigitFlipLater = viewModel::laterDigitFlip,
        onInflateReceipt = viewModel::inflateReceipt,
        onWheelBaseRevealed = viewModel::onWheelBaseRevealed,
      ),
    )
  }
}
