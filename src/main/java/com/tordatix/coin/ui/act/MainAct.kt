/*
 * Hosts MainFg in fg_content and wires the centre camera button to it. It holds the activity's
 * enter transition until the button animation has been set up after layout. On each resume it may
 * show a rating dialog that grants a free trial. The dialog depends on VIP status, audit mode, a
 * one-shot ShareVM.isFromVIP flag and BasicUtil.isFreeWithGood.
 */
package com.tordatix.coin.ui.act

import androidx.core.app.ActivityCompat
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.view.act.main.BaseChinaMainAct
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActMainBinding
import com.tordatix.coin.ui.dialog.RatingUnlockDialog
import com.tordatix.coin.ui.fg.MainFg
import com.tordatix.coin.utils.CenterViewAnimUtil
import com.tordatix.coin.vm.MainVM
import com.tordatix.coin.vm.ShareVM
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.toast

/**
 * 主页面
 */
class MainAct : BaseChinaMainAct<ActMainBinding, MainVM>() {
    override fun getContentViewId(): Int = R.layout.act_main

    override fun createViewModel(): MainVM = MainVM()
    override fun doDataBind() {
        binding.setViewModel(viewModel)
    }

    override fun onCreate() {
        //延迟进入过渡动画
        ActivityCompat.postponeEnterTransition(this)
        // A single instance is shared by the camera click and the animation setup, so both act on
        // the fragment that was added.
        val fragment = MainFg()

        supportFragmentManager.beginTransaction().add(R.id.fg_content, fragment).commit()
        // 添加相机按钮点击方法
        ViewBindingAdapter.setOnClickAnim(binding.ivCamera) {
            fragment.onCameraButtonClick()
        }

        // 布局完成后设置相机按钮动画，再开始进入过渡
        binding.ivCamera.post {
            CenterViewAnimUtil.cameraView(
                fragment.getViewPager(),
                binding.ivCamera.findViewById(R.id.v_main),
                binding.ivCamera
            )
            ActivityCompat.startPostponedEnterTransition(this)
        }

    }

    /**
     *  如果是从vip界面跳回的就弹窗
     */
    override fun onResume() {
        super.onResume()
        // VIP users and audit mode never see the dialog, and the isFromVIP flag stays untouched in
        // those cases.
        if(BasicUtil.isVIP){
            return
        }
        if(BasicUtil.isAudit){
            return
        }
        if(!ShareVM.isFromVIP){
            return
        }

        // The flag is cleared before the isFreeWithGood check, so each return from the VIP screen
        // can prompt at most once, even when no dialog is shown.
        ShareVM.isFromVIP = false
        if(!BasicUtil.isFreeWithGood){
            return
        }
        // The callback stores 3 under the preference key and shows the trial toast.
        RatingUnlockDialog().show(this){
            spPutInt("sp_constant.ABC",3)
            toast("领取成功,免费试用")
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAfterTransition(this)
    }
}
