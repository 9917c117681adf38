/*
 * Entry point to the user's state and the app-wide helpers. Login and VIP come from CommonUserVM;
 * a points VIP (redeemed with coins, CommonStarConstant keys) counts while its expiry lies ahead
 * or it is permanent. Audit, blacklist and free-with-good come from BaseSp. Events go through
 * AppEvent. Values read both as properties and as calls carry both shapes.
 */
package com.tordatix.base.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.tordatix.base.bean.member.MemberResult
import com.tordatix.base.config.AppConfig
import com.tordatix.base.constant.CommonRequestConstant
import com.tordatix.base.constant.CommonSPConstant
import com.tordatix.base.constant.CommonStarConstant
import com.tordatix.base.event.AppEvent
import com.tordatix.base.ktx.startWebAct
import com.tordatix.base.mode.shield.ShieldManager
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.base.view.vm.CommonUserVM
import com.tordatix.coin.ui.act.VipAct
import com.tordatix.core.request.asResponse
import com.tordatix.http.HttpUtils
import com.tordatix.log.KLog
import com.tordatix.utils.EmailUtil
import com.tordatix.utils.sp.spGetBoolean
import com.tordatix.utils.sp.spGetLong
import com.tordatix.utils.startAct
import kotlinx.coroutines.launch

object BasicUtil {

    fun isLogin(): Boolean = CommonUserVM.isLogIn.value == true

    /** 会员（账号会员，或未过期的积分会员） */
    val isVIP: Boolean
        @JvmName("vip") get() = CommonUserVM.isVIP.value == true || isPointVip()

    fun isVIP(): Boolean = isVIP

    /** 积分会员：永久，或过期时间在当前时间之后 */
    private fun isPointVip(): Boolean {
        if (!spGetBoolean(CommonStarConstant.KEY_VIP, false)) return false
        if (spGetBoolean(CommonStarConstant.KEY_VIP_LONG, false)) return true
        return System.currentTimeMillis() < spGetLong(CommonStarConstant.KEY_VIP_EXPORT, 0L)
    }

    /** 会员类型（VipConfig.type） */
    val vipType: Int
        get() = CommonUserVM.vipType.value ?: 0

    /** 审核中 */
    val isAudit: Boolean
        get() = BaseSp.isAudit

    /** 纯净模式：审核中或在黑名单 */
    fun isPure(): Boolean = BaseSp.isAudit || BaseSp.isInWriteList()

    /** 全天好评开启且用户还没评过 */
    val isFreeWithGood: Boolean
        get() = BaseSp.isCommonFreeGood && !spGetBoolean(CommonSPConstant.KEY_IS_GOOD, false)

    /** 是否展示广告：非会员且风控放行 */
    fun isShowAd(): Boolean = !isVIP() && ShieldManager.canShowAd()

    fun getUserId(): String = CommonUserVM.userId.value ?: ""

    val appId: String
        @JvmName("appId") get() = CommonUserVM.appId.value ?: ""

    fun getAppId(): String = appId

    fun getOAID(action: (String) -> Unit) = OaIdUtil.getOAID(action)

    fun logout() = CommonUserVM.exit()

    /** 会员商品列表（validPoints 为可用积分） */
    suspend fun getMember(): Result<BaseResponse<List<MemberResult>>> =
        HttpUtils.get(CommonRequestConstant.URL_MEMBER).addCommonHeard().asResponse()

    /** 刷新用户信息与积分账户 */
    fun notifyUserInfo() {
        CommonUserVM.viewModelScope.launch {
            UserInfoUtil.getUserInfo()
            if (isLogin()) UserInfoUtil.getUserDetailInfo()
        }
    }

    /** 会员页 */
    fun startMember() = startAct(VipAct::class.java)

    /** 用户协议（远程配置 app_config.agreement_url） */
    fun startAgreement(action: (() -> Unit)? = null) = startDoc("agreement_url", "用户协议", action)

    /** 隐私政策（远程配置 app_config.privacy_url） */
    fun startPrivacy(action: (() -> Unit)? = null) = startDoc("privacy_url", "隐私政策", action)

    /** 邮件联系（远程配置 app_config.email），模板带上渠道和用户 ID */
    fun sendEmail() {
        val email = BaseSp.getAppConfigWithKey("email")
        if (email.isBlank()) {
            KLog.e("邮箱未配置")
            return
        }
        EmailUtil.sendEmail(email = email, channel = AppConfig.channel, userID = getUserId())
    }

    private fun startDoc(key: String, title: String, action: (() -> Unit)?) {
        val url = BaseSp.getAppConfigWithKey(key)
        if (url.isBlank()) {
            KLog.e("$title 地址未配置")
            return
        }
        startWebAct(url, title)
        action?.invoke()
    }

    fun postEvent(event: Any) = AppEvent.postEvent(event)

    fun postEvent(event: Any, delay: Long) = AppEvent.postDelay(event, delay)

    fun <T> observer(owner: LifecycleOwner, clazz: Class<T>, action: (T) -> Unit) =
        AppEvent.observer(owner, clazz, action)

    fun <T> observeForever(clazz: Class<T>, action: (T) -> Unit) =
        AppEvent.observeForever(clazz, action)
}
