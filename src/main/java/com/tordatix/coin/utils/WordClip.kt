/*
 * Shows a word's illustration either as a looping frame animation built from PNG files in a
 * directory, or as a muted looping video drawn on a TextureView. bind handles views that have both
 * an ImageView and a TextureView, while show, located and playCutout serve callers that only have
 * an image. All state lives in view tags: the MediaPlayer on the texture, the AnimationDrawable on
 * the image, and a flag marking that the detach listener is installed. release and stopFrames read
 * and clear those tags, so every bind first tears down what the views were playing before.
 */
package com.tordatix.coin.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.ImageView

import com.tordatix.coin.R

import java.io.File

import kotlin.math.min

/** 播放一个词的配图：有镂空小块动图则播放帧动画，视频配图则用 TextureView 静音循环播放。 */
object WordClip {

    /** 一帧的毫秒数（约 7fps） */
    private const val FRAME_MS = 140

    /**
     *  把视频等比缩放进 TextureView 并居中（fitCenter）。
     */
    private fun fitCenter(texture: TextureView, videoWidth: Int, videoHeight: Int) {
        val viewWidth = texture.width.toFloat()
        val viewHeight = texture.height.toFloat()
        if (viewWidth <= 0f || viewHeight <= 0f || videoWidth <= 0 || videoHeight <= 0) return
        val scale = min(viewWidth / videoWidth, viewHeight / videoHeight)
        val matrix = Matrix()
        // TextureView stretches the video to fill the view, so each axis is scaled by the uniform
        // fit scale divided by that axis's stretch, about the centre. For a 400x300 view and
        // 1920x1080 video, the x factor is 1 and the y factor is 0.2083/0.2778 = 0.75, giving a
        // 400x225 picture centred vertically.
        matrix.setScale(scale / (viewWidth / videoWidth), scale / (viewHeight / videoHeight), viewWidth / 2f, viewHeight / 2f)
        texture.setTransform(matrix)
    }

    /** 不透明像素数量（像素值右移 24 位即 alpha 通道）。 */
    private fun opaqueCount(bitmap: Bitmap): Int {
        val width = bitmap.width
        val height = bitmap.height
        if (width <= 0 || height <= 0) return 0
        val total = width * height
        val pixels = IntArray(total)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        // Pixels with alpha of 12 or less out of 255 are not counted.
        return pixels.count { pixel -> pixel ushr 24 > 12 }
    }

    /**
     *  去掉不透明像素少于最多那一帧四分之一的空白帧。
     */
    private fun withoutBlank(frames: List<Bitmap>): List<Bitmap> {
        if (frames.size < 2) return frames
        val counts = frames.map { opaqueCount(it) }
        val peak = counts.maxOrNull() ?: 0
        // Returns no frames when every frame is fully transparent.
        if (peak <= 0) return emptyList()
        // With a peak of 1000 opaque pixels the threshold is 250, so a frame with 249 is dropped.
        val threshold = (peak * 0.25f).toInt()
        return frames.filterIndexed { index, _ -> counts[index] >= threshold }
    }

    /**
     *  把 clipPath 所指的帧目录或视频绑定到 image/texture：目录播放帧动画，视频在 texture 上
     *  静音循环播放，开始渲染后隐藏 image；出错或没有配图时只显示 image。
     */
    fun bind(image: ImageView, texture: TextureView, clipPath: String) {
        // Views may be reused, so the previous player and animation are cleared first.
        release(texture)
        stopFrames(image)
        val file = File(clipPath)
        if (file.isDirectory) {
            texture.visibility = View.GONE
            image.visibility = View.VISIBLE
            playFrames(image, file)
            return
        }
        // A blank path never exists, so it also falls back to the plain image.
        if (clipPath.isBlank() || !file.exists()) {
            texture.visibility = View.GONE
            image.visibility = View.VISIBLE
            return
        }
        texture.visibility = View.VISIBLE
        // The image stays visible as a placeholder until the first video frame renders, when the
        // info listener makes it INVISIBLE, which keeps its layout space.
        image.visibility = View.VISIBLE
        val player = MediaPlayer()
        // Storing the player on the texture lets release find it from the view alone, including
        // from the surface and detach callbacks.
        texture.setTag(R.id.tag_word_clip_player, player)
        // start can be reached both directly and from onSurfaceTextureAvailable, and this flag
        // makes it run only once.
        var started = false
        // Returning true marks the error as handled.
        player.setOnErrorListener { _, _, _ ->
            texture.visibility = View.GONE
            image.visibility = View.VISIBLE
            release(texture)
            true
        }
        player.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) image.visibility = View.INVISIBLE
            false
        }
        // 只在 surface 可用后启动一次
        val start: () -> Unit = start@{
            if (started) return@start
            // Returns without setting started, so a later onSurfaceTextureAvailable can retry once
            // the surface exists.
            val surfaceTexture = texture.surfaceTexture ?: return@start
            started = true
            // Any exception in setup switches back to the image and frees the player.
            runCatching {
                // The player keeps its own reference to the surface, so the local one is freed.
                val surface = Surface(surfaceTexture)
                try {
                    player.setSurface(surface)
                } finally {
                    surface.release()
                }
                player.setDataSource(file.absolutePath)
                player.isLooping = true
                player.setVolume(0f, 0f)
                player.setOnVideoSizeChangedListener { _, width, height -> fitCenter(texture, width, height) }
                // Playback begins only after asynchronous preparation finishes.
                player.setOnPreparedListener { it.start() }
                player.prepareAsync()
            }.onFailure {
                texture.visibility = View.GONE
                image.visibility = View.VISIBLE
                release(texture)
            }
        }
        texture.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = start()
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                release(texture)
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true
            }
            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit
        }
        // If the surface already exists, onSurfaceTextureAvailable will not fire, so playback is
        // started here.
        if (texture.isAvailable) start()
        watchDetach(texture)
    }

    /**
     *  有镂空帧目录时清掉 image 上的 Glide 请求并循环播放帧动画；否则返回 false。
     */
    fun show(image: ImageView, clipPath: String, imagePath: String = ""): Boolean {
        val resolved = located(clipPath, imagePath)
        if (!isCutout(resolved)) return false
        // Clears any Glide load so it cannot replace the animation later, and any failure is
        // ignored.
        runCatching { com.bumptech.glide.Glide.with(image).clear(image) }
        return playCutout(image, resolved)
    }

    /** 释放 texture 上挂着的播放器。 */
    fun release(texture: TextureView) {
        val player = texture.getTag(R.id.tag_word_clip_player) as? MediaPlayer ?: return
        texture.setTag(R.id.tag_word_clip_player, null)
        // Drops the listener so the old start closure cannot run again on a new surface.
        texture.surfaceTextureListener = null
        runCatching {
            player.setOnPreparedListener(null)
            player.setOnInfoListener(null)
            player.setOnErrorListener(null)
            player.reset()
            player.release()
        }
    }

    /**
     * texture 离开窗口时自动 release；每个 texture 只挂一次监听。
     */
    private fun watchDetach(texture: TextureView) {
        // The flag stops listeners from piling up on a reused texture; once added, the listener
        // stays on the view.
        if (texture.getTag(R.id.tag_word_clip_detach) == true) return
        texture.setTag(R.id.tag_word_clip_detach, true)
        texture.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) = release(v as TextureView)
        })
    }

    /** 配图是 `_clip` 帧目录还是视频配图。 */
    fun isCutout(clipPath: String): Boolean = File(clipPath).isDirectory

    /** clipPath 不存在时，按显示图同目录下的 `<名>_clip` 目录或 `<名>.mp4` 自动补齐。 */
    fun located(clipPath: String, imagePath: String): String {
        // An existing given path, whether a file or a directory, takes priority.
        if (clipPath.isNotBlank() && File(clipPath).exists()) return clipPath
        if (imagePath.isBlank()) return ""
        val image = File(imagePath)
        val directory = image.parentFile ?: return ""
        val stem = image.nameWithoutExtension
        // For /a/cat.png this tries the directory /a/cat_clip and then the file /a/cat.mp4.
        val cutout = File(directory, "${stem}_clip")
        if (cutout.isDirectory) return cutout.absolutePath
        val video = File(directory, "$stem.mp4")
        return if (video.isFile) video.absolutePath else ""
    }

    /** 停止当前镂空帧动画。 */
    fun stop(image: ImageView) = stopFrames(image)

    /**
     * 把 `_clip` 目录中的透明 PNG 连续循环播放。
     */
    fun playCutout(image: ImageView, clipPath: String): Boolean {
        stop(image)
        val dir = File(clipPath)
        if (!dir.isDirectory) return false
        return playFrames(image, dir)
    }

    /** 读取目录中的 PNG 帧（按文件名排序），去掉空白帧后循环播放。 */
    private fun playFrames(image: ImageView, dir: File): Boolean {
        // A directory that cannot be listed gives no frames; name order is lexicographic, so
        // "10.png" sorts before "2.png" unless the names are zero-padded.
        val frames = dir.listFiles { file -> file.extension.equals("png", true) }
            ?.sortedBy { it.name }.orEmpty()
        if (frames.size < 2) return false

        // Files that fail to decode are skipped.
        val bitmaps = frames.mapNotNull { file ->
            BitmapFactory.decodeFile(file.absolutePath)
        }
        val kept = withoutBlank(bitmaps)
        // kept holds the same Bitmap instances, so the frames that were removed can be recycled
        // here.
        bitmaps.filterNot { it in kept }.forEach { bitmap ->
            if (!bitmap.isRecycled) bitmap.recycle()
        }
        // With fewer than two frames left, everything is recycled and the image keeps its current
        // content.
        if (kept.size < 2) {
            kept.forEach { bitmap -> if (!bitmap.isRecycled) bitmap.recycle() }
            return false
        }
        val drawable = AnimationDrawable()
        kept.forEach { bitmap ->
            drawable.addFrame(BitmapDrawable(image.resources, bitmap), FRAME_MS)
        }
        if (drawable.numberOfFrames < 2) return false
        drawable.isOneShot = false
        image.setImageDrawable(drawable)
        // The tag lets stopFrames find the animation later.
        image.setTag(R.id.tag_word_clip_frames, drawable)
        drawable.start()
        return true
    }

    /** 停掉并清除图上的帧动画引用。 */
    private fun stopFrames(image: ImageView) {
        val drawable = image.getTag(R.id.tag_word_clip_frames) as? AnimationDrawable ?: return
        // Only stops the animation; the drawable remains set on the image until something replaces
        // it.
        drawable.stop()
        image.setTag(R.id.tag_word_clip_frames, null)
    }
}
