/*
 * Gives views XML binding attributes for visibility, rounded corners, backgrounds, gradients,
 * strokes and click handling, and adds helpers that fade views in or out. The binding adapters
 * build a GradientDrawable or an outline from the attribute values and set it as the view's
 * background or clip. Where a color may come in as an Int or a String, each adapter checks the
 * runtime type and sends Strings through Color.parseColor. The animation helpers run on the view's
 * ViewPropertyAnimator and only change visibility or layout size from its start, update and end
 * callbacks.
 */
package com.tordatix.databinding.view

import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.DrawableRes
import androidx.databinding.BindingAdapter
import com.tordatix.handler.ThrottleClickHandler
import com.tordatix.utils.ViewAnimUtil
import com.tordatix.utils.dp2px
import kotlin.jvm.JvmStatic

object ViewBindingAdapter {

    @JvmStatic
    @BindingAdapter(value = ["visible"])
    fun View.visible(visible: Boolean) {
        // False gives INVISIBLE, not GONE, so the view keeps its place in the layout.
        visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    @JvmStatic
    @BindingAdapter(value = ["gone"], requireAll = false)
    fun View.gone(gone: Boolean) {
        // The reverse of visible: true removes the view from layout, and false always shows it.
        visibility = if (gone) View.GONE else View.VISIBLE
    }

    @BindingAdapter("radius")
    @JvmStatic
    fun View.radius(radius: Float) {
        // The outline reads view.width and view.height each time it is asked for, so the rounded
        // clip keeps up with later size changes.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(
                    0,
                    0,
                    view.width,
                    view.height,
                    radius.dp2px()
                )
            }
        }
        // Clipping to the outline also clips child content and the background, not just the
        // shadow.
        clipToOutline = true
    }

    @BindingAdapter(value = ["radius_color", "radius_tl", "radius_tr", "radius_bl", "radius_br"], requireAll = false)
    @JvmStatic
    fun View.radiusAll(color: Any?, tl: Float = 0f, tr: Float = 0f, bl: Float = 0f, br: Float = 0f) {
        // GradientDrawable.cornerRadii takes x/y pairs in the order top-left, top-right,
        // bottom-right, bottom-left, so bl goes in the last pair.
        val gb = GradientDrawable().apply {
            //set radius
            val radii = floatArrayOf(
                tl.dp2px(), tl.dp2px(),
                tr.dp2px(), tr.dp2px(),
                br.dp2px(), br.dp2px(),
                bl.dp2px(), bl.dp2px(),
            )
            cornerRadii = radii
            // A color that is neither Int nor String leaves the drawable with no fill.
            if (color is Int) {
                setColor(color)
            } else if (color is String) {
                //set bg color
                setColor(Color.parseColor(color))
            }
        }
        background = gb
    }

    @BindingAdapter(value = ["bg_res"], requireAll = false)
    @JvmStatic
    fun View.setBgRes(@DrawableRes res: Int) {
        setBackgroundResource(res)
    }

    @BindingAdapter(value = ["bg_color"], requireAll = false)
    @JvmStatic
    @Deprecated("use `android:background`", ReplaceWith("this.setBackGround(res:Any)"), level = DeprecationLevel.HIDDEN)
    fun View.setBgColor(res: Any) {
        // Same type dispatch as setBackGround; any other type leaves the background unchanged.
        when(res) {
            is String -> {
                setBackgroundColor(Color.parseColor(res))
            }
            is Int -> {
                setBackgroundColor(res)
            }
        }
    }

    @BindingAdapter(value = ["android:background"], requireAll = false)
    @JvmStatic
    fun View.setBackGround(res: Any) {
        when(res) {
            is String -> {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                setBackgroundColor(Color.parseColor(res))
            }
            is Int -> {
                setBackgroundColor(res)
            }
        }
    }

    @BindingAdapter("gradient_color_first", "gradient_color_second", "gradient_color_orientation", "gradient_color_radius", requireAll = false)
    @JvmStatic
    fun View.setBgColors(first: String, second: String, orientation: GradientDrawable.Orientation? = GradientDrawable.Orientation.TOP_BOTTOM, radius: Float = 0f) {
        // The two parsed colors run from the start to the end of the orientation, so TOP_BOTTOM
        // puts first at the top.
        background = GradientDrawable(orientation ?: GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(Color.parseColor(first), Color.parseColor(second))).apply {
            cornerRadius = radius.dp2px()
        }
    }

    fun View.setBgColors(colors: IntArray, orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM, radius: Float = 0f) {
        background = GradientDrawable(orientation, colors).apply {
            // Unlike the String overload, the radius here is used as given, without dp2px.
            cornerRadius = radius
        }
    }

    @BindingAdapter(value = ["android:onClickAnim"], requireAll = false)
    @JvmStatic
    fun View.setOnClickAnim(callback: View.OnClickListener) {
        // The given listener is called with this view once ViewAnimUtil calls back.
        ViewAnimUtil.setupAnimation(this, callback = {
            callback.onClick(this@setOnClickAnim)
        })
    }

    /**
     * 透明度渐隐，结束后设为 INVISIBLE。
     */
    fun View.invisibleAlphaAnimation(duration: Long = 500L) {
        val anim = animate()
        anim.alpha(0f).duration = duration
        // The end action runs only if the fade finishes; if the animation is cancelled the view
        // stays visible at its partial alpha.
        anim.withEndAction {
            visibility = View.INVISIBLE
        }.start()
    }

    /**
     * 透明度渐隐，结束后设为 GONE。
     */
    fun View.goneAlphaAnimation(duration: Long = 500L) {
        val anim = animate()
        anim.alpha(0f).setDuration(duration).withEndAction {
            visibility = View.GONE
        }.start()
    }

    /**
     * 透明度渐隐，同时宽度变小，结束后设为 GONE。
     */
    fun View.goneAlphaWidthWidthAnimation(duration: Long = 500L) {
        // Skipping views that are already GONE stops a fresh animation from starting on a view
        // that is not shown.
        if (this.visibility == View.GONE) {
            return
        }
        // The width is captured before animating, because the update listener shrinks the live
        // width on each frame.
        val initWidth = this.width
        val anim = animate()
        anim.setDuration(duration)
            .alpha(0f)
            .setUpdateListener {
                // animatedValue is the animator's fraction from 0 to 1; with initWidth 200 and
                // value 0.25 the width becomes 150.
                val value: Float = it.animatedValue as Float
                // Reassigning layoutParams is what makes the new width take effect on the next
                // layout pass.
                layoutParams = layoutParams.apply {
                    this.width = (initWidth * (1 - value)).toInt()
                }
            }.withEndAction {
                visibility = View.GONE
            }.start()
    }

    /**
     * 透明度渐隐，同时高度变小，结束后设为 GONE。
     */
    fun View.goneAlphaWithHeightAnimation(duration: Long = 500L) {
        if (this.visibility == View.GONE) {
            return
        }
        // The height is captured first for the same reason as in the width version, so the shrink
        // is measured from the starting size.
        val initHeight = this.height
        val anim = animate()
        anim.setDuration(duration)
            .alpha(0f)
            .setUpdateListener {
                val value: Float = it.animatedValue as Float
                layoutParams = layoutParams.apply {
                    this.height = (initHeight * (1 - value)).toInt()
                }
            }.withEndAction {
                visibility = View.GONE
            }.start()
    }

    fun View.visibleAlphaAnimation(duration: Long = 500L) {
        val anim = animate()
        // Alpha is set to 0 before start so the fade always runs from transparent up to 1, even if
        // the view was partly visible.
        alpha = 0f
        anim.alpha(1f).setDuration(duration)
            .withStartAction {
                // Visibility changes only when the animation begins, so a view that was GONE takes
                // no space until then.
                visibility = View.VISIBLE
            }.start()
    }

    fun View.visibleAlphaWithHeightAnimation(height: Int, duration: Long = 500L) {
        // Only VISIBLE returns early; INVISIBLE and GONE views both run the reveal.
        if (this.visibility == View.VISIBLE) {
            return
        }
        val anim = animate()
        anim.setDuration(duration)
            .alpha(1f)
            .setUpdateListener {
                val value: Float = it.animatedValue as Float
                layoutParams = layoutParams.apply {
                    // The height grows from 0 to the target; with height 300 and value 0.5 it
                    // becomes 150.
                    this.height = (height * value).toInt()
                }
            }.withStartAction {
                visibility = View.VISIBLE
                alpha = 0.0f
            }.start()
    }

    fun View.visibleAlphaWithWidthAnimation(width: Int, duration: Long = 500L) {
        if (this.visibility == View.VISIBLE) {
            return
        }
        val anim = animate()
        anim.setDuration(duration)
            .alpha(1f)
            .setUpdateListener {
                val value: Float = it.animatedValue as Float
                layoutParams = layoutParams.apply {
                    // The width grows the same way, reaching the given width when the fraction
                    // hits 1.
                    this.width = (width * value).toInt()
                }
            }.withStartAction {
                visibility = View.VISIBLE
                alpha = 0.0f
            }.start()
    }

    @BindingAdapter(value = ["android:onClick", "interval"], requireAll = false)
    @JvmStatic
    fun View.throttleClick(callback: View.OnClickListener,  interval: Int?) {
        //点击防抖
        setOnClickListener(ThrottleClickHandler(interval, callback))
    }

    @JvmStatic
    @BindingAdapter(
        value = ["stroke_bg_color", "stroke_radius", "stroke_width", "stroke_color"],
        requireAll = false
    )
    /**
     * With requireAll false, data binding passes Java defaults for attributes that are not set, so
     * the Kotlin default values apply only to direct calls.
     */
    fun View.stroke(color: Any? = null, radius: Float, stockWidth: Int = 1, stockColor:Any?) {
        val gb = GradientDrawable().apply {
            //set radius
            cornerRadius = radius.dp2px()
            if (color != null) {
                //set bg color
                when (color) {
                    is String -> {
                        setColor(Color.parseColor(color))
                    }
                    is Int -> {
                        setColor(color)
                    }
                    else -> {}
                }
            }

            // A stroke is drawn only when stockColor is a String or an Int, and its width is
            // passed through dp2px first.
            when (stockColor) {
                is String -> {
                    setStroke(stockWidth.dp2px(), Color.parseColor(stockColor))
                }
                is Int -> {
                    setStroke(stockWidth.dp2px(), stockColor)
                }
                else -> {}
            }
        }
        background = gb
    }

    // Static-call forms of the extensions above, for Kotlin callers that write
    // ViewBindingAdapter.gone(view, true) as Java does (the JVM names differ from the @JvmStatic ones).
    @JvmName("goneOf") fun gone(view: View, gone: Boolean) = view.gone(gone)
    @JvmName("radiusOf") fun radius(view: View, radius: Float) = view.radius(radius)
    @JvmName("setOnClickAnimOf") fun setOnClickAnim(view: View, callback: View.OnClickListener) = view.setOnClickAnim(callback)
}
