/*
 * Holds the signed-in user's state as process-wide LiveData, each seeded from shared preferences
 * and written back whenever its value changes. Values set by exit, refreshUserInfo, setAdVIp and
 * setUserPointInfo reach storage through the observers created in persistedLiveData. The token
 * observer also passes each token to BasicInUtil. Observers are attached on the main thread, so a
 * value set before registration is persisted only when the observer attaches and receives the
 * latest value.
 */
package com.tordatix.base.view.vm

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.tordatix.base.BaseViewModel
import com.tordatix.base.bean.user.info.UserInfo
import com.tordatix.base.bean.userdetail.UserInfoDetailBean
import com.tordatix.base.config.VipConfig
import com.tordatix.base.utils.BasicInUtil
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.ReviewLogin
import com.tordatix.log.KLog
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetInt
import com.tordatix.utils.sp.spGetLong
import com.tordatix.utils.sp.spGetString
import com.tordatix.utils.sp.spPutBoolean
import com.tordatix.utils.sp.spPutInt
import com.tordatix.utils.sp.spPutString
import com.tordatix.utils.time.time2Format

/**
 * 用户相关的公共状态
 *
 * 初始值从本地存储读取 值变化时再写回本地存储
 */
object CommonUserVM : BaseViewModel() {
    private val mainHandler = Handler(Looper.getMainLooper())

    val isLogIn = persistedLiveData(
        spGetBoolean("com.tordatix.common_user_is_login", false)
    ) {
        spPutBoolean("com.tordatix.common_user_is_login", it)
    }

    val isVIP = persistedLiveData(
        spGetBoolean("com.tordatix.common_user_is_vip", false)
    ) {
        spPutBoolean("com.tordatix.common_user_is_vip", it)
    }

    // 过期时间 并不用来判断 是否过期这些
    val vipExpire = persistedLiveData(
        spGetString("com.tordatix.common_user_is_vip_expireTime", "")
    ) {
        spPutString("com.tordatix.common_user_is_vip_expireTime", it)
    }

    val vipType = persistedLiveData(
        spGetInt("com.tordatix.common_user_is_vip_type", 0)
    ) {
        spPutInt("com.tordatix.common_user_is_vip_type", it)
    }

    val userHead = persistedLiveData(
        spGetString("com.tordatix.common_user_head", "")
    ) {
        spPutString("com.tordatix.common_user_head", it)
    }

    val openId = persistedLiveData(
        spGetString("com.tordatix.common_user_open_id", "")
    ) {
        spPutString("com.tordatix.common_user_open_id", it)
    }

    val userToken = persistedLiveData(
        spGetString("com.tordatix.common_user_token", "")
    ) {
        spPutString("com.tordatix.common_user_token", it)
        // Every non-null token, including the empty one set by exit, is also handed to
        // BasicInUtil.addToken.
        BasicInUtil.addToken(it)
    }

    val userNickName = persistedLiveData(
        spGetString("com.tordatix.common_user_nick_name", "未登录")
    ) {
        // An empty nickname is stored as the default label, while the LiveData itself keeps the
        // empty string.
        spPutString("com.tordatix.common_user_nick_name", it.ifEmpty { "未登录" })
    }

    val userId = persistedLiveData(
        spGetString("com.tordatix.common_user_id", "")
    ) {
        spPutString("com.tordatix.common_user_id", it)
    }


    /**
     * 积分商城的 id */
    val userPointId = persistedLiveData(
        spGetString("com.tordatix.common_user_point_id", "")
    ) { spPutString("com.tordatix.common_user_point_id", it) }

    /**
     * 积分商城的余额 */
    val userBalance = persistedLiveData(
        spGetInt("com.tordatix.common_user_balance", 0)
    ) {
        spPutInt("com.tordatix.common_user_balance", it)
    }


    /**
     * 应用 id  */
    val appId = persistedLiveData(
        spGetString("com.tordatix.common_app_id", "")
    ) {
        spPutString("com.tordatix.common_app_id", it)
    }


    init {
        // 同步审核账号状态
        ReviewLogin.syncFromStore()
    }


    private fun <T> persistedLiveData(
        initialValue: T,
        onPersist: (T) -> Unit
    ): MutableLiveData<T> {
        val liveData = MutableLiveData(initialValue)
        // observeForever needs the main thread and the observer is never removed. On attach it
        // receives the current value, so the seed is written straight back.
        val observeAction = {
            liveData.observeForever {
                // Null is never persisted, so setting null leaves the stored value as it was.
                if (it != null) {
                    onPersist(it)
                }
            }
        }

        // Off the main thread, registration is posted, and values that were replaced before it
        // runs are never stored.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observeAction()
        } else {
            mainHandler.post { observeAction() }
        }

        return liveData
    }


    /**
     * 退出登录
     */
    fun exit() {
        // 清理审核账号状态
        ReviewLogin.clear()
        // openId, userId, appId and vipExpire are left untouched, and each assignment below is
        // persisted by its observer.
        userHead.value = ""
        userToken.value = ""
        userNickName.value = "未登录"
        isVIP.value = false
        vipType.value = 0
        isLogIn.value = false

        userPointId.value = ""
        userBalance.value = 0
    }

    /**
     * 用户的信息更新 主要更新的是会员时间等等...
     */
    fun refreshUserInfo(info: UserInfo) {
        KLog.i("更新用户信息:$info")
        // These three are written before the login check, so they are stored even for a logged-out
        // user.
        vipExpire.value = info.expireTime
        userId.value = info.id.toString()
        appId.value = info.appId.toString()

        // For example, if BasicUtil.isLogin() is false, the profile fields reset to logged-out
        // defaults and setAdVIp is never reached.
        if (!BasicUtil.isLogin()) {
            KLog.i("防止还没登录就显示用户头像的问题")
            userHead.value = ""
            userNickName.value = "未登录"
            isVIP.value = false
            vipType.value = 0
            isLogIn.value = false
            return
        }
        userHead.value = info.avatarUrl
        userNickName.value = info.nickname ?: "未登录"
        vipType.value = VipConfig.getTypeInfo(info.memberType)
        isVIP.value = VipConfig.isVip(info.memberType)
        // 顺带处理一下积分会员的过期时间
        setAdVIp()
    }


    /**
     * 判断积分会员 和设置积分会员的时间到期
     */
    fun setAdVIp() {
        // A regular VIP skips the points check, so vipExpire keeps whatever it already held.
        if (BasicUtil.isVIP()) {
            return KLog.i("已经是 VIP 了 不用处理")
        }
        val isAdUserVip = spGetBoolean("com.tordatix.common.starKEY_VIP", false)
        KLog.i("是否积分会员:$isAdUserVip")
        if (isAdUserVip) {
            KLog.i("当前时间:${System.currentTimeMillis()} 保存的会员时间:${spGetLong("com.tordatix.common.starKEY_VIP_EXPORT")}")
            // For example, an expiry 2000 ms after now sets vipExpire to that day as yyyy-MM-dd.
            // An expiry at or before now clears the points VIP flag instead and leaves vipExpire
            // unchanged.
            if (System.currentTimeMillis() < spGetLong("com.tordatix.common.starKEY_VIP_EXPORT")) {
                val expireTime =
                    time2Format(spGetLong("com.tordatix.common.starKEY_VIP_EXPORT", 0L), "yyyy-MM-dd")
                KLog.i("设置积分 VIP 过期时间:${expireTime}")
                vipExpire.value = expireTime
            } else {
                KLog.i("积分 VIP 过期了")
                spPutBoolean("com.tordatix.common.starKEY_VIP", false)
            }
        }
    }

    /**
     * 设置积分会员的信息
     */
    fun setUserPointInfo(info: UserInfoDetailBean) {
        userPointId.value = info.id
        userBalance.value = info.balance
    }

    /**
     * 直接从本地存储读取 token
     */
    fun getCurrentUserToken(): String {
        // This reads storage directly, so it can differ from userToken.value until the observer
        // has persisted the latest token.
        return spGetString("com.tordatix.common_user_token", "")
    }
}
