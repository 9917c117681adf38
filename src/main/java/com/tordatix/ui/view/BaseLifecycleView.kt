/*
 * Makes a LinearLayout its own LifecycleOwner, driving its lifecycle from window attachment and
 * visibility instead of a host screen. Attaching moves it to CREATED, becoming visible to RESUMED,
 * hiding back to CREATED, and detaching to DESTROYED. Visibility changes before attach or after
 * detach are ignored.
 */
package com.tordatix.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlin.jvm.JvmOverloads

open class BaseLifecycleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LifecycleOwner {
    private var lifecycleRegistry = LifecycleRegistry(this)

    init {
        // Lets onDraw run in subclasses even when there is no background.
        setWillNotDraw(false)
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A detached view ends in DESTROYED, so on re-attach a new registry is made; observers
        // added to the old one are not carried over, and callers must call getLifecycle again.
        if (lifecycleRegistry.currentState == Lifecycle.State.DESTROYED) {
            lifecycleRegistry = LifecycleRegistry(this)
        }
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (lifecycleRegistry.currentState != Lifecycle.State.DESTROYED) {
            lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        // Before the first attach the state is INITIALIZED, and after detach it is DESTROYED, both
        // below CREATED.
        if (!lifecycleRegistry.currentState.isAtLeast(Lifecycle.State.CREATED)) {
            return
        }
        when (visibility) {
            View.VISIBLE -> {
                // From CREATED the registry passes through STARTED, dispatching ON_START then
                // ON_RESUME.
                lifecycleRegistry.currentState = Lifecycle.State.RESUMED
            }
            View.INVISIBLE -> {
                lifecycleRegistry.currentState = Lifecycle.State.CREATED
            }
            View.GONE -> {
                lifecycleRegistry.currentState = Lifecycle.State.CREATED
            }
        }
    }
}
