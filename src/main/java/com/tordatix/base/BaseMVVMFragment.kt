/*
 * Base fragment that wires a view model and a data-binding layout. onCreateView creates the view
 * model, registers it as a fragment lifecycle observer and inflates the binding. onViewCreated
 * then runs doDataBind before the subclass hook. onDestroyView undoes the observer and the
 * binding, each guarded by isInitialized because onCreateView may not have completed.
 */
package com.tordatix.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/**
 * 封装ViewModel和DataBinding的fragment基类
 */
abstract class BaseMVVMFragment<VB : ViewDataBinding, VM : BaseViewModel> : Fragment(),
    MvvMFactory<VM> {

    lateinit var viewModel: VM

    lateinit var binding: VB

    abstract fun getContentViewId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doDataBind()
        onViewCreated()
    }

    /**
     * view初始化完成
     */
    abstract fun onViewCreated()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        viewModel = createViewModel()
        lifecycle.addObserver(viewModel)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, getContentViewId(), container, false)
        // 绑定跟随视图生命周期
        binding.lifecycleOwner = this.viewLifecycleOwner
        return binding.root
    }


    override fun onDestroyView() {
        // 移除ViewModel的生命周期观察
        if (::viewModel.isInitialized) {
            lifecycle.removeObserver(viewModel)
        }
        // 清理绑定，解除对视图的引用
        if (::binding.isInitialized) {
            binding.unbind()
        }
        super.onDestroyView()
    }
}
