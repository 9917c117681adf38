/*
 * Hosts a two-page ViewPager2 holding the camera page and the center page, opening on the center
 * page. A camera button press, made directly or through CameraStartEvent, first consumes a stored
 * free-use count for users who are neither VIP nor isAudit. It then either scrolls to the camera
 * page or, if already there, takes a picture through the shared CameraFg. CameraCancelEvent
 * scrolls back to center. All observers are registered in onViewCreated after the pager is built.
 */
package com.tordatix.coin.ui.fg

import androidx.viewpager2.widget.ViewPager2
import com.tordatix.base.BaseMVVMFragment
import com.tordatix.base.utils.BasicUtil
import com.tordatix.coin.R
import com.tordatix.coin.constant.FgConstant
import com.tordatix.coin.databinding.FgMainBinding
import com.tordatix.coin.event.CameraCancelEvent
import com.tordatix.coin.event.CameraStartEvent
import com.tordatix.coin.ui.act.VipAct
import com.tordatix.coin.ui.adapter.MyPagerAdapter
import com.tordatix.coin.utils.CenterViewAnimUtil
import com.tordatix.log.KLog
import com.tordatix.utils.VibratorUtil
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.startAct
import com.tordatix.viewmodel.DefaultVM

/**
 * 设置和相机界面合集
 */
class MainFg : BaseMVVMFragment<FgMainBinding, DefaultVM>() {

    /**
     * Lazily created once, so the adapter page and takePicture act on the same CameraFg instance.
     */
    private val centerFg: CenterFg by lazy { CenterFg() }
    private val cameraFg: CameraFg by lazy { CameraFg() }

    override fun getContentViewId(): Int = R.layout.fg_main

    fun getViewPager(): ViewPager2? {
        return binding.viewPager
    }

    private fun initViewPager() {
        val pager = binding.viewPager
        // 创建适配器并设置给 ViewPager2
        val adapter = MyPagerAdapter(activity)
        // Insertion order sets the page indices, and FgConstant.CAMERA and FgConstant.CENTER must
        // match it.
        adapter.addFragment(cameraFg)
        adapter.addFragment(centerFg)
        pager.adapter = adapter

        // 默认显示中心页
        pager.setCurrentItem(FgConstant.CENTER, false)

        CenterViewAnimUtil.bgRadio(binding.viewPager, centerFg)
    }


    fun onCameraButtonClick() {
        VibratorUtil.vibrate(20)

        // The counter is enforced only when both isVIP and isAudit are false.
        if (!BasicUtil.isVIP && !BasicUtil.isAudit) { /**需求:审核没给时，可以免费用**/
            // 检查免费次数
            val freeCount = spGetInt("sp_constant.ABC", 0)
            KLog.i("MainFg - 非VIP用户，当前免费使用次数: $freeCount")

            // A missing key reads as 0 and opens VipAct. For example, a stored 1 passes and is
            // saved as 0, and the next press then opens VipAct.
            if (freeCount <= 0) {
                KLog.i("MainFg - 免费次数已用完，跳转到VIP页面")
                startAct(VipAct::class.java)
                return
            }

            // 减少免费次数
            val newCount = freeCount - 1
            // The use is consumed before nextTodo, so a press that only scrolls to the camera page
            // also costs one.
            spPutInt("sp_constant.ABC", newCount)
            KLog.i("MainFg - 使用免费次数，剩余: $newCount")
        }

        // 跳转下一步
        nextTodo()
    }

    /**
     * 在相机页时拍照，在中心页时切换到相机页
     */
    private fun nextTodo() {
        val currentPage = binding.viewPager.currentItem
        // Page indices other than the two constants leave the press without effect.
        when(currentPage){
            FgConstant.CAMERA -> {
                takePicture()
            }
            FgConstant.CENTER -> {
                binding.viewPager.setCurrentItem(FgConstant.CAMERA, true)
            }
        }
    }

    private fun observerCameraFromMain() {
        // 监听相机启动事件
        BasicUtil.observer<CameraStartEvent>(viewLifecycleOwner, CameraStartEvent::class.java) {
            KLog.i("接收到需要开启相机事件")
            onCameraButtonClick()
        }
    }

    override fun onViewCreated() {
        initViewPager()
        // Despite its name, this call only registers the cancel-event observer.
        scrollToCenter()
        observerCameraFromMain()
    }

    /**
     * 监听相机取消事件，回到中心页面
     */
    fun scrollToCenter() {
        BasicUtil.observer<CameraCancelEvent>(viewLifecycleOwner, CameraCancelEvent::class.java) {
            KLog.i("相机界面点击取消")
            // A successful capture posts isAnim = false, so the pager jumps back without
            // animation.
            binding.viewPager.setCurrentItem(FgConstant.CENTER, it.isAnim)
        }
    }

    /**
     * 执行拍照
     */
    fun takePicture(){
        cameraFg.takePicture()
    }

    override fun createViewModel(): DefaultVM = DefaultVM()

    override fun doDataBind() {
    }
}
