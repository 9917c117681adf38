/*
 * Hosts the learning report layout with a default view model; neither onCreate nor doDataBind adds
 * any behavior, so the screen shows only what the layout declares.
 */
package com.tordatix.coin.ui.act

import com.tordatix.base.view.act.base.BaseMVVMActivity
import com.tordatix.coin.R
import com.tordatix.coin.databinding.ActLearningReportBinding
import com.tordatix.viewmodel.DefaultVM

class LearningReportAct : BaseMVVMActivity<ActLearningReportBinding, DefaultVM>() {

    override fun getContentViewId(): Int {
        return R.layout.act_learning_report
    }

    override fun createViewModel(): DefaultVM {
        return DefaultVM()
    }

    override fun doDataBind() {

    }

    override fun onCreate() {


    }

}
