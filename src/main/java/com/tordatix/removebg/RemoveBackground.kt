/*
 * Removes an image's background on the device: an ONNX segmentation model predicts a mask, and the
 * mask becomes the alpha channel of a new bitmap. Both public entry points hold one lock and
 * convert hardware bitmaps to software ones. They then call runModel, which copies the model asset
 * to private storage if needed, reuses or creates a cached session, and scales the image to the
 * model's square input. predictMask turns the output into a square mask bitmap, and applyMask
 * scales it back to full size. The ISNet path also thresholds the mask and removes small stray
 * regions.
 */
package com.tordatix.removebg

import ai.onnxruntime.OnnxTensor
import ai.onnxruntime.OrtEnvironment
import ai.onnxruntime.OrtSession
import android.content.Context
import android.graphics.Bitmap
import android.os.SystemClock
import java.io.File
import java.nio.FloatBuffer
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 纯本地抠图。
 * 模型随 assets 附带，首次使用时复制到应用私有目录并校验大小，之后直接复用。
 * 优先使用 ISNet，失败时退到 U^2-Netp。
 * 只改 alpha 通道。
 */
object RemoveBackground {

    private const val TAG = "RemoveBackground"
    private const val ISNET_ASSET = "isnet_general_quant.onnx"
    private const val U2NETP_ASSET = "u2netp.onnx"
    /**
     * Exact byte sizes the copied model files must have; ensureModel reuses a file only on an
     * exact match.
     */
    private const val ISNET_BYTES = 44_348_381L
    private const val U2NETP_BYTES = 4_574_861L
    /**
     * Side lengths of the square inputs the models take.
     */
    private const val ISNET_SIZE = 1024
    private const val U2NETP_SIZE = 320
    /**
     * Raw values at or below ALPHA_LOW become transparent and values at or above ALPHA_HIGH become
     * opaque; between them the mapping is linear, e.g. 0.5 gives (0.5-0.08)/0.84 = 0.5.
     */
    private const val ALPHA_LOW = 0.08f
    private const val ALPHA_HIGH = 0.92f
    /**
     * A grid cell counts as foreground in component labelling when its refined alpha reaches this
     * value.
     */
    private const val COMPONENT_THRESHOLD = 0.25f
    /**
     * Components smaller than this fraction of the largest one are dropped, e.g. largest 400 cells
     * gives a minimum of 60.
     */
    private const val COMPONENT_KEEP_RATIO = 0.15f

    /**
     * centerNormalize selects the input scaling in bitmapToFloatBuffer; postProcess turns on
     * thresholding and component filtering in predictMask.
     */
    enum class ModelSpec(
        val assetName: String,
        val expectedBytes: Long,
        val inputSize: Int,
        val centerNormalize: Boolean,
        val postProcess: Boolean
    ) {
        ISNET(ISNET_ASSET, ISNET_BYTES, ISNET_SIZE, centerNormalize = true, postProcess = true),
        U2NETP(U2NETP_ASSET, U2NETP_BYTES, U2NETP_SIZE, centerNormalize = false, postProcess = false)
    }

    private val environment by lazy { OrtEnvironment.getEnvironment() }
    /**
     * Guards the two cached sessions; both public calls hold it for the whole run, so only one
     * inference runs at a time.
     */
    private val lock = Any()
    /**
     * Created on first use and then kept for the lifetime of the object.
     */
    private var qualitySession: OrtSession? = null
    private var fastSession: OrtSession? = null

    /** 去背景，返回带透明通道的 Bitmap。优先用 ISNet，失败时退到 U^2-Netp；都失败则抛异常。 */
    fun remove(context: Context, image: Bitmap): Bitmap = synchronized(lock) {
        val mainContext = context.applicationContext
        // getPixels cannot read a hardware bitmap, so such images are copied to ARGB_8888 first;
        // other bitmaps are used as they are.
        val source = softwareBitmap(image)
        try {
            // Any ISNet failure, from copying the model through inference, is caught and U2NETP is
            // tried; if that also fails, getOrThrow rethrows its exception.
            runCatching { runModel(mainContext, source, ModelSpec.ISNET) }
                .recoverCatching {
                    runModel(mainContext, source, ModelSpec.U2NETP)
                }
                .getOrThrow()
        } finally {
            // Only the copy made by softwareBitmap is recycled; the caller's bitmap is never
            // touched.
            if (source !== image) source.recycle()
        }
    }

    /** 只用 U^2-Netp 的快速档位。 */
    fun removeFast(context: Context, image: Bitmap): Bitmap = synchronized(lock) {
        val mainContext = context.applicationContext
        val source = softwareBitmap(image)
        try {
            // There is no fallback here, so any failure reaches the caller.
            runModel(mainContext, source, ModelSpec.U2NETP)
        } finally {
            if (source !== image) source.recycle()
        }
    }

    /**
     * Scales the source to the model's square input without keeping its aspect ratio, predicts the
     * mask, and applies it at the source's own resolution. Intermediate bitmaps are recycled
     * unless they are the source itself.
     */
    private fun runModel(context: Context, source: Bitmap, spec: ModelSpec): Bitmap {
        val totalStart = SystemClock.elapsedRealtime()
        val currentSession = getOrCreateSession(context, spec)
        val sessionMs = SystemClock.elapsedRealtime() - totalStart

        val preStart = SystemClock.elapsedRealtime()
        // scale returns the source itself when it already has the input size, hence the identity
        // checks in the finally blocks.
        val input = scale(source, spec.inputSize, spec.inputSize)
        try {
            val result = predictMask(currentSession, input, spec, preStart)
            try {
                val applyStart = SystemClock.elapsedRealtime()
                val output = applyMask(source, result.mask)
                val applyMs = SystemClock.elapsedRealtime() - applyStart
                val totalMs = SystemClock.elapsedRealtime() - totalStart

                // 诊断摘要，当前未输出
                String.format(
                    "[%s] src=%dx%d total=%dms (session=%dms pre=%dms infer=%dms post=%dms apply=%dms) raw=[%.3f..%.3f mean=%.3f] comp=%d/%d fg=%.1f%% solid=%.1f%%%s",
                    spec.name, source.width, source.height, totalMs, sessionMs,
                    result.preMs, result.inferMs, result.postMs, applyMs,
                    result.rawMin, result.rawMax, result.rawMean,
                    result.keptComponents, result.totalComponents,
                    result.fgRatio * 100f, result.solidRatio * 100f,
                    if (result.usedRawFallback) " [RAW_FALLBACK]" else ""
                )

                return output
            } finally {
                // The mask is created fresh by predictMask, and applyMask has already copied its
                // pixels, so it can be recycled here.
                if (result.mask !== source) result.mask.recycle()
            }
        } finally {
            if (input !== source) input.recycle()
        }
    }

    /**
     * The null check and the store are not atomic, so this relies on the callers holding lock.
     */
    private fun getOrCreateSession(context: Context, spec: ModelSpec): OrtSession =
        when (spec) {
            // If loading throws, the field stays null and the next call tries again.
            ModelSpec.ISNET -> qualitySession ?: loadSession(ensureModel(context, spec)).also { qualitySession = it }
            ModelSpec.U2NETP -> fastSession ?: loadSession(ensureModel(context, spec)).also { fastSession = it }
        }

    /**
     * A missing file has length 0, so it fails the size check and triggers a copy, just as a
     * truncated one does.
     */
    private fun ensureModel(context: Context, spec: ModelSpec): File {
        val target = File(context.filesDir, "remove-bg/${spec.assetName}")
        if (target.length() == spec.expectedBytes) return target

        target.parentFile?.mkdirs()
        // The asset is written under a .part name, so a partial write never takes the target's
        // name; the target is replaced only after the size check.
        val temporary = File(target.parentFile, "${spec.assetName}.part")
        context.assets.open(spec.assetName).use { input ->
            temporary.outputStream().use { input.copyTo(it) }
        }
        val copiedBytes = temporary.length()
        // The lazy message block deletes the temporary file before the IllegalStateException is
        // thrown.
        check(copiedBytes == spec.expectedBytes) {
            temporary.delete()
            "${spec.name} 模型不完整: $copiedBytes != ${spec.expectedBytes}"
        }
        // A stale target is deleted first because File.renameTo onto an existing file can fail,
        // depending on the filesystem.
        check(!target.exists() || target.delete()) {
            temporary.delete()
            "无法替换已有的 ${spec.name} 模型"
        }
        // If the rename fails, the bytes are copied over the target instead and the temporary file
        // is removed.
        if (!temporary.renameTo(target)) {
            temporary.copyTo(target, overwrite = true)
            temporary.delete()
        }
        return target
    }

    private fun loadSession(model: File): OrtSession {
        // Uses half the cores, clamped to 2..4: 8 cores give 4, 2 cores give 1 and then 2, 12
        // cores give 6 and then 4.
        val threads = max(2, min(4, Runtime.getRuntime().availableProcessors() / 2))
        // 诊断信息，当前未输出
        "初始化 ONNX Session: file=${model.name} bytes=${model.length()} threads=$threads"
        // use closes the options once createSession has returned.
        return OrtSession.SessionOptions().use { options ->
            options.setIntraOpNumThreads(threads)
            options.setOptimizationLevel(OrtSession.SessionOptions.OptLevel.ALL_OPT)
            options.addConfigEntry("mlas.disable_kleidiai", "1")
            environment.createSession(model.absolutePath, options)
        }
    }

    /**
     * Builds an NCHW tensor, runs the session, and reads the first output as a size×size plane. It
     * then produces an 8-bit alpha array, refined for ISNet and raw otherwise, and returns it as a
     * white mask bitmap together with statistics.
     */
    private fun predictMask(
        session: OrtSession,
        input: Bitmap,
        spec: ModelSpec,
        preStart: Long
    ): MaskResult {
        val size = spec.inputSize
        // Only the model's first input is fed.
        val inputName = session.inputNames.first()
        val tensorInput = bitmapToFloatBuffer(input, size, size, spec.centerNormalize)
        val shape = longArrayOf(1, 3, size.toLong(), size.toLong())
        val tensor = OnnxTensor.createTensor(environment, tensorInput, shape)

        val preMs = SystemClock.elapsedRealtime() - preStart
        val inferStart = SystemClock.elapsedRealtime()

        // The plane is taken out inside use, before the tensor and the run result are closed.
        val maskFs = tensor.use {
            session.run(mapOf(inputName to tensor)).use { output ->
                maskPlane(output[0].value)
            }
        }
        val inferMs = SystemClock.elapsedRealtime() - inferStart

        val postStart = SystemClock.elapsedRealtime()
        var rawMin = Float.MAX_VALUE
        // Starts at 0, which is safe because raw values are clamped to 0..1 below.
        var rawMax = 0f
        var rawSum = 0.0
        val rawAlpha = IntArray(size * size)
        val refined = FloatArray(rawAlpha.size)

        for (y in 0 until size) {
            val row = maskFs[y]
            val rowBase = y * size
            for (x in 0 until size) {
                val raw = row[x].coerceIn(0f, 1f)
                val refinedAlpha = when {
                    raw <= ALPHA_LOW -> 0f
                    raw >= ALPHA_HIGH -> 1f
                    else -> (raw - ALPHA_LOW) / (ALPHA_HIGH - ALPHA_LOW)
                }
                val index = rowBase + x
                // Keeps the unrefined value at 8 bits, e.g. 0.5 gives 127.5, which rounds to 128.
                rawAlpha[index] = (raw * 255f).roundToInt().coerceIn(0, 255)
                refined[index] = refinedAlpha
                if (raw < rawMin) rawMin = raw
                if (raw > rawMax) rawMax = raw
                rawSum += raw
            }
        }
        val rawMean = (rawSum / rawAlpha.size).toFloat()

        var totalComp = 0
        var keptComp = 0
        val pixels = IntArray(rawAlpha.size)
        val usedRawFallback: Boolean

        // With rawMax under 0.2, every refined value stays below about 0.143, which is under
        // COMPONENT_THRESHOLD, so filtering could find nothing; the raw mask is used instead.
        if (!spec.postProcess || rawMax < 0.2f) {
            rawAlpha.copyInto(pixels)
            usedRawFallback = false
        } else {
            val filtered = filterSmallComponents(refined, size, size)
            totalComp = filtered.totalComponents
            keptComp = filtered.keptComponents
            val keep = filtered.keepFull
            var refinedVisible = 0
            for (index in refined.indices) {
                // A null keep means at most one component was found and nothing is dropped.
                val value = if (keep == null || keep[index]) refined[index] else 0f
                pixels[index] = (value * 255f).roundToInt().coerceIn(0, 255)
                if (pixels[index] > 12) refinedVisible++
            }
            // If fewer than 16 pixels stay above 12 of 255, the refined mask counts as empty and
            // the raw mask replaces it.
            usedRawFallback = refinedVisible < 16
            if (usedRawFallback) rawAlpha.copyInto(pixels)
        }

        var visiblePixels = 0
        var solidPixels = 0
        // The colour channels are set to white; applyMask reads only the alpha byte.
        val argb = IntArray(pixels.size)
        for (index in pixels.indices) {
            val alpha = pixels[index]
            if (alpha > 12) visiblePixels++
            if (alpha > 128) solidPixels++
            argb[index] = (alpha shl 24) or 0x00FFFFFF
        }
        val mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        mask.setPixels(argb, 0, size, 0, 0, size, size)
        val postMs = SystemClock.elapsedRealtime() - postStart
        val totalPixels = size * size
        // Fractions over the mask's own grid, not over the source image.
        val fgRatio = visiblePixels / totalPixels.toFloat()
        val solidRatio = solidPixels / totalPixels.toFloat()
        return MaskResult(
            mask, preMs, inferMs, postMs, rawMin, rawMax, rawMean,
            totalComp, keptComp, fgRatio, solidRatio, usedRawFallback
        )
    }

    /**
     * The statistics travel with the mask for diagnostics; the component counts stay 0 on the raw
     * path.
     */
    data class MaskResult(
        val mask: Bitmap,
        val preMs: Long,
        val inferMs: Long,
        val postMs: Long,
        val rawMin: Float,
        val rawMax: Float,
        val rawMean: Float,
        val totalComponents: Int,
        val keptComponents: Int,
        val fgRatio: Float,
        val solidRatio: Float,
        val usedRawFallback: Boolean
    )

    /**
     * keepFull is null when every pixel is kept.
     */
    data class ComponentFilterResult(
        val keepFull: BooleanArray?,
        val totalComponents: Int,
        val keptComponents: Int
    )

    /**
     * Accepts output arrays of rank 2, 3 or 4 and peels leading dimensions by taking the first
     * element, e.g. [1][1][H][W] gives output[0][0]. Only the first batch and channel are used,
     * and row lengths are not checked here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun maskPlane(value: Any?): Array<FloatArray> {
        val output = value as? Array<*> ?: error("模型输出类型无法识别")
        val first = output.firstOrNull() ?: error("模型输出为空")
        if (first is FloatArray) return output as Array<FloatArray>

        val inner = first as? Array<*> ?: error("模型输出形状无法识别")
        val innerFirst = inner.firstOrNull() ?: error("模型输出为空")
        if (innerFirst is FloatArray) return inner as Array<FloatArray>

        val deepest = innerFirst as? Array<*> ?: error("模型输出形状无法识别")
        return deepest as Array<FloatArray>
    }

    /** NCHW float32，按通道拆成三个平面；centerNormalize 时减 128 再除以 256，否则除以 255。 */
    private fun bitmapToFloatBuffer(
        bitmap: Bitmap,
        width: Int,
        height: Int,
        centerNormalize: Boolean
    ): FloatBuffer {
        // The bitmap must already be width×height. Red 255 becomes (255-128)/256 ≈ 0.496 when
        // centerNormalize is set, and 1.0 otherwise.
        val plane = width * height
        val pixels = IntArray(plane)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val input = FloatBuffer.allocate(3 * plane)

        if (centerNormalize) {
            val mean = 128f
            val std = 256f
            for (index in pixels.indices) {
                val pixel = pixels[index]
                input.put(index, (((pixel shr 16) and 0xFF) - mean) / std)
                input.put(plane + index, (((pixel shr 8) and 0xFF) - mean) / std)
                input.put(2 * plane + index, ((pixel and 0xFF) - mean) / std)
            }
        } else {
            for (index in pixels.indices) {
                val pixel = pixels[index]
                input.put(index, ((pixel shr 16) and 0xFF) / 255f)
                input.put(plane + index, ((pixel shr 8) and 0xFF) / 255f)
                input.put(2 * plane + index, (pixel and 0xFF) / 255f)
            }
        }
        // The absolute puts leave the position at 0; rewind makes sure the tensor reads from the
        // start.
        input.rewind()
        return input
    }

    private fun scale(bitmap: Bitmap, width: Int, height: Int): Bitmap {
        if (bitmap.width == width && bitmap.height == height) return bitmap
        // filter=true gives bilinear scaling, for the model input and for the upscaled mask alike.
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    /** 把模型输出的 mask 贴回原图，只改 alpha；alpha 为 0 的像素整体清零。 */
    private fun applyMask(source: Bitmap, maskSmall: Bitmap): Bitmap {
        // Upscaling the mask with filtering smooths its edges at the source resolution.
        val mask = scale(maskSmall, source.width, source.height)
        try {
            val length = source.width * source.height
            val colors = IntArray(length)
            val alphas = IntArray(length)
            source.getPixels(colors, 0, source.width, 0, 0, source.width, source.height)
            mask.getPixels(alphas, 0, source.width, 0, 0, source.width, source.height)
            for (index in colors.indices) {
                val alpha = alphas[index].ushr(24)
                // Pixels with mask alpha 0 become fully zero; all others keep the source RGB, and
                // the mask alpha replaces the source alpha.
                colors[index] = if (alpha == 0) 0 else (colors[index] and 0x00FFFFFF) or (alpha shl 24)
            }
            return Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888).apply {
                setPixels(colors, 0, source.width, 0, 0, source.width, source.height)
                setHasAlpha(true)
            }
        } finally {
            if (mask !== maskSmall) mask.recycle()
        }
    }

    /**
     * Labels 4-connected foreground regions on a subsampled grid, drops those below
     * COMPONENT_KEEP_RATIO of the largest, dilates the kept cells by one cell, and maps the result
     * back to full resolution.
     */
    private fun filterSmallComponents(
        alpha: FloatArray,
        width: Int,
        height: Int
    ): ComponentFilterResult {
        // For ISNet's 1024 input the sample is 4, which gives a 256×256 grid.
        val sample = if (width >= 512) 4 else 2
        val gridWidth = width / sample
        val gridHeight = height / sample
        val cells = gridWidth * gridHeight
        // Label 0 means background or not yet visited; real labels start at 1.
        val labels = IntArray(cells)
        // A cell is labelled when it is enqueued, so it enters the queue at most once and cells
        // slots are enough.
        val queue = IntArray(cells)
        // Slot 0 is a placeholder, so sizes[label] holds the size of that label.
        val sizes = mutableListOf(0)
        var largestComponent = 0
        var nextLabel = 1

        fun isForeground(gridX: Int, gridY: Int): Boolean =
            alpha[gridY * sample * width + gridX * sample] >= COMPONENT_THRESHOLD

        for (y in 0 until gridHeight) {
            val row = y * gridWidth
            for (x in 0 until gridWidth) {
                val cell = row + x
                if (labels[cell] != 0 || alpha[y * sample * width + x * sample] < COMPONENT_THRESHOLD) continue

                var head = 0
                var tail = 1
                queue[0] = cell
                labels[cell] = nextLabel
                while (head < tail) {
                    val current = queue[head++]
                    val cy = current / gridWidth
                    val cx = current - cy * gridWidth
                    if (cx > 0) {
                        val neighbor = current - 1
                        if (labels[neighbor] == 0 && isForeground(cx - 1, cy)) {
                            labels[neighbor] = nextLabel
                            queue[tail++] = neighbor
                        }
                    }
                    if (cx + 1 < gridWidth) {
                        val neighbor = current + 1
                        if (labels[neighbor] == 0 && isForeground(cx + 1, cy)) {
                            labels[neighbor] = nextLabel
                            queue[tail++] = neighbor
                        }
                    }
                    if (cy > 0) {
                        val neighbor = current - gridWidth
                        if (labels[neighbor] == 0 && isForeground(cx, cy - 1)) {
                            labels[neighbor] = nextLabel
                            queue[tail++] = neighbor
                        }
                    }
                    if (cy + 1 < gridHeight) {
                        val neighbor = current + gridWidth
                        if (labels[neighbor] == 0 && isForeground(cx, cy + 1)) {
                            labels[neighbor] = nextLabel
                            queue[tail++] = neighbor
                        }
                    }
                }

                // tail equals the number of cells enqueued, which is the component's size.
                sizes += tail
                if (tail > largestComponent) largestComponent = tail
                nextLabel += 1
            }
        }

        val components = sizes.size - 1
        // With zero or one component there is nothing to drop.
        if (largestComponent == 0 || components <= 1) {
            return ComponentFilterResult(null, components, components)
        }

        val minSize = (largestComponent * COMPONENT_KEEP_RATIO).roundToInt().coerceAtLeast(1)
        val keepComponent = BooleanArray(sizes.size)
        var keptComponents = 0
        for (component in 1 until sizes.size) {
            if (sizes[component] >= minSize) {
                keepComponent[component] = true
                keptComponents += 1
            }
        }

        val keepGrid = BooleanArray(cells)
        for (y in 0 until gridHeight) {
            for (x in 0 until gridWidth) {
                val component = labels[y * gridWidth + x]
                if (component == 0 || !keepComponent[component]) continue
                // A 3×3 dilation keeps the cells next to a kept component, so its soft edges are
                // not cut off.
                for (dy in (y - 1).coerceAtLeast(0)..(y + 1).coerceAtMost(gridHeight - 1)) {
                    for (dx in (x - 1).coerceAtLeast(0)..(x + 1).coerceAtMost(gridWidth - 1)) {
                        keepGrid[dy * gridWidth + dx] = true
                    }
                }
            }
        }

        val keepFull = BooleanArray(width * height)
        for (y in 0 until height) {
            // coerceAtMost maps trailing pixels, when the size is not divisible by sample, onto
            // the last grid row or column.
            val sampleRow = (y / sample).coerceAtMost(gridHeight - 1) * gridWidth
            val row = y * width
            for (x in 0 until width) {
                keepFull[row + x] = keepGrid[sampleRow + (x / sample).coerceAtMost(gridWidth - 1)]
            }
        }
        return ComponentFilterResult(keepFull, components, keptComponents)
    }

    private fun softwareBitmap(image: Bitmap): Bitmap {
        if (image.config != Bitmap.Config.HARDWARE) return image
        // The copy is immutable, which is enough because it is only read.
        return image.copy(Bitmap.Config.ARGB_8888, false)
            ?: error("无法把硬件位图转成可推理的位图")
    }
}
