/*
 * Turns a time value given as epoch seconds, epoch milliseconds or a "yyyy-MM-dd HH:mm:ss" string
 * into a Chinese relative-time label, and exposes it to data binding through the relativeTime
 * attribute. formatRelativeTime first normalizes the input to milliseconds, subtracts it from the
 * current clock, then walks a ladder of thresholds from smallest to largest. setRelativeTime only
 * writes that result into a TextView. Input that cannot be read is returned unchanged rather than
 * rejected.
 */
package com.tordatix.models.push.utils

import android.widget.TextView
import androidx.databinding.BindingAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间格式化工具类
 * 根据与当前时间的差值显示不同的时间格式：
 * - 未来时间：显示"未来"
 * - 不足一分钟：显示"刚刚"
 * - 不足一小时：显示"XX分钟前"
 * - 不足一天：显示"XX小时前"
 * - 不足一周：显示"XX天前"
 * - 不足三十天：显示"XX周前"
 * - 不足一年：显示日期（M月d日）
 * - 一年以上：显示年月日（yyyy年M月d日）
 */
object TimeUtils {

    /**
     * 将时间戳或时间字符串转换为相对时间显示
     * @param timestamp 时间戳（秒或毫秒）或时间字符串
     * @return 格式化后的时间字符串
     */
    fun formatRelativeTime(timestamp: String?): String {
        // Null or empty input yields an empty string, so a bound TextView shows nothing.
        if (timestamp.isNullOrEmpty()) return ""

        return try {
            // 尝试解析时间戳（毫秒）
            val time = if (timestamp.toLongOrNull() != null) {
                // Values below 10,000,000,000 are read as seconds, so 1705285800 becomes
                // 1705285800000 ms, while a 13-digit value passes through as milliseconds.
                val ts = timestamp.toLong()
                // 如果是10位数，说明是秒级时间戳，需要转换为毫秒
                if (ts < 10000000000L) ts * 1000 else ts
            } else {
                // 尝试解析时间字符串，格式如 "2024-01-15 10:30:00"
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                // A string that does not match this exact pattern exits the whole function with
                // the raw text, skipping the thresholds; parsing uses the device's default locale
                // and time zone.
                if (timestamp.matches(Regex("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"))) {
                    val date = format.parse(timestamp)
                    date?.time ?: return timestamp
                } else {
                    return timestamp
                }
            }

            val now = System.currentTimeMillis()
            // A positive diff means the time lies in the past; a negative one takes the first
            // branch.
            val diff = now - time

            // Branches are tested in order, so each sees only diffs at or above the previous
            // bound; integer division floors, e.g. 150,000 ms gives 2 minutes.
            return when {
                // 未来时间（异常情况）
                diff < 0 -> {
                    "未来"
                }
                // 不足一分钟
                diff < 1000L * 60 -> {
                    "刚刚"
                }
                // 分钟级（1分钟 ~ 59分钟）
                diff < 1000L * 60 * 60 -> {
                    val minutes = diff / (1000L * 60)
                    "${minutes}分钟前"
                }
                // 小时级（1小时 ~ 23小时）
                diff < 1000L * 60 * 60 * 24 -> {
                    val hours = diff / (1000L * 60 * 60)
                    "${hours}小时前"
                }
                // 天级（1天 ~ 6天）
                diff < 1000L * 60 * 60 * 24 * 7 -> {
                    val days = diff / (1000L * 60 * 60 * 24)
                    "${days}天前"
                }
                // 周级（1周 ~ 4周）
                diff < 1000L * 60 * 60 * 24 * 30 -> {
                    // Only 7 to 29 days reach here, so the result is 1 to 4; 29 days divided by 7
                    // floors to 4.
                    val weeks = diff / (1000L * 60 * 60 * 24 * 7)
                    "${weeks}周前"
                }
                // 一年以内
                diff < 1000L * 60 * 60 * 24 * 365 -> {
                    // Diffs from 30 to 364 days show month and day without the year, e.g. a date
                    // of 15 January renders as 1月15日.
                    val date = Date(time)
                    val format = SimpleDateFormat("M月d日", Locale.CHINA)
                    format.format(date)
                }
                // 年级（1年以上）
                else -> {
                    val date = Date(time)
                    val format = SimpleDateFormat("yyyy年M月d日", Locale.CHINA)
                    format.format(date)
                }
            }
        } catch (e: Exception) {
            // Any exception during parsing or formatting falls back to the original input.
            timestamp
        }
    }

    /**
     * BindingAdapter 方法，用于在 XML 布局中通过 app:relativeTime 绑定相对时间
     *
     * @param textView TextView 控件
     * @param timestamp 时间（时间戳或时间字符串）
     */
    @JvmStatic
    @BindingAdapter("relativeTime")
    fun setRelativeTime(textView: TextView, timestamp: String?) {
        // JvmStatic makes this a static method so data binding can call it without an instance.
        textView.text = formatRelativeTime(timestamp)
    }
}
