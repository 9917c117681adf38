/*
 * Binds the back camera to the given lifecycle with three use cases: a preview on the given view,
 * a still capture, and an RGBA analysis stream whose frames are converted to bitmaps and pushed
 * into a time-stamped ring. A capture request takes one still on the io thread. For a motion shot
 * it then copies the ring frames from the requested start time up to the moment of the request and
 * passes them to CutoutMotion.write. Results come back to the caller through the main-thread
 * handler. start() must bind before any capture succeeds; the bound and busy flags gate captures,
 * and busy also delays clearing the ring when stop() runs during a capture.
 */
package com.tordatix.coin.camera

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Size
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.core.resolutionselector.ResolutionSelector
import androidx.camera.core.resolutionselector.ResolutionStrategy
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.tordatix.coin.bean.CaptureShot
import com.tordatix.log.KLog
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 基于 CameraX 的后置摄像头。
 *
 * 一路 [ImageAnalysis]：逐帧转正，缓存到 [MotionFrameRing]，供拍摄时切取
 * 指定时刻到按下快门之间的帧写成动效片段。另一路 [ImageCapture] 在拍摄时
 * 取一张静帧。
 */
class MotionCamera(
    private val context: Context,
    private val previewView: PreviewView,
    private val lifecycleOwner: LifecycleOwner,
) {
    /**
     * Results produced on the io thread are posted through this handler, so busy is reset and the
     * caller's callbacks run on the main thread.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Frame analysis and still capture share this one thread, so an analyzer call and a capture
     * callback never overlap, and writing a clip holds back frame analysis until it finishes.
     */
    private val io: ExecutorService = Executors.newSingleThreadExecutor()

    /** 最近几秒的帧，切取动效片段的素材。 */
    private val ring = MotionFrameRing()

    /**
     * Kept so stop() can unbind; it stays null until the provider future resolves, and also if
     * that future fails.
     */
    private var provider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null

    /** 摄像头已绑定。false 时拍摄直接走 onError。 */
    private var bound = false

    /** 正在拍摄。这段时间 stop() 不清空帧环，回调里还要从 [ring] 取帧。 */
    private var busy = false

    /**
     * 启动后置摄像头，开始取景并缓存帧供动效使用。
     */
    fun start() {
        // The provider arrives asynchronously and binding runs on the main executor once it
        // resolves, so bound is still false just after start() returns and captures in that window
        // call onError.
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener(
            {
                val cameraProvider = runCatching { providerFuture.get() }
                    .getOrElse {
                        KLog.e("MotionCamera: camera provider failed", it)
                        // On failure the listener returns without binding, leaving provider null
                        // and bound false.
                        return@addListener
                    }
                provider = cameraProvider
                bind(cameraProvider)
            },
            ContextCompat.getMainExecutor(context),
        )
    }

    /** 停止摄像头。正在拍摄时帧环留到拍完再清。 */
    fun stop() {
        // With no provider yet nothing is unbound, but the flags are still reset so later captures
        // call onError.
        provider?.unbindAll()
        imageCapture = null
        bound = false
        // A running capture's callback still reads the ring, so clearing is left to that callback,
        // which checks bound after resetting busy.
        if (!busy) ring.clear()
    }

    private fun bind(cameraProvider: ProcessCameraProvider) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(previewView.surfaceProvider)
        previewView.scaleType = PreviewView.ScaleType.FILL_CENTER

        val capture = ImageCapture.Builder()
            // 优先低延迟
            .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
            .build()

        // Keeps only the newest frame while the io thread is busy, asks for RGBA output near
        // 480x640 (closest larger size first, then smaller), and the ring scales frames down
        // further to its own limit.
        val analysis = ImageAnalysis.Builder()
            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
            .setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
            .setResolutionSelector(
                ResolutionSelector.Builder()
                    .setResolutionStrategy(
                        ResolutionStrategy(
                            Size(480, 640), ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER,
                        ),
                    )
                    .build(),
            )
            .build()
        // Each frame is converted, copied into the ring, and the converted bitmap recycled at once
        // because the ring keeps its own copy; a frame that throws is only logged and skipped.
        analysis.setAnalyzer(io) { image ->
            try {
                val frame = image.toUprightBitmap()
                ring.add(frame)
                frame.recycle()
            } catch (t: Exception) {
                KLog.e("MotionCamera: frame dropped", t)
            } finally {
                // Closing the image in finally lets the analyzer receive the next frame even when
                // conversion throws.
                image.close()
            }
        }

        try {
            // Drops any earlier binding so that calling start() again does not bind the same use
            // cases twice.
            cameraProvider.unbindAll()
            cameraProvider.bindToLifecycle(
                lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA,
                preview, capture, analysis,
            )
            // imageCapture and bound are set only after binding succeeds; on failure both are
            // reset so capture() rejects requests.
            imageCapture = capture
            bound = true
            KLog.i("MotionCamera: camera bound")
        } catch (t: Throwable) {
            bound = false
            imageCapture = null
            KLog.e("MotionCamera: bind failed", t)
        }
    }

    /**
     * 拍一张静帧，并把 [motionFromMs] 到按下时刻之间缓存的帧写成动效片段。
     * [onStill] 在主线程收到静帧，[onClip] 在主线程收到片段路径（帧太少时为 null）。
     */
    fun takeMotion(
        motionFromMs: Long,
        onStill: (Bitmap) -> Unit,
        onClip: (String?) -> Unit,
        onError: () -> Unit,
    ) {
        // The still is taken out of the CaptureShot here; the clip path arrives separately and
        // later through onClip.
        capture(motionFromMs, { onStill(it.still) }, onError, onClip)
    }

    /**
     * 拍摄当前取景。摄像头未绑定或正在拍摄时调用 [onError]。
     */
    fun takeStill(onReady: (CaptureShot) -> Unit, onError: () -> Unit) {
        // A null start time skips the ring entirely and never invokes a clip callback.
        capture(null, onReady, onError)
    }

    /**
     * 拍一张静帧，并可同时从帧环把指定时刻起的帧写成动效片段。
     * @param motionFromMs 从这个 [SystemClock.elapsedRealtime] 起裁；null 则只拍静帧。
     */
    private fun capture(
        motionFromMs: Long?,
        onReady: (CaptureShot) -> Unit,
        onError: () -> Unit,
        onClip: ((String?) -> Unit)? = null,
    ) {
        val capture = imageCapture
        // Only one capture runs at a time; a request while busy fails at once, and this onError
        // runs synchronously on the caller's thread rather than through the handler.
        if (!bound || capture == null || busy) {
            KLog.e("MotionCamera: camera not ready")
            onError()
            return
        }
        // Set before takePicture so that stop() during the capture leaves the ring for the
        // callback to read.
        busy = true
        // The clip ends at the moment of the request, not when the image arrives. Example: a
        // request at 10000 with motionFromMs 8500 copies the frames stamped 8500 through 10000,
        // and frames added after 10000 are left out.
        val shotAtMs = SystemClock.elapsedRealtime() //拍摄瞬间
        capture.takePicture(
            io,
            object : ImageCapture.OnImageCapturedCallback() {
                override fun onCaptureSuccess(image: ImageProxy) {
                    val still = image.toUprightBitmap()
                    image.close()
                    // Still-only path: busy is reset on the main thread, and if stop() ran
                    // meanwhile, the ring clear that it skipped is done now.
                    if (motionFromMs == null) {
                        main.post {
                            busy = false
                            // 拍摄期间 stop() 没有清帧环，拍完补上。
                            if (!bound) ring.clear()
                            onReady(CaptureShot(still, null))
                        }
                        return
                    }
                    // The frames are copied right after the still, while the ring, which keeps
                    // trimming frames older than its window, still holds the requested range;
                    // these copies belong to this callback.
                    val frames = ring.copyBetween(motionFromMs, shotAtMs)
                    // The still is delivered before the clip is written, so the caller gets it
                    // without waiting; busy stays true until the clip is done.
                    main.post { onReady(CaptureShot(still, null)) }
                    // Runs on the io thread, so no new frames are analysed until the clip is
                    // written.
                    val path = writeClip(frames)
                    // 动效片段写完了，素材就没用了。
                    frames.forEach(Bitmap::recycle)
                    // Same order as the still-only path: reset busy, do the deferred ring clear,
                    // then deliver the path, which is null when there were fewer than two frames.
                    main.post {
                        busy = false
                        if (!bound) ring.clear()
                        onClip?.invoke(path)
                    }
                }

                // On failure neither onReady nor onClip is called; busy is reset on the main
                // thread so the next capture can proceed.
                override fun onError(exception: ImageCaptureException) {
                    KLog.e("MotionCamera: still capture failed", exception)
                    main.post {
                        busy = false
                        if (!bound) ring.clear()
                        onError()
                    }
                }
            },
        )
    }

    /** 把帧交给 [CutoutMotion] 写成动效片段；不足两帧返回 null。 */
    private fun writeClip(frames: List<Bitmap>): String? {
        // With zero or one frame no clip is written and onClip receives null; the caller still
        // recycles the frames.
        if (frames.size < 2) {
            KLog.i("MotionCamera: not enough frames (${frames.size})")
            return null
        }
        return CutoutMotion.write(context, frames)
    }

    private companion object {
        const val TAG = "MotionCamera"
    }
}
