/*
 * Binds LoginResultContract to a caller, so launching with a LogInConfig opens the login screen
 * and yields no result.
 */
package com.tordatix.login.launcher

import androidx.activity.result.ActivityResultCaller
import com.tordatix.base.config.LogInConfig
import com.tordatix.base.launcher.BaseActivityResultLauncher

class LoginLauncher(caller: ActivityResultCaller) :
    BaseActivityResultLauncher<LogInConfig, Unit>(caller, LoginResultContract())
