/*
 * Collects the service base address and the relative endpoint paths the app calls. Every path has
 * no leading slash while BASE_URL ends with one, so appending a path to BASE_URL gives exactly one
 * slash between them. Adding or dropping either slash would change the joined address.
 */
package com.tordatix.base.constant

object CommonRequestConstant {

    const val BASE_URL = "https://api.app.example/"

    /**
     * Temporary image upload under the file-oss cache path; COMPLAINT_IMAGE uses the same
     * service's store path instead.
     */
    const val UPLOAD_IMG_TEMP = "file-oss/cache/temp"

    /**
     * Unlike the other COMMUNITY_ paths, this one lives under the gpt-llm-chat service rather than
     * community-info.
     */
    const val COMMUNITY_CHECK_IMAGE = "gpt-llm-chat/deepseek/proxy/no-stream"
    /**
     * Shares the likeOrNot prefix with COMMUNITY_IS_LIKE and COMMUNITY_ME_LIKE, which differ only
     * in the last segment.
     */
    const val COMMUNITY_LIKE = "community-info/likeOrNot/action"
    const val COMMUNITY_ADD = "community-info/user/community/add"
    const val COMMUNITY_VIEW = "community-info/user/community/view"
    const val COMMUNITY_ME_LIKE = "community-info/likeOrNot/my"
    const val COMMUNITY_DISCUSS_ADD = "community-info/discuss/add"
    const val COMMUNITY_IS_LIKE = "community-info/likeOrNot/is"
    const val COMMUNITY_DISCUSS_LIST = "community-info/discuss/list"
    const val COMMUNITY_LIST = "community-info/user/community/list"
    const val COMMUNITY_DELETE = "community-info/user/community/delete"
    const val COMMUNITY_PUSH = "community-info/user/community/publish"
    /**
     * This path lies under user/community beside view and list, not under the discuss prefix used
     * by the other DISCUSS constants.
     */
    const val COMMUNITY_DISCUSS_DETAIL = "community-info/user/community/detail"
    /**
     * The bare collection path; add, remove and list each extend it with one more segment.
     */
    const val COMMUNITY_IS_COLLECT = "community-info/collection"
    const val COMMUNITY_COLLECT = "community-info/collection/add"
    const val COMMUNITY_DELETE_COLLECT = "community-info/collection/remove"
    const val COMMUNITY_ME_COLLECT = "community-info/collection/list"
    const val COMMUNITY_WORD = "community-info/sensitive/word"

    //反馈接口
    const val URL_FEED = "feed-info/message/add"

    //会员配置接口
    const val URL_MEMBER = "mall-info/member/product/app"

    //生成微信支付订单
    const val URL_PAY_WECHAT = "mall-info/order/create/wx"

    //生成支付宝支付订单
    const val URL_PAY_ALIBABA = "mall-info/order/create/ali"

    //微信QQ登录
    const val URL_QQ = "user-info/login/qq"
    /**
     * Shares the user-info/login prefix with URL_QQ and URL_DEVICE_LOGIN.
     */
    const val URL_WECHAT = "user-info/login/wx"

    //用户信息
    const val URL_USER_INFO = "user-info/app/user/self"

    //设备登录
    const val URL_DEVICE_LOGIN = "user-info/login/device"

    //设备激活
    const val URL_ACTIVE = "user-info/active/device"

    //渠道包配置信息
    const val URL_CONFIG = "pkg-info/real/time/config/channel"

    //获取随机商品
    const val URL_CONFIG_GOOD = "mall-info/good/info/app/random"

    //获取账户交易明细
    const val URL_ACCOUNT_DETAIL = "mall-info/cost/point/account/detail"

    //获取视频解析
    const val URL_VIDEO_GET = "video-download/video/download/auto"

    //三方合作黑名单上传
    const val BLACK_UPLOAD = "system-info/black/report/upload"
    /**
     * Paired with BLACK_UPLOAD under system-info/black; this path lists apps while the other
     * uploads reports.
     */
    const val BLACK_APP_LIST = "system-info/black/app/list"

    //埋点上传
    const val URL_EVENT = "feed-info/track/event/create"
    /**
     * Same feed-info/track/event prefix as URL_EVENT, ending in list instead of create.
     */
    const val URL_EVENT_LIST = "feed-info/track/event/list"

    const val COMPLAINT_IMAGE = "file-oss/store/upload"

    /**
     * Order list under mall-info/order, the prefix also used by URL_PAY_SUCCESS.
     */
    const val ORDER_LIST = "mall-info/order/self"
    /**
     * The complaint paths here all share mall-info/complaint/app and differ only in the final
     * segment.
     */
    const val SEND_COMPLAINT_FINISH = "mall-info/complaint/app/finish"
    const val ORDER_ADD_MESSAGE = "mall-info/complaint/app/add"
    const val SEND_COMPLAINT_MESSAGE = "mall-info/complaint/app/reply"
    const val ORDER_MESSAGE_LIST = "mall-info/complaint/app/message"
    const val ORDER_BUY_USER = "mall-info/complaint/app/list"

    //用户设备
    const val URL_USER_DEVICE_LIST = "user-info/app/user/list"

    //支付接口
    const val URL_PAY_SUCCESS = "mall-info/order/pay/success"

    //积分变化明细
    const val URL_POINT_FLOW = "mall-info/cost/point/flow/page"

    //系统配置
    const val URL_SYSTEM_CONFIG_PAGE = "system-info/system/config/page"

    //广告接口
    const val AD_SHOW = "ad/ad/show"

    /**
     * Shares the ad/ad prefix with AD_SHOW.
     */
    const val AD_OPERATION = "ad/ad/operation"

}
