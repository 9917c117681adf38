package com.tordatix.basic

import android.app.Application

/** A part of the app that sets itself up in two steps: before and after the user agrees to the privacy policy. */
interface AppPlugin {
    fun beforePrivacy(application: Application)

    fun afterPrivacy(application: Application)
}
