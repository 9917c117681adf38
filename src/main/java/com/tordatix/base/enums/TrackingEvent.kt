/*
 * Lists every analytics event with a string id, a category type and a display name. Ad-LTV entries
 * also carry a yuan threshold. The companion builds an ascending list of those thresholds paired
 * with their ids, for code that checks which milestone has been reached.
 */
package com.tordatix.base.enums

/**
 * ltvThresholdYuan defaults to NaN for entries that are not LTV milestones, which marks them as
 * having no threshold.
 */
enum class TrackingEvent(val id: String, val eventType: String, val eventName: String, val ltvThresholdYuan: Float = Float.NaN) {
    // 页面打开
    PAGE_MAIN_OPEN("1", "page_open", "主界面"),
    PAGE_PAYMENT_OPEN("2", "page_open", "支付界面"),
    PAGE_LOGIN_OPEN("3", "page_open", "登录界面"),

    // 福利中心
    WELFARE_PAGE_OPEN("58", "welfare", "打开福利中心"),
    WELFARE_AD_EARNED("59", "welfare", "看完激励"),
    WELFARE_REDEEM_OPEN("60", "welfare", "打开兑换"),
    WELFARE_REDEEM_SUCCESS("61", "welfare", "兑换成功"),
    WELFARE_REDEEM_COINS_SHORT("62", "welfare", "兑换金币不足"),
    WELFARE_CLICK_RED_PACKET("63", "welfare", "点击红包雨"),
    WELFARE_CLICK_WHEEL("64", "welfare", "点击幸运转盘"),
    WELFARE_CLICK_PROGRESS("65", "welfare", "点击做任务赚金币"),
    WELFARE_CLICK_TIMED_CHEST("66", "welfare", "点击限时宝箱"),
    WELFARE_CLICK_LUCK("67", "welfare", "点击幸运值"),
    WELFARE_CLICK_DIGIT_FLIP("68", "welfare", "点击位数翻卡"),

    // 用户触发
    USER_TRIGGER_ACTIVATE("4", "user_action", "激活成功"),
    USER_TRIGGER_REGISTER_QQ("6", "user_action", "QQ注册成功"),
    USER_TRIGGER_REGISTER_WX("8", "user_action", "微信注册成功"),
    USER_TRIGGER_REGISTER_FAILED_QQ("7", "user_action", "QQ注册失败"),
    USER_TRIGGER_REGISTER_FAILED_WX("9", "user_action", "微信注册失败"),
    USER_TRIGGER_REGISTER_PHONE("10", "user_action", "手机注册成功"),
    USER_TRIGGER_REGISTER_FAILED_PHONE("11", "user_action", "手机注册失败"),
    USER_TRIGGER_REGISTER("57", "user_action", "注册成功"),

    // 用户支付
    USER_TRIGGER_PAYMENT("12", "user_pay", "触发支付"),
    USER_PAYMENT_FAILED("13", "user_pay", "支付失败"),
    USER_PAYMENT_SUCCESS("14", "user_pay", "支付成功"),

    // 营销
    COUPON_DIALOG_SHOW("18", "pay_marketing", "优惠弹窗展示"),
    COUPON_DIALOG_CANCEL("19", "pay_marketing", "优惠弹窗取消"),
    COUPON_DIALOG_BUY("20", "pay_marketing", "优惠弹窗购买"),

    // 广告 LTV
    LTV_AD_0_1("33", "ad_ltv", "广告LTV达0.1元", 0.1f),
    LTV_AD_0_2("34", "ad_ltv", "广告LTV达0.2元", 0.2f),
    LTV_AD_0_3("35", "ad_ltv", "广告LTV达0.3元", 0.3f),
    LTV_AD_0_4("36", "ad_ltv", "广告LTV达0.4元", 0.4f),
    LTV_AD_0_5("37", "ad_ltv", "广告LTV达0.5元", 0.5f),
    LTV_AD_0_6("38", "ad_ltv", "广告LTV达0.6元", 0.6f),
    LTV_AD_0_7("39", "ad_ltv", "广告LTV达0.7元", 0.7f),
    LTV_AD_0_8("40", "ad_ltv", "广告LTV达0.8元", 0.8f),
    LTV_AD_0_9("41", "ad_ltv", "广告LTV达0.9元", 0.9f),
    LTV_AD_1_0("42", "ad_ltv", "广告LTV达1.0元", 1.0f),
    LTV_AD_1_2("43", "ad_ltv", "广告LTV达1.2元", 1.2f),
    LTV_AD_1_4("44", "ad_ltv", "广告LTV达1.4元", 1.4f),
    LTV_AD_1_6("45", "ad_ltv", "广告LTV达1.6元", 1.6f),
    LTV_AD_1_8("46", "ad_ltv", "广告LTV达1.8元", 1.8f),
    LTV_AD_2_0("47", "ad_ltv", "广告LTV达2.0元", 2.0f),
    LTV_AD_2_2("48", "ad_ltv", "广告LTV达2.2元", 2.2f),
    LTV_AD_2_4("49", "ad_ltv", "广告LTV达2.4元", 2.4f),
    LTV_AD_2_5("50", "ad_ltv", "广告LTV达2.5元", 2.5f),
    LTV_AD_3_0("51", "ad_ltv", "广告LTV达3.0元", 3.0f),
    /**
     * This entry's threshold is 0, so the positive-threshold filter in ltvMilestones leaves it out
     * of the milestone list.
     */
    LTV_AD_0_0("52", "ad_ltv", "观看过广告", 0.0f);

    companion object {
        /**
         * Keeps only finite thresholds above zero, sorts them ascending and pairs each with its
         * id. The list runs from (0.1f, "33") to (3.0f, "51"), 19 pairs in all, and is built once
         * when the companion initializes.
         */
        val ltvMilestones: List<Pair<Float, String>> = entries
            .filter { !it.ltvThresholdYuan.isNaN() && it.ltvThresholdYuan > 0f }
            .sortedBy { it.ltvThresholdYuan }
            .map { it.ltvThresholdYuan to it.id }
    }
}
