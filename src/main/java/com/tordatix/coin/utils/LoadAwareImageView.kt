/*
 * Wraps an ImageView so that a listener fires once when a drawable with positive intrinsic width
 * and height is present. Every setImage* override, plus layout changes and becoming visible,
 * funnels into notifyImageLoaded, which sets the one-shot hasTriggeredCallback flag and posts the
 * listener to the view's message queue. The flag is cleared by resetLoadState,
 * setOnImageLoadedListener and loadLocalImageSimple, which is what lets a later image fire the
 * listener again.
 */
package com.tordatix.coin.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView

import com.tordatix.log.KLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 图片视图组件
 * 1. 简化的图片加载回调 - 自动检测图片是否加载完成
 * 2. Callback中执行的是UI线程
 * 3. 支持bitmap尺寸检测和布局检测
 * 4. 支持同步和异步的图片加载，确保图片正确加载后才触发回调
 */
class LoadAwareImageView @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    
    // 图片加载状态
    private var hasTriggeredCallback = false
    
    // 加载完成监听器
    private var onImageLoadedListener: (() -> Unit)? = null

    
    /**
     * 检查图片是否正常显示，如果正常则调用加载完成回调
     */
    private fun notifyImageLoaded(trigger: String) {
        // One-shot guard: after the first success, further setImage* calls, layout passes or
        // visibility changes do nothing until the flag is cleared.
        if (hasTriggeredCallback) return
        
        val drawable = drawable
        if (drawable != null) {
            val intrinsicWidth = drawable.intrinsicWidth
            val intrinsicHeight = drawable.intrinsicHeight
            
            // 检查drawable是否有效
            if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                // The flag is set before posting, so a second trigger arriving before the posted
                // block runs cannot queue the listener twice.
                hasTriggeredCallback = true
                // 触发加载完成回调
                KLog.i("LoadAwareImageView[$trigger]检测到图片加载完成: ${intrinsicWidth}x${intrinsicHeight}")
                // 确保在UI线程中执行回调
                post {
                    // The listener is read when the posted block runs, so one replaced in between
                    // is the one invoked.
                    onImageLoadedListener?.invoke()
                }
            }
        }
    }
    
    /**
     * 重写布局方法，检测布局尺寸变化
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        
        // 强制更新检查
        if (changed && !hasTriggeredCallback) {
            // Posting defers the check until after this layout pass has completed.
            post {
                notifyImageLoaded("onLayout")
            }
        }
    }
    
    /**
     * 重写可见性变化方法，检测视图从隐藏到显示的切换
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        
        // 当视图从隐藏变为可见时，检查图片状态
        if (visibility == View.VISIBLE && !hasTriggeredCallback) {
            post {
                notifyImageLoaded("onVisibilityChanged")
            }
        }
    }
    
    /**
     * 重置加载状态，允许重新检测
     */
    fun resetLoadState() {
        hasTriggeredCallback = false
        KLog.i("LoadAwareImageView重置加载状态")
    }
    
    override fun setImageBitmap(bm: Bitmap?) {
        super.setImageBitmap(bm)
        // 设置图片后立即检查状态
        notifyImageLoaded("setImageBitmap")
    }
    
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // 设置图片后立即检查状态
        notifyImageLoaded("setImageDrawable")
    }
    
    override fun setImageResource(resId: Int) {
        super.setImageResource(resId)
        // 设置图片后立即检查状态
        notifyImageLoaded("setImageResource")
    }
    
    override fun setImageURI(uri: Uri?) {
        super.setImageURI(uri)
        // 设置图片后立即检查状态
        notifyImageLoaded("setImageURI")
    }
    
    /**
     * 设置图片加载完成监听器
     * @param listener 加载完成回调，在UI线程中执行
     */
    fun setOnImageLoadedListener(listener: () -> Unit) {
        onImageLoadedListener = listener
        // Registering a listener re-arms the one-shot flag, so an image already showing is not
        // reported until the next set, layout or visibility trigger.
        hasTriggeredCallback = false
    }

    /**
     * 异步加载本地图片的简化方法
     * 
     * @param filePath 图片文件路径
     * @param coroutineScope 协程作用域
     * @param action 加载完成回调（UI线程执行）
     */
    fun loadLocalImageSimple(
        filePath: String,
        coroutineScope: CoroutineScope,
        action: (Bitmap) -> Unit
    ) {
        // 重置状态
        hasTriggeredCallback = false
        
        // Decoding runs on IO; a null decode from a missing or unreadable file skips both the
        // image update and action without any callback.
        coroutineScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            val bitmap = BitmapFactory.decodeFile(filePath)
            if (bitmap != null) {
                withContext(Dispatchers.Main) {
                    // setImageBitmap triggers notifyImageLoaded, so the registered listener fires
                    // as well as action, the listener posted and action run directly.
                    this@LoadAwareImageView.setImageBitmap(bitmap)
                    action(bitmap)
                }
            }
        }
    }


}
