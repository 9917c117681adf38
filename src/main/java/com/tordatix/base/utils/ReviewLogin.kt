/*
 * Grants a timed VIP state for the review email login and reverts it at expiry. The flag and
 * expiry time are persisted in SP and mirrored into `CommonUserVM`. `grant` writes SP and then
 * calls `apply`, while `restoreIfNeeded` and `syncFromStore` rebuild state from SP. `apply` sets
 * the VIP fields and schedules `dropRunnable` on a main-looper handler, so `dropLocal` resets
 * everything when the expiry time arrives. At most one drop is pending, because `apply` and
 * `clear` both remove the previous callback first.
 */
package com.tordatix.base.utils

import android.os.Handler
import android.os.Looper
import com.tordatix.base.config.VipConfig
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetLong
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutLong
import com.tordatix.utils.time.time2Format

/**
 * 审核用 email 登录：发放 2 小时会员，到期后降级。
 */
object ReviewLogin {

    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 ms.
     */
    private const val DURATION_MS = 2 * 60 * 60 * 1000L
    /**
     * Bound to the main looper, so the delayed `dropLocal` runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val dropRunnable = Runnable { dropLocal() }

    private fun apply(expireAt: Long) {
        CommonUserVM.isVIP.value = true
        CommonUserVM.vipType.value = VipConfig.DAY.type
        CommonUserVM.vipExpire.value = time2Format(expireAt, "yyyy-MM-dd HH:mm:ss")
        // For example, with expireAt at 10:00 and now at 09:30, the delay is 1,800,000 ms. A zero
        // or negative delay drops immediately instead of scheduling.
        val delay = expireAt - System.currentTimeMillis()
        handler.removeCallbacks(dropRunnable)
        if (delay <= 0L) {
            dropLocal()
            return
        }
        handler.postDelayed(dropRunnable, delay)
    }

    private fun dropLocal() {
        // SP is cleared first, so a restart after the drop will not restore VIP.
        clear()
        CommonUserVM.isVIP.value = false
        CommonUserVM.vipType.value = 0
        CommonUserVM.vipExpire.value = ""
    }

    fun clear() {
        handler.removeCallbacks(dropRunnable)
        spPutBoolean("com.tordatix.common_review_email_vip", false)
        spPutLong("com.tordatix.common_review_email_vip_expire", 0L)
    }

    fun grant() {
        // The expiry time is stored as an absolute time, so restores after a restart compare it
        // against the current time.
        val expireAt = System.currentTimeMillis() + DURATION_MS
        spPutLong("com.tordatix.common_review_email_vip_expire", expireAt)
        spPutBoolean("com.tordatix.common_review_email_vip", true)
        CommonUserVM.isLogIn.value = true
        apply(expireAt)
    }

    fun restoreIfNeeded() {
        // Unlike `syncFromStore`, this also sets `isLogIn`. On expiry it only clears SP and leaves
        // the VM values untouched.
        if (!spGetBoolean("com.tordatix.common_review_email_vip", false)) return
        val expireAt = spGetLong("com.tordatix.common_review_email_vip_expire", 0L)
        if (expireAt <= System.currentTimeMillis()) {
            clear()
            return
        }
        CommonUserVM.isLogIn.value = true
        apply(expireAt)
    }

    /** 从持久化状态同步内存 VM */
    fun syncFromStore() {
        // `isLogIn` is never changed here. An expired entry resets both SP and the VM through
        // `dropLocal`.
        if (!spGetBoolean("com.tordatix.common_review_email_vip", false)) return
        val expireAt = spGetLong("com.tordatix.common_review_email_vip_expire", 0L)
        if (expireAt <= System.currentTimeMillis()) {
            dropLocal()
            return
        }
        apply(expireAt)
    }
}
