/*
 * What an MVVM screen supplies: its view model, and the step that binds it to the views.
 */
package com.tordatix.base

interface MvvMFactory<VM> {
    fun createViewModel(): VM

    fun doDataBind()
}
