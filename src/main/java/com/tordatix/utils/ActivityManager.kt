/*
 * Keeps a process-wide list of Activity instances so all of them can be finished at once; the
 * copy-on-write list allows changes while another caller iterates.
 */
package com.tordatix.utils

import android.app.Activity
import java.util.concurrent.CopyOnWriteArrayList

/**
 *  APP全局管理 Activity 实例  - 单例/静态 类
 */
object ActivityManager {
    private val activities = CopyOnWriteArrayList<Activity>()

    /**
     * 添加Activity进入列表
     */
    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    /**
     * 关闭所有已经开启的Activity
     */
    fun finishAllActivities() {
        // The list is copied and cleared before finishing, so the loop walks a fixed snapshot;
        // activities already finishing or destroyed are skipped.
        val activityList = activities.toList()
        activities.clear()
        activityList.forEach {
            if (!(it.isFinishing || it.isDestroyed)){
                it.finish()
            }
        }
    }

    /**
     * 从列表中移除
     */
    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }
}
