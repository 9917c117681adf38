/*
 * Registers an activity-result contract on the caller at construction (so it must be built before
 * the caller is started) and hands each result to the callback of the launch that asked for it.
 */
package com.tordatix.base.launcher

import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract

open class BaseActivityResultLauncher<I, O>(
    caller: ActivityResultCaller,
    contract: ActivityResultContract<I, O>
) {
    private var callback: ((O) -> Unit)? = null

    private val launcher: ActivityResultLauncher<I> = caller.registerForActivityResult(contract) {
        val action = callback
        callback = null
        action?.invoke(it)
    }

    fun launch(input: I, callback: (O) -> Unit) {
        this.callback = callback
        launcher.launch(input)
    }
}
