/*
 * Provides data-binding attribute adapters for TextView: auto-size, text color from a String or
 * Int, and a font asset path. It also has extension helpers that append clickable colored text and
 * paint a two-color gradient over the text. The font adapter falls back to setDefFont when the
 * path is empty.
 */
package com.tordatix.databinding.textView

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.databinding.BindingAdapter
import kotlin.jvm.JvmStatic

object TextViewBindingAdapter {

    @BindingAdapter("auto_size")
    @JvmStatic
    fun TextView.setAutoSize(isAutoSize: Boolean) {
        // Auto-sizing needs API 26 or newer. On older devices the attribute is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setAutoSizeTextTypeWithDefaults(if (isAutoSize) TextView.AUTO_SIZE_TEXT_TYPE_UNIFORM else TextView.AUTO_SIZE_TEXT_TYPE_NONE)
        }
    }

    @BindingAdapter("android:textColor")
    @JvmStatic
    fun TextView.setBgColor(res: Any) {
        // String values go through Color.parseColor, so they must use a format it accepts, such as
        // "#RRGGBB". Any type other than String or Int is ignored.
        when (res) {
            is String -> {
                setTextColor(Color.parseColor(res))
            }
            is Int -> {
                setTextColor(res)
            }
            else -> {

            }
        }
    }

    @BindingAdapter("font")
    @JvmStatic
    fun TextView.setFont(path: String) {
        if (TextUtils.isEmpty(path)) {
            setDefFont()
        } else {
            // A non-empty path is loaded relative to the app's assets folder.
            typeface = Typeface.createFromAsset(context.assets, path)
        }
    }

    /**
     *
     * append文本，可点击事件
     */
    fun TextView.append(
        info: String,
        @ColorInt color: Int? = null,
        actionClick: (() -> Unit)? = null,
    ) {
        val ssb = SpannableString(info)
        // The span covers the whole appended string. If a color is given, the span also removes
        // the underline; otherwise the default link styling stays.
        ssb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                actionClick?.run { this.invoke() }
            }

            override fun updateDrawState(ds: TextPaint) {
                if (null != color) {
                    ds.color = color
                    ds.isUnderlineText = false
                }
            }
        }, 0, info.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // LinkMovementMethod is what lets the ClickableSpan receive taps.
        movementMethod = LinkMovementMethod.getInstance()
        append(ssb)
    }

    /**
     *
     *  设置textview的 渐变颜色
     */
    fun TextView.setColors(fromColor: String, endColor: String, isLeft2Right: Boolean = true) {
        // The gradient runs across the measured width of the current text, or down the text size
        // when vertical, so it only fits text set before this call. CLAMP keeps the end colors
        // beyond that range.
        val textWidth = paint.measureText(text.toString())
        val textHeight = paint.textSize
        val colors = Color.parseColor(fromColor)
        val colors1 = Color.parseColor(endColor)
        val linearGradient = if (isLeft2Right) LinearGradient(
            0f,
            0f,
            textWidth,
            0f,
            colors,
            colors1,
            Shader.TileMode.CLAMP
        )
        else LinearGradient(
            0f,
            0f,
            0f,
            textHeight,
            colors,
            colors1,
            Shader.TileMode.CLAMP
        )
        paint.shader = linearGradient
        invalidate()
    }

    fun TextView.setDefFont() {
        typeface = Typeface.DEFAULT
    }

    /** Static-call form of append, as PrivacyDialog calls it. */
    @JvmName("appendTo")
    fun append(view: TextView, info: String, @ColorInt color: Int? = null, actionClick: (() -> Unit)? = null) =
        view.append(info, color, actionClick)
}
