/*
 * DataBinding screen base: onCreate gets the view model (createViewModel, kept in the
 * ViewModelStore), registers it as a lifecycle observer when it is one, sets the layout
 * getContentViewId() as content, binds (doDataBind), then calls the no-arg onCreate().
 */
package com.tordatix.base.view.act.base

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.tordatix.base.MvvMFactory

abstract class BaseMVVMActivity<VB : ViewDataBinding, VM : ViewModel> : BaseAct(), MvvMFactory<VM> {

    lateinit var viewModel: VM

    lateinit var binding: VB

    abstract fun getContentViewId(): Int

    /** 视图与数据绑定完成后调用 */
    open fun onCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = viewModelOf { createViewModel() }
        (viewModel as? LifecycleObserver)?.let { lifecycle.addObserver(it) }
        binding = DataBindingUtil.setContentView(this, getContentViewId())
        binding.lifecycleOwner = this
        doDataBind()
        onCreate()
    }

    override fun onDestroy() {
        if (::viewModel.isInitialized) {
            (viewModel as? LifecycleObserver)?.let { lifecycle.removeObserver(it) }
        }
        if (::binding.isInitialized) {
            binding.unbind()
        }
        super.onDestroy()
    }
}
