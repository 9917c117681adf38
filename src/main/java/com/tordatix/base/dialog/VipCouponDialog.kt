/*
 * Shows a full-screen, time-limited VIP coupon dialog and keeps the two-hour promotion window in
 * shared preferences. The companion stores the window's start timestamp the first time it is
 * checked, and later calls measure against it. show() checks that the window is open before it
 * builds anything. It then fills the price texts according to the PriceDTO type and runs a
 * one-second countdown until the window closes. Dismissing the dialog for any reason stops the
 * countdown.
 */
package com.tordatix.base.dialog

import android.app.Dialog
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.fragment.app.FragmentActivity
import com.rainy.base.vip.R
import com.rainy.base.vip.databinding.DialogVipCouponBinding
import com.tordatix.base.enums.TrackingEvent
import com.tordatix.base.utils.BasicUtil
import com.tordatix.base.utils.EventCreateUtil
import com.tordatix.base.view.dto.PriceDTO
import com.tordatix.databinding.view.ViewBindingAdapter
import com.tordatix.dialog.bindDialog
import com.tordatix.log.KLog
import com.tordatix.utils.runUIThread
import com.tordatix.utils.sp.spGetLong
import com.tordatix.utils.sp.spPutLong
import com.tordatix.utils.sp.spRemove
import com.tordatix.utils.time.time2Format
import java.text.DecimalFormat
import kotlin.math.max

class VipCouponDialog {
    companion object {
        /**
         * Preference key for the window start in epoch millis; a stored 0 (or no entry, read with
         * 0L as the fallback) means no window has started yet.
         */
        private const val KEY_PROMOTION_START_TIME = "vip_coupon_promotion_start_time"
        private const val PROMOTION_DURATION = 2 * 60 * 60 * 1000L // 2小时，单位毫秒

        /**
         * 检查临时优惠是否在有效期内
         * 如果未启动，则启动并返回true
         */
        fun isPromotionActive(): Boolean {
            val startTime = KEY_PROMOTION_START_TIME.spGetLong(0L)
            // The 0L sentinel makes the first check open the window, so the promotion always
            // counts as active on that first call.
            if (startTime == 0L) {
                // 首次访问，记录当前时间
                KEY_PROMOTION_START_TIME.spPutLong(System.currentTimeMillis())
                return true
            }

            val currentTime = System.currentTimeMillis()
            // The comparison is strict, so at exactly 7,200,000 ms elapsed the promotion has
            // expired. It stays expired on every later call until clearPromotion() removes the
            // key.
            return (currentTime - startTime) < PROMOTION_DURATION
        }

        /**
         * 获取优惠剩余时间（毫秒）
         */
        fun getRemainingTime(): Long {
            val startTime = KEY_PROMOTION_START_TIME.spGetLong(0L)
            if (startTime == 0L) return 0L

            val currentTime = System.currentTimeMillis()
            val elapsedTime = currentTime - startTime
            // Clamped so an expired window gives 0 rather than a negative duration; for example,
            // 8,000,000 ms elapsed gives max(0, -800,000) = 0.
            return max(0L, PROMOTION_DURATION - elapsedTime)
        }

        /**
         * 清除优惠记录
         */
        fun clearPromotion() {
            // After removal, the next isPromotionActive() call records a new start time and opens
            // a fresh two-hour window.
            KEY_PROMOTION_START_TIME.spRemove()
        }
    }
    /**
     * Returns false without building a dialog once the window has expired, and true once the
     * dialog has been shown. onCancel runs only from the close icon, and action runs only from the
     * buy button.
     */
    fun show(act: FragmentActivity, dto: PriceDTO, onCancel:(()->Unit)?=null, action:(()->Unit)): Boolean {
        // This must run before getRemainingTime() below, because on a first visit it is the call
        // that records the start time; otherwise the countdown would get 0.
        if (!isPromotionActive()) {
            KLog.i("限时优惠过期了")
            return false
        }

       EventCreateUtil.event(TrackingEvent.COUPON_DIALOG_SHOW)

        bindDialog<DialogVipCouponBinding> {
            widthScale = 1f
            heightScale = 1f

            canceledOnBackPressed = false
            canceledOnTouchOutside = false

            setLayout(R.layout.dialog_vip_coupon)

            setAction { binding, dialog ->
                binding.imgCancel.setOnClickListener {
                    dialog?.dismiss()
                    EventCreateUtil.event(TrackingEvent.COUPON_DIALOG_CANCEL)
                    onCancel?.invoke()
                }

                binding.tvHtml.setOnClickListener {
                    BasicUtil.startMember()
                }

                // Dismisses before the buy event and action, so the action runs after the dismiss
                // listener has already cancelled the countdown.
                ViewBindingAdapter.setOnClickAnim(binding.tvBuy) {
                    dialog?.dismiss()
                    EventCreateUtil.event(TrackingEvent.COUPON_DIALOG_BUY)

                    runUIThread(100L) {
                       action.invoke()
                    }
                }

                binding.tvCurrentTime.text =
                    System.currentTimeMillis().time2Format("yyyy-MM-dd")

                // Example: value 1990 and realPrice 2990 show tvPrice "19.90", highlight "10.00"
                // in the membership text and strike through "29.90".
                val originalPrice = dto.value / 100.0

                // 两位小数
                val vipPrice = (dto.realPrice-dto.value) / 100.0
                val endPrice = dto.realPrice / 100.0

                val decimalFormat = DecimalFormat("0.00")

                KLog.i("type:${dto.type}")

                // A type other than "PRICE" or "TIME" leaves the four price texts as the layout
                // sets them.
                if (dto.type == "PRICE") {
                    binding.tvPrice.text = decimalFormat.format(originalPrice)

                    val text = "${dto.memberName}仅${decimalFormat.format(vipPrice)}元"
                    val spannable = SpannableString(text)

                    // 查找优惠价的起始位置
                    val target = decimalFormat.format(vipPrice)
                    // The span covers the first occurrence of the formatted price in the text, so
                    // start and end mark the same characters that will be colored and enlarged.
                    val start = text.indexOf(target)
                    val end = start + target.length

                    // 设置红色（#E87D71）
                    spannable.setSpan(
                        ForegroundColorSpan(Color.parseColor("#E87D71")),
                        start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    spannable.setSpan(
                        AbsoluteSizeSpan(
                            24,
                            true
                        ),
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    binding.tvMembershipText.text = spannable

                    val originalText = "原价:${decimalFormat.format(endPrice)}"
                    val originalSpannable = SpannableString(originalText)

                    // 定位原价的范围
                    val originalTarget = decimalFormat.format(endPrice)
                    val originalStart = originalText.indexOf(originalTarget)
                    val originalEnd = originalStart + originalTarget.length

                    // 添加删除线
                    originalSpannable.setSpan(
                        StrikethroughSpan(),
                        originalStart,
                        originalEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 设置文本
                    binding.tvOriginalPrice.text = originalSpannable
                }else if (dto.type == "TIME") {
                    // The TIME branch shows dto.value unscaled, as a count of days, instead of
                    // dividing it by 100 like the PRICE branch.
                    binding.tvPrice.text = dto.value.toString()
                    binding.tvDanwei.text = "天"
                    binding.tvMembershipText.text = dto.description
                    binding.tvOriginalPrice.text = "加量不加价!"
                }

                val remainingTime = getRemainingTime()
                // The countdown starts from the milliseconds left in the stored window, so
                // reopening the dialog continues the same deadline instead of starting over.
                val countDownTimer = object : CountDownTimer(remainingTime, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        // Example: 5,025,000 ms gives 1 hour, 1,425,000 / 60,000 = 23 minutes and
                        // 45,000 / 1,000 = 45 seconds, shown as "01", "23", "45".
                        val hours = millisUntilFinished / (1000 * 60 * 60)
                        val minutes = (millisUntilFinished % (1000 * 60 * 60)) / (1000 * 60)
                        val seconds =
                            (millisUntilFinished % (1000 * 60)) / 1000
                        binding.tvBtnA.text = String.format("%02d", hours)
                        binding.tvBtnB.text = String.format("%02d", minutes)
                        binding.tvBtnC.text = String.format("%02d", seconds)
                    }

                    // When the window runs out, the clock is set to zeros and the dialog closes
                    // itself.
                    override fun onFinish() {
                        binding.tvBtnA.text = "00"
                        binding.tvBtnB.text = "00"
                        binding.tvBtnC.text = "00"
                        dialog?.dismiss()
                }
            }

            countDownTimer.start()

            // Cancels the timer on every kind of dismissal (close icon, buy or timeout), so no
            // tick writes to the binding after the dialog is gone.
            dialog?.setOnDismissListener {
                countDownTimer.cancel()
            }
        }
        }.show(act)

        return true
    }
}
