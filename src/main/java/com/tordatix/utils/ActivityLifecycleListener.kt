/*
 * Detects the app moving to background and foreground by counting started activities. action gets
 * true when the last one stops and false when an activity resumes after that. The first launch
 * never reports foreground, because inBackground starts false. Switching activities does not count
 * as leaving, since the next activity starts before the previous one stops and the count stays
 * above zero.
 */
package com.tordatix.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

internal class ActivityLifecycleListener(var action:(Boolean,Activity)->Unit) :
    Application.ActivityLifecycleCallbacks {
    private var startedActivityCount = 0
    private var inBackground = false
    private var pendingForeground = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityStarted(activity: Activity) {
        startedActivityCount++
        if (startedActivityCount == 1 && inBackground) {
            inBackground = false
            // Reported in onActivityResumed rather than here, so action(false, ...) fires once per
            // return, from a resumed activity.
            pendingForeground = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (!pendingForeground) {
            return
        }
        pendingForeground = false
        action.invoke(false,activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        startedActivityCount--
        if (startedActivityCount <= 0 && !activity.isChangingConfigurations) {
            if (inBackground) {
                return
            }
            inBackground = true
            pendingForeground = false
            action.invoke(true,activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
