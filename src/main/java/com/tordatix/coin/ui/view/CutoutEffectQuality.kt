/*
 * Picks particle-count caps, birth-rate scales and a background-texture edge limit for the cutout
 * effect from a guess at how strong the device is. `resolve` runs `detectTier` and then hands the
 * resulting tier to `forTier`, which returns a fixed preset. `detectTier` reads memory figures,
 * the core count, the media performance class and lowercased build strings. It then walks an
 * ordered series of checks: substring hints first, then weak-hardware signals, then high-end
 * conditions, with `AVERAGE` as the fallback.
 */
package com.tordatix.coin.ui.view

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import java.util.Locale

/**
 * Cutout particle and texture caps per device performance tier.
 */
data class CutoutEffectQuality(
    val tier: Tier,
    val dustMaxParticles: Int,
    val lineMaxParticles: Int,
    val glowMaxParticles: Int,
    val lineBirthRateScale: Float,
    val glowBirthRateScale: Float,
    /** Max background texture edge (px). */
    val textureMaxEdgePx: Int,
) {
    enum class Tier {
        LOW,
        AVERAGE,
        HIGH,
    }

    companion object {
        @JvmStatic
        fun forTier(tier: Tier): CutoutEffectQuality =
            when (tier) {
                Tier.LOW ->
                    CutoutEffectQuality(
                        tier = tier,
                        dustMaxParticles = 30_000,
                        lineMaxParticles = 3_200,
                        glowMaxParticles = 50,
                        lineBirthRateScale = 0.65f,
                        glowBirthRateScale = 0.65f,
                        textureMaxEdgePx = 1080,
                    )

                Tier.AVERAGE ->
                    CutoutEffectQuality(
                        tier = tier,
                        dustMaxParticles = 60_000,
                        lineMaxParticles = 4_800,
                        glowMaxParticles = 180,
                        lineBirthRateScale = 0.85f,
                        glowBirthRateScale = 0.85f,
                        textureMaxEdgePx = 1440,
                    )

                // Full budget, no texture edge cap.
                Tier.HIGH ->
                    CutoutEffectQuality(
                        tier = tier,
                        dustMaxParticles = 120_000,
                        lineMaxParticles = 9_000,
                        glowMaxParticles = 400,
                        lineBirthRateScale = 1f,
                        glowBirthRateScale = 1f,
                        textureMaxEdgePx = 0,
                    )
            }

        @JvmStatic
        fun resolve(context: Context): CutoutEffectQuality {
            val tier = detectTier(context)
            return forTier(tier)
        }

        private fun detectTier(context: Context): Tier {
            // A safe cast yields null if the service is missing, and `memClass` then falls back to
            // 0.
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            val mi = ActivityManager.MemoryInfo()
            // If `am` is null or `getMemoryInfo` throws, `mi.totalMem` keeps its default of 0, so
            // `gbTotal` is 0; the `gbTotal > 0` guard below keeps that unknown value from counting
            // as weak.
            runCatching { am?.getMemoryInfo(mi) }
            val gbTotal = mi.totalMem / (1024.0 * 1024.0 * 1024.0)
            val memClass = am?.memoryClass ?: 0
            val cores = Runtime.getRuntime().availableProcessors().coerceAtLeast(1)
            // Below API 31 (S) the performance class is taken as 0, so the perf-class branch below
            // can never pass there.
            val perfClass = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Build.VERSION.MEDIA_PERFORMANCE_CLASS else 0

            val raw =
                buildString {
                    // The four build strings are space-joined and lowercased, so the hint lists
                    // match case-insensitively as plain substrings anywhere in the text.
                    append(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Build.SOC_MODEL.orEmpty() else "")
                    append(' ')
                    append(Build.HARDWARE.orEmpty())
                    append(' ')
                    append(Build.MANUFACTURER.orEmpty())
                    append(' ')
                    append(Build.MODEL.orEmpty())
                }.lowercase(Locale.ROOT)

            // Hint matches return before any memory check, so a LOW or MID hit decides the tier
            // regardless of RAM; checking MID before HIGH matters because a MID string such as
            // "snapdragon 855" also contains the HIGH hint "snapdragon 8".
            if (LOW_SOC_HINTS.any { raw.contains(it) }) return Tier.LOW
            if (MID_SOC_HINTS.any { raw.contains(it) }) return Tier.AVERAGE

            // Any single signal forces LOW; for example, with no `ActivityManager`, `memClass` is
            // 0, so `memClass <= 128` alone returns LOW.
            val weakAbi =
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
                    cores <= 4 ||
                    memClass <= 128 ||
                    (gbTotal > 0 && gbTotal <= 3.0)
            if (weakAbi) return Tier.LOW

            if (HIGH_SOC_HINTS.any { raw.contains(it) }) {
                // A HIGH hint alone is not enough; with 4 GiB total the device lands in AVERAGE.
                return if (gbTotal >= 5.5 && memClass >= 256) Tier.HIGH else Tier.AVERAGE
            }

            // Compares the media performance class against the S API level constant, so only
            // devices declaring at least that class get this shortcut.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && perfClass >= Build.VERSION_CODES.S) {
                if (gbTotal >= 6.0 && memClass >= 256) return Tier.HIGH
            }

            // For example, 8 cores, a `memClass` of 256 and 8 GiB give HIGH, while the same device
            // with 6 cores gives AVERAGE.
            return if (cores >= 8 && memClass > 192 && gbTotal >= 5.5) Tier.HIGH else Tier.AVERAGE
        }

        /** SoC / device substrings that always map to LOW. */
        private val LOW_SOC_HINTS =
            listOf(
                "sdm450",
                "sdm625",
                "sdm632",
                "sdm660",
                "sm4250",
                "sm4350",
                "mt676",
                "mt677",
                "helio p",
                "helio g35",
            )

        /** SoC substrings that always map to AVERAGE. */
        private val MID_SOC_HINTS =
            listOf(
                "sdm855",
                "sm8150",
                "kirin 980",
                "exynos 982",
                "snapdragon 855",
            )

        /**
         * Consulted only after the weak checks, so a HIGH hint on a device with 3 GiB still
         * returns LOW.
         */
        private val HIGH_SOC_HINTS =
            listOf(
                "sm8250",
                "sm8350",
                "sm8475",
                "sm8450",
                "sm8550",
                "sm8650",
                "snapdragon 865",
                "snapdragon 888",
                "snapdragon 8",
                "tensor g",
                "exynos 2100",
                "exynos 2200",
            )
    }
}
