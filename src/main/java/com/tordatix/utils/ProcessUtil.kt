/*
 * Tells whether the calling process is the app's main process by finding its own pid among the
 * running app processes and checking that the entry's name equals the package name. Both variants
 * run the same check: one gets the context from Utils.getApp(), which needs Utils.init first, and
 * the other uses the Context passed in.
 */
package com.tordatix.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

class ProcessUtil {

    companion object {

        /**
         * 判断主进程
         */
        fun isMainProcess(): Boolean {
            try {
                val am =
                    Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val processes = am.runningAppProcesses
                val mainProcessName: String = Utils.getApp().packageName
                val myPid = Process.myPid()
                // A match needs both the same pid and a process name equal to the package name, so
                // a secondary process such as "pkg:remote" gives false.
                for (info in processes) {
                    if (info.pid == myPid && mainProcessName == info.processName) {
                        return true
                    }
                }
            } catch (e: Exception) {
                // Any exception, including one raised by a null process list, is printed and leads
                // to the false return below.
                e.printStackTrace()
            }
            return false
        }

        fun isMainProcess(application: Context): Boolean {
            try {
                val am =
                    application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val processes = am.runningAppProcesses
                val mainProcessName = application.packageName
                val myPid = Process.myPid()
                for (info in processes) {
                    if (info.pid == myPid && mainProcessName == info.processName) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

}
