/*
 * Gets the screen's view model from its ViewModelStore, built by createViewModel the first time,
 * so a recreated activity keeps the same instance.
 */
package com.tordatix.base.view.act.base

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
internal fun <VM : ViewModel> ComponentActivity.viewModelOf(create: () -> VM): VM {
    val factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T = create() as T
    }
    return ViewModelProvider(this, factory)[javaClass.name, ViewModel::class.java] as VM
}
