/*
 * Base of the app's view models: a ViewModel that screens also register as a lifecycle observer
 * (BaseMVVMFragment and the activity bases add it to their lifecycle).
 */
package com.tordatix.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel(), LifecycleObserver
