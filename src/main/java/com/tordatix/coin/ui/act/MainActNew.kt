/*
 * Runs the main screen: three fragments sit in a pager that cannot be swiped, and taps on the
 * dashLine bar move it. A TabCardScroll wraps the bar and hides or shows it on content scroll, on
 * deck expansion, and when leaving for the word list. hideTabThen sets two flags and stores a
 * static callback that later calls revealTab; onResume clears the re-entry guard. One endless
 * ValueAnimator drives two clouds in turn through a shared CloudAnimationState. Back presses go to
 * enabled dispatcher callbacks when any exist.
 */
package com.tordatix.coin.ui.act

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.animation.LinearInterpolator
import com.tordatix.base.view.act.main.BaseChinaMainAct
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActMainNewBinding
import com.tordatix.coin.ui.adapter.MyPagerAdapter
import com.tordatix.coin.ui.fg.CaptureFg
import com.tordatix.coin.ui.fg.MineFg
import com.tordatix.coin.ui.fg.ReviewFg
import com.tordatix.coin.utils.StatusBarInset
import com.tordatix.coin.utils.TabCardScroll
import com.tordatix.viewmodel.DefaultVM

class MainActNew : BaseChinaMainAct<ActMainNewBinding, DefaultVM>() {

    /**
     * Page order in the adapter is capture, review, mine, so switchToCaptureTab relies on capture
     * being index 0.
     */
    private val captureFg by lazy { CaptureFg() }
    private val reviewFg by lazy { ReviewFg() }
    private val mineFg by lazy { MineFg() }

    private var cloudAnimator: ValueAnimator? = null

    /** 底栏滚动隐藏控制器（初始化后非空） */
    private var tabCardScroll: TabCardScroll? = null

    /**
     * 是否正在离开主页去词表页：防止 [hideTabThen] 重复触发，[onResume] 时复位。
     */
    private var leavingForWordList = false

    /** 本次是否需要在返回时把底栏还原显示 */
    private var restoreTabAfterLeave = false

    /**
     * 从词表页返回时的回调，用于还原底栏。
     */
    companion object {
        /**
         * Static, so the lambda it holds references this activity; onDestroy clears it so no
         * destroyed instance stays referenced.
         */
        var onWordListReturned: (() -> Unit)? = null

        private const val CLOUD_SPEED = 30f

        /** 底栏收起 / 展开的动画时长 */
        private const val TAB_HIDE_MS = 180L
        private const val TAB_SHOW_MS = 260L
    }

    override fun getContentViewId(): Int = R.layout.act_main_new

    override fun doDataBind() {

    }

    override fun onCreate() {
        // Clearing both transitions means no exit or reenter animation plays when another activity
        // covers or uncovers this one.
        window.exitTransition = null
        window.reenterTransition = null
        StatusBarInset.padMarginBottom(binding.dashLine)

        // Every call on tabCardScroll is null-safe, so scroll or deck events before this line, or
        // after onDestroy, do nothing.
        tabCardScroll = TabCardScroll(binding.dashLine, binding.fadeBottom)

        initViewPager()
        initTabLayout()
        startCloudAnimations()
    }

    override fun onResume() {
        super.onResume()
        // Only the guard is reset here; restoreTabAfterLeave stays true until revealTab runs, so
        // the bar is still restored once.
        leavingForWordList = false
    }

    /**
     * 收起底栏后执行 [then]，并登记返回时还原底栏的回调。
     */
    fun hideTabThen(then: () -> Unit) {
        // A second call before the next onResume returns early, so [then] cannot run twice for one
        // departure.
        if (leavingForWordList) return
        leavingForWordList = true
        restoreTabAfterLeave = true
        // Replaces any callback stored earlier.
        onWordListReturned = { revealTab() }
        tabCardScroll?.hide(duration = TAB_HIDE_MS)
        then()
    }

    override fun onBackPressed() {
        // With no enabled callbacks the default behaviour runs; otherwise the dispatcher routes
        // the press to those callbacks.
        if (!onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /** 卡组展开时收起底栏，收起时重新显示底栏。 */
    fun setDeckExpanded(expanded: Boolean) {
        if (expanded) tabCardScroll?.hide(duration = TAB_HIDE_MS)
        else tabCardScroll?.show(duration = TAB_SHOW_MS)
    }

    /**
     * 切回首个 tab（采集页）。
     */
    fun switchToCaptureTab() {
        // The index listener moves the pager only for clicks, so programmatic selection sets both
        // the bar and the pager.
        binding.dashLine.setCurrentItem(0)
        binding.viewPager.setCurrentItem(0, true)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Mirrors onBackPressed for the hardware key and returns true when a dispatcher callback
        // took the press.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!onBackPressedDispatcher.hasEnabledCallbacks()) {
                super.onKeyDown(keyCode, event)
            } else {
                onBackPressedDispatcher.onBackPressed()
                true
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 内容页滚动转发给底栏控制器，由它决定收起或揭示底栏。
     */
    fun onContentScroll(dy: Int, atTop: Boolean) {
        tabCardScroll?.onScroll(dy, atTop)
    }

    override fun onDestroy() {
        // The static callback and the controller are released before super.onDestroy; the cloud
        // animator is cancelled after it.
        onWordListReturned = null
        tabCardScroll?.release()
        tabCardScroll = null
        super.onDestroy()
        cloudAnimator?.cancel()
    }

    private fun initViewPager() {
        val adapter = MyPagerAdapter(this)
        adapter.addFragment(captureFg)
        adapter.addFragment(reviewFg)
        adapter.addFragment(mineFg)
        binding.viewPager.adapter = adapter
        // A limit of 2 keeps all three pages alive. With input off, only the tab bar can change
        // the page.
        binding.viewPager.offscreenPageLimit = 2
        binding.viewPager.isUserInputEnabled = false
    }

    private fun initTabLayout() {
        binding.dashLine.observeIndexChange { _, newSelectedIndex, _, fromClick ->
            if (fromClick) {
                binding.viewPager.setCurrentItem(newSelectedIndex, true)
            }
        }
    }

    private fun startCloudAnimations() {
        // Posted so that the cloud views have been laid out and their widths are measured rather
        // than zero.
        binding.cloudTop.post {
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            val cloudTopWidth = binding.cloudTop.width.toFloat()
            val cloudBottomWidth = binding.cloudBottom.width.toFloat()
            startCloudAnimator(
                CloudAnimationState(
                    screenWidth = screenWidth,
                    cloudTopWidth = cloudTopWidth,
                    cloudBottomWidth = cloudBottomWidth,
                    cloudTopX = binding.cloudTop.x,
                    cloudBottomX = screenWidth + cloudBottomWidth
                )
            )
        }
    }

    // 两朵云交替从右向左飘过：一朵越过 limit 时唤醒另一朵从屏幕右侧出发
    private fun startCloudAnimator(state: CloudAnimationState) {
        // A negative threshold 10% of the screen width past the left edge; on a 1080 px screen it
        // is -108.
        val limit = -state.screenWidth * 0.1f
        cloudAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Endless. Each update moves a cloud by a fixed 0.48 px, so speed follows the frame
            // rate: about 28.8 px/s at 60 fps.
            duration = Long.MAX_VALUE
            interpolator = LinearInterpolator()
            addUpdateListener {
                updateCloudTop(state, 0.48f, limit)
                updateCloudBottom(state, 0.48f, limit)
            }
            start()
        }
    }

    private fun updateCloudTop(state: CloudAnimationState, deltaKey: Float, limit: Float) {
        // A waiting cloud stays frozen until the other cloud wakes it.
        if (state.cloudTopWaiting) return
        state.cloudTopX -= deltaKey
        binding.cloudTop.x = state.cloudTopX

        if (state.cloudTopX < -state.cloudTopWidth) {
            state.cloudTopWaiting = true
        }
        // Once the top cloud crosses the limit, a waiting bottom cloud restarts at x =
        // screenWidth, the right edge.
        if (state.cloudTopX < limit && state.cloudBottomWaiting) {
            state.cloudBottomWaiting = false
            state.cloudBottomX = state.screenWidth
        }
    }

    private fun updateCloudBottom(state: CloudAnimationState, deltaKey: Float, limit: Float) {
        if (state.cloudBottomWaiting) return
        state.cloudBottomX -= deltaKey
        binding.cloudBottom.x = state.cloudBottomX

        if (state.cloudBottomX < -state.cloudBottomWidth) {
            state.cloudBottomWaiting = true
        }
        // Same hand-off in reverse: a waiting top cloud restarts at the right edge.
        if (state.cloudBottomX < limit && state.cloudTopWaiting) {
            state.cloudTopWaiting = false
            state.cloudTopX = state.screenWidth
        }
    }

    override fun createViewModel(): DefaultVM {
        return DefaultVM()
    }

    /**
     * Mutable state kept across animator ticks; at most one cloud waits at a time after start.
     */
    data class CloudAnimationState(
        val screenWidth: Float,
        val cloudTopWidth: Float,
        val cloudBottomWidth: Float,
        var cloudTopX: Float,
        var cloudBottomX: Float,
        var cloudTopWaiting: Boolean = false,
        var cloudBottomWaiting: Boolean = true
    )

    private fun revealTab() {
        /**
         * Acts once per hideTabThen; later invocations of the callback return here.
         */
        if (!restoreTabAfterLeave) return
        restoreTabAfterLeave = false
        leavingForWordList = false
        tabCardScroll?.show(duration = TAB_SHOW_MS)
    }
}
