/*
 * Shows a dialog whose content is a data-binding layout chosen at runtime and passes the binding
 * to a caller callback once the view exists. setLayout must run before onCreateView inflates the
 * layout into binding; onViewCreated then calls the action with that binding and the dialog.
 */
package com.tordatix.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import kotlin.properties.Delegates

open class CommonBindDialog<T : ViewDataBinding> : BaseDialog() {

    lateinit var binding: T

    var action: ((T, Dialog?) -> Unit)? = null
        @JvmName("action") set

    // Must be set through setLayout before the view is created
    private val layoutIdDelegate = Delegates.notNull<Int>()
    /**
     * Reading this before setLayout throws IllegalStateException.
     */
    private var layoutId by layoutIdDelegate

    var layout: Int
        @JvmName("layout") get() = layoutId
        @JvmName("layout") set(value) { layoutId = value }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return binding.root
    }

    fun setLayout(@LayoutRes layoutId: Int) {
        this.layoutId = layoutId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding is already assigned here; if no action was set, this step is skipped.
        action?.invoke(binding, dialog)
    }

    fun setAction(action: (T, Dialog?) -> Unit) {
        this.action = action
    }

}
