/*
 * The rate-the-app flow, tied to the lifecycle of the screen that starts it: once registered it
 * copies a ready-made comment to the clipboard and opens the app's page in the app store; when the
 * user comes back to the screen after leaving it for the store, the rating counts as given (so the
 * free-with-good offer is not made again), the action runs once, and the flow ends.
 */
package com.tordatix.base.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.tordatix.base.constant.CommonSPConstant
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.toast
import kotlinx.coroutines.launch

class GoodUtil(private val action: () -> Unit) : DefaultLifecycleObserver {

    /** 已跳转到应用商店 */
    private var jumped = false

    /** 跳转后离开过页面 */
    private var left = false

    override fun onCreate(owner: LifecycleOwner) {
        owner.lifecycleScope.launch {
            fetchRandomGoodComment()
            jumped = AppStoreUtil.launchAppDetail()
            if (!jumped) {
                KLog.e("打开应用商店失败")
                toast("未找到应用商店")
                owner.lifecycle.removeObserver(this@GoodUtil)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        if (jumped) left = true
    }

    override fun onResume(owner: LifecycleOwner) {
        if (!left) return
        owner.lifecycle.removeObserver(this)
        spPutBoolean(CommonSPConstant.KEY_IS_GOOD, true)
        action()
    }
}
