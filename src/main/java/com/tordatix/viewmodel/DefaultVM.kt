/*
 * View model for screens that keep no state of their own.
 */
package com.tordatix.viewmodel

import com.tordatix.base.BaseViewModel

class DefaultVM : BaseViewModel()
