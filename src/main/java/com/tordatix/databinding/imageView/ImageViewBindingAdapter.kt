/*
 * Loads images into ImageView through Glide, both as data binding adapters and as plain Kotlin
 * extensions. Each loader builds RequestOptions from an optional transformation plus an optional
 * placeholder and error resource, then starts a Glide request targeting the view. A null
 * placeholder or error id is skipped, so Glide's own default applies. The two android:src adapters
 * are told apart by the bound value's type, Int or Bitmap.
 */
package com.tordatix.databinding.imageView

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.tordatix.databinding.imageView.transformation.GrayscaleTransformation
import com.tordatix.databinding.imageView.transformation.LineTransformation
import com.tordatix.utils.dp2px

import kotlin.jvm.JvmStatic

@Suppress("unused")
object ImageViewBindingAdapter {

    /**
     * @param resId 资源id
     */
    @BindingAdapter("android:src")
    @JvmStatic
    fun ImageView.setSrc(resId: Int) {
        setImageResource(resId)
    }

    @BindingAdapter("android:src")
    @JvmStatic
    fun ImageView.setBitmap(bitmap: Bitmap) {
        setImageBitmap(bitmap)
    }


    fun ImageView.getBitmap(): Bitmap? {
        val drawable = drawable
        return if (drawable is BitmapDrawable) {
            drawable.bitmap
        } else {
            null
        }
    }

    @BindingAdapter(
        requireAll = false, value = ["load_url", "load_placeholder", "load_error"]
    )
    @JvmStatic
    fun ImageView.loadUrl(
        url: String, placeholder: Int? = null, error: Int? = null
    ) {
        val options = RequestOptions().apply {
            error?.also { this.error(it) }
            placeholder?.also { this.placeholder(it) }
        }
        // This second request uses the placeholder id itself as its model, or a null model when no
        // placeholder is given. It does not receive the error or placeholder options.
        val builder = Glide.with(this).load(placeholder)

        Glide.with(this)
            .load(url)
            .apply(options)
            .thumbnail(builder)
            .into(this)
    }

    @BindingAdapter(
        requireAll = false, value = ["load_circle", "load_placeholder", "load_error"]
    )
    @JvmStatic
    fun ImageView.loadCircleImage(
        res: Any?, placeholder: Int? = null, error: Int? = null
    ) {
        val options = RequestOptions.circleCropTransform().apply {
            error?.also { this.error(it) }
            placeholder?.also { this.placeholder(it) }
        }
        // Unlike loadUrl, the placeholder request here gets its own options from circleCrop, while
        // the main request carries the circle-crop transform.
        val builder = Glide.with(this)
            .load(placeholder).apply(RequestOptions().circleCrop())

        Glide.with(this).load(res).apply(options).thumbnail(builder).into(
            this
        )
    }

    @BindingAdapter(
        requireAll = false,
        value = ["load_rounded", "load_radius", "load_placeholder", "load_error"]
    )
    @JvmStatic
    fun ImageView.loadRoundedCorners(
        res: Any,
        radius: Int,
        placeholder: Int? = null,
        error: Int? = null
    ) {
        // The radius is given in dp and converted to pixels by dp2px before RoundedCorners uses
        // it, so load_radius 8 rounds by the pixel size of 8dp on the current screen. No secondary
        // request is attached here.
        val options = RequestOptions.bitmapTransform(RoundedCorners(dp2px(radius))).apply {
            error?.also { this.error(it) }
            placeholder?.also { this.placeholder(it) }
        }
        Glide.with(this)
            .load(res)
            .apply(options)
            .into(this)
    }

    /**
     * 灰度过滤图片加载
     */
    fun ImageView.loadGrayscale(
        res: Any,
        placeholder: Int? = null,
        error: Int? = null,
        actionOption: (RequestOptions.() -> Unit)? = null
    ) {
        val option = RequestOptions.bitmapTransform(GrayscaleTransformation()).apply {
            // actionOption runs before error and placeholder are set, so a non-null error or
            // placeholder argument overrides any value the lambda chose.
            actionOption?.invoke(this)
            error?.also { this.error(it) }
            placeholder?.also { this.placeholder(it) }
        }
        // The request is started with the view's context rather than the view.
        Glide.with(context)
            .load(res)
            .apply(option)
            .into(this)
    }

    fun ImageView.loadLine(
        res: Any, placeholder: Int? = null, error: Int? = null, actionLoadFinish: ((Bitmap?) -> Unit)? = null
    ) {
        val options = RequestOptions.bitmapTransform(LineTransformation()).apply {
            error?.also { this.error(it) }
            placeholder?.also { this.placeholder(it) }
        }
        Glide.with(context)
            .load(res)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean
                ): Boolean {
                    // Returning false lets Glide show the error drawable as usual.
                    // actionLoadFinish is never called on failure.
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Only BitmapDrawable results yield a bitmap; any other drawable type reaches
                    // the callback as null.
                    val bitmap: Bitmap? = if (resource is BitmapDrawable) {
                        resource.bitmap
                    } else {
                        null
                    }
                    actionLoadFinish?.invoke(bitmap)
                    // Returning false means Glide still sets the drawable into the view after the
                    // callback has run.
                    return false
                }
            })
            .apply(options)
            .into(this)
    }

    // Static-call forms of the loaders above (ImageViewBindingAdapter.loadUrl(view, url)); the
    // top-level extensions in ImageViewLoadKt.kt go through them.
    @JvmName("loadUrlOf")
    fun loadUrl(view: ImageView, url: String, placeholder: Int? = null, error: Int? = null) =
        view.loadUrl(url, placeholder, error)

    @JvmName("loadCircleImageOf")
    fun loadCircleImage(view: ImageView, res: Any?, placeholder: Int? = null, error: Int? = null) =
        view.loadCircleImage(res, placeholder, error)

    @JvmName("loadRoundedCornersOf")
    fun loadRoundedCorners(view: ImageView, res: Any, radius: Int, placeholder: Int? = null, error: Int? = null) =
        view.loadRoundedCorners(res, radius, placeholder, error)
}
