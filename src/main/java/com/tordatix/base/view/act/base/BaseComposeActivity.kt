/*
 * Compose screen base: onCreate gets the view model (createViewModel, kept in the ViewModelStore),
 * registers it as a lifecycle observer when it is one, binds (doDataBind), then sets OnContent()
 * as the content. viewModel is also offered as getViewModel().
 */
package com.tordatix.base.view.act.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.tordatix.base.MvvMFactory

abstract class BaseComposeActivity<VM : ViewModel> : BaseAct(), MvvMFactory<VM> {

    private var vm: VM? = null

    val viewModel: VM
        @JvmName("viewModel") get() = checkNotNull(vm) { "viewModel is read before onCreate" }

    fun getViewModel(): VM = viewModel

    @Composable
    abstract fun OnContent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = viewModelOf { createViewModel() }
        vm = model
        (model as? LifecycleObserver)?.let { lifecycle.addObserver(it) }
        doDataBind()
        setContent { OnContent() }
    }

    override fun onDestroy() {
        (vm as? LifecycleObserver)?.let { lifecycle.removeObserver(it) }
        super.onDestroy()
    }
}
