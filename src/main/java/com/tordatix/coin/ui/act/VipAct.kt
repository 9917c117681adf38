/*
 * Shows the membership benefits page, binding a RyPriceVM, the shared CommonUserVM and the base
 * class's viewModel to the layout, and loops a header image up and down. setVipAmin must run first
 * in onPageCreate: it starts the header animator and hides all four cards at half size, and only
 * then does fl1 get its entrance animation. Cards fl2 to fl4 grow in once each, when a scroll
 * event or the single check posted after layout finds them inside the root view's height.
 * animatedViews is the shared state that keeps each of those cards to one animation per activity
 * instance.
 */
package com.tordatix.coin.ui.act

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.view.View
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.base.vip.BaseVipAct
import com.tordatix.base.vip.PriceVM
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActVipBinding
import com.tordatix.coin.vm.RyPriceVM
import com.tordatix.coin.vm.ShareVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.log.KLog

/**
 * 权益中心
 */
class VipAct : BaseVipAct<ActVipBinding>() {
    /**
     * Created on first use, so getPriceVM and doDataBind hand out the same instance.
     */
    private val ryPriceVM: RyPriceVM by lazy {
        RyPriceVM()
    }

    // 记录已经添加过动画的View，避免重复播放
    private val animatedViews = mutableSetOf<View>()

    // 头部图标升降动画，页面销毁时取消
    private var headerAnimator: ObjectAnimator? = null

    /**
     * Layout for ActVipBinding, which the base class inflates.
     */
    override fun getContentViewId(): Int {
        return R.layout.act_vip
    }

    override fun getPriceVM(): PriceVM {
        return ryPriceVM
    }

    /**
     * Wires the layout variables; the vipVM variable takes the base class's viewModel.
     */
    override fun doDataBind() {
        binding.priceVM = ryPriceVM
        binding.userVM = CommonUserVM
        binding.vipVM = viewModel
    }

    /**
     * Sets the ShareVM.isFromVIP flag and makes the back button close the page.
     */
    override fun onPageCreate() {
        ShareVM.isFromVIP = true
        ViewBindingAdapter.setOnClickAnim(binding.backButton) {
            finish()
        }

        // 初始化VIP动画
        setVipAmin()

        // 为第一个模块添加动画（始终播放）
        addCardScaleAlphaAnimation(binding.fl1)

        // 设置滚动监听，实现后续模块的滚动触发动画
        setupScrollListener()
    }

    /**
     * 设置滚动监听器，检测固定的布局
     */
    private fun setupScrollListener() {
        // 监听NestedScrollView的滚动事件
        binding.nestedScrollView.setOnScrollChangeListener(View.OnScrollChangeListener { _, _, _, _, _ ->
            // 检查固定的后续模块
            checkAndAnimateCards()
        })
        // 布局完成后检查一次，处理首屏已可见或内容不足以滚动的模块
        binding.nestedScrollView.post { checkAndAnimateCards() }
    }

    /**
     * Stops the infinitely repeating header animator before the base class tears down, so it no
     * longer drives binding.imgBg.
     */
    override fun onDestroy() {
        headerAnimator?.cancel()
        headerAnimator = null
        super.onDestroy()
    }

    /**
     * 检查并播放动画（针对后3个固定模块）
     */
    private fun checkAndAnimateCards() {
        // 检查fl2, fl3, fl4
        checkAndAnimateCard(binding.fl2)
        // fl1 is left out here because onPageCreate animates it unconditionally.
        checkAndAnimateCard(binding.fl3)
        checkAndAnimateCard(binding.fl4)
    }

    /**
     * 检查单个View是否可见并播放动画
     */
    private fun checkAndAnimateCard(view: View) {
        // The set check makes this idempotent: later scroll callbacks for an already animated card
        // do nothing, since the set is never cleared.
        if (isViewVisible(view) && !animatedViews.contains(view)) {
            addCardScaleAlphaAnimation(view)
            animatedViews.add(view)
        }
    }

    /**
     * 检查View是否在页面的可见区域内
     */
    private fun isViewVisible(view: View): Boolean {
        // The rect gets the visible part of the view in window coordinates, and the test compares
        // it with the root view's height. For example, with a root height of 2000, a card whose
        // visible top is at 2100 fails until scrolling brings its top under 2000.
        val scrollBounds = Rect()
        view.getGlobalVisibleRect(scrollBounds)

        // 获取根布局的高度
        val scrollViewHeight = binding.root.height

        // 检查View是否在可见区域内
        return scrollBounds.bottom > 0 && scrollBounds.top < scrollViewHeight
    }

    /**
     * 添加缩放和透明度动画
     */
    private fun addCardScaleAlphaAnimation(view: View) {
        // 缩放动画：从0.5到1.0
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f)
        // Explicit start values reset the card to half size and transparent, whatever state it was
        // in before.
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f)

        // 透明度动画：从0到1
        val alpha = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)

        // 创建动画集合
        val animatorSet = AnimatorSet()
        // Scale and fade run in parallel over 600 ms, ending at full size and full opacity.
        animatorSet.playTogether(scaleX, scaleY, alpha)
        animatorSet.duration = 600L
        animatorSet.start()
    }

    /**
     * 播放VIP动画
     */
    private fun setVipAmin() {
        // 播放头部图标升降动画
        KLog.i("触发动画效果")
        // Moves the image from 20 px above to 20 px below its layout position; with REVERSE and
        // INFINITE it swings back and forth every 2 s each way until cancelled.
        val translationAnimator = ObjectAnimator.ofFloat(binding.imgBg, "translationY", -20f, 20f).apply {
            duration = 2000L
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
        }
        translationAnimator.start()
        // Kept so onDestroy can cancel it.
        headerAnimator = translationAnimator

        // 初始化所有模块的透明度和缩放
        binding.fl1.alpha = 0.0f
        // All four cards start hidden and half-size. fl2 to fl4 stay this way until a check after
        // layout or a scroll event finds them visible.
        binding.fl1.scaleX = 0.5f
        binding.fl1.scaleY = 0.5f

        binding.fl2.alpha = 0.0f
        binding.fl2.scaleX = 0.5f
        binding.fl2.scaleY = 0.5f

        binding.fl3.alpha = 0.0f
        binding.fl3.scaleX = 0.5f
        binding.fl3.scaleY = 0.5f

        binding.fl4.alpha = 0.0f
        binding.fl4.scaleX = 0.5f
        binding.fl4.scaleY = 0.5f
    }
}
