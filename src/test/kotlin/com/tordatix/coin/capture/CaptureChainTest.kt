/*
 * Robolectric tests of the capture chain against one BackendStandIn started for the whole class.
 * setUp points HttpPlugin at it before each test and clears any scripted failures. picture and
 * photo build a 120×120 white image with a 60×60 dark red square and save it as a PNG. decode runs
 * DeepSeekUtil.aiDecode and reports which of its two callbacks fired. The tests cover the named
 * result, failures on the upload and proxy routes, background removal, and an album pick through
 * PictureSelector into CameraViewModel and PreviewBitmapCache.
 */
package com.tordatix.coin.capture

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.garletro.http.plugin.BASE_URL_PROPERTY
import com.garletro.http.plugin.HttpPlugin
import com.garletro.http.plugin.baseUrlSetting
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.tordatix.coin.bean.detail.AiDetailBean
import com.tordatix.coin.utils.DeepSeekUtil
import com.tordatix.coin.utils.PreviewBitmapCache
import com.tordatix.coin.utils.RemoveBgUtil
import com.tordatix.coin.vm.CameraViewModel
import com.tordatix.coin.vm.ShareVM
import com.tordatix.mvvm.launcher.PictureSelector
import com.tordatix.removebg.RemoveBackground
import com.tordatix.mvvm.launcher.bean.PictureRequest
import com.tordatix.utils.Utils
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.BackendStandIn

/**
 * The learn-a-word chain from the picture on: album pick to the preview cache, cut-out with the
 * stand-in models, upload and naming through the backend stand-in, and the failure paths.
 */
@RunWith(RobolectricTestRunner::class)
class CaptureChainTest {

    /**
     * A getter, so each use asks Robolectric for the current test's application.
     */
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun setUp() {
        Utils.init(app)
        // Set before the plugin is built, as in StandInHttpRule. Here the server outlives each
        // test, so only the plugin setup and the failures are redone per test.
        System.setProperty(BASE_URL_PROPERTY, standIn.baseUrl)
        HttpPlugin(baseUrlSetting("https://api.app.example/"), com.garletro.http.plugin.HttpConfig(), true) {}
            .afterPrivacy(app)
        // All tests share the one server, so failures scripted by an earlier test must not carry
        // over.
        standIn.routes.failures.clear()
    }

    /** A white picture with a dark red square in the middle, written as a PNG named [name]. */
    private fun picture(): Bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply {
        eraseColor(Color.WHITE)
        // Pixels 30 to 89 on both axes form a 60×60 square centred in the image, leaving the
        // corners white; the cut-out test relies on (5,5) being background and (60,60) being the
        // subject.
        for (x in 30 until 90) for (y in 30 until 90) setPixel(x, y, Color.rgb(150, 0, 0))
    }

    private fun photo(name: String): File =
        File(app.cacheDir, name).also { f -> f.outputStream().use { picture().compress(Bitmap.CompressFormat.PNG, 100, it) } }

    /** Runs the main looper until [done] or ten seconds have passed (network replies come from other threads). */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Returns the bean and whether the failure callback ran. If neither callback fires within ten
     * seconds, both stay at null and false.
     */
    private fun decode(path: String): Pair<AiDetailBean?, Boolean> {
        var bean: AiDetailBean? = null
        var failed = false
        DeepSeekUtil.aiDecode(path, failed = { failed = true }, success = { bean = it })
        waitFor { bean != null || failed }
        return bean to failed
    }

    @Test
    fun cutOutIsUploadedAndNamedByTheProxy() {
        ShareVM.nativeLanguage.value = "zh"
        ShareVM.targetLanguage.value = "en"
        val (bean, failed) = decode(photo("red_apple.png").path)
        assertEquals(false, failed)
        // The stand-in names the picture by its main colour, in the asked languages.
        assertEquals("红色" to "red", bean!!.sourceWord to bean.translatedWord)
    }

    @Test
    fun uploadOrProxyFailureReachesTheFailurePath() {
        // Failing only the upload route fails the chain; then failing only the proxy route does
        // too. Each time the result is no bean and the failure path.
        standIn.routes.failures["file-oss/cache/temp"] = 500
        assertEquals(null to true, decode(photo("cup.png").path))
        standIn.routes.failures.clear()
        standIn.routes.failures["gpt-llm-chat/deepseek/proxy/no-stream"] = 500
        assertEquals(null to true, decode(photo("cup.png").path))
    }

    @Test
    fun standInModelsCutTheSubjectOut() {
        // The white corner pixel (5,5) must become fully transparent, and the centre (60,60) in
        // the red square must stay opaque.
        val cut = RemoveBackground.remove(app, picture())
        assertEquals(0, Color.alpha(cut.getPixel(5, 5)))
        assertEquals(255, Color.alpha(cut.getPixel(60, 60)))
        var result: String? = null
        var failed = false
        // The path-based variant hands back the path of the written cut-out, which must exist as a
        // file.
        RemoveBgUtil.removeBg(photo("square.png").path, { failed = true }) { result = it }
        waitFor { result != null || failed }
        assertTrue(File(result!!).isFile)
    }

    @Test
    fun albumPickGoesToThePreviewCache() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val file = photo("album.png")
        val viewModel = CameraViewModel()
        // Cleared so that the width check below can only see a bitmap from this pick.
        PreviewBitmapCache.tempBitmap = null
        // The library ignores a second open within 600 ms of the clock's start.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 1_000)
        PictureSelector().select(activity, PictureRequest(1, false, 0)) {
            // The select callback decodes the picked file's realPath and passes the bitmap to
            // processAlbum.
            viewModel.processAlbum(BitmapFactory.decodeFile(it[0].realPath))
        }
        // What the library's own screen hands back when the user picks the file.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia.generateLocalMedia(file.path, "image/png")))
        waitFor { viewModel.processingResult.value != null }
        // Success is checked by identity. The cached bitmap keeps the picture's 120 px width, and
        // an album pick leaves no clip path.
        assertSame(CameraViewModel.ProcessResult.Success, viewModel.processingResult.value)
        assertEquals(120, PreviewBitmapCache.tempBitmap!!.width)
        assertNull(PreviewBitmapCache.getClipPath())
    }

    companion object {
        /**
         * Started before the first test and stopped after the last; stop also clears the base URL
         * property that setUp sets.
         */
        private lateinit var standIn: BackendStandIn

        @BeforeClass @JvmStatic
        fun start() {
            standIn = BackendStandIn.start()
        }

        @AfterClass @JvmStatic
        fun stop() {
            standIn.stop()
            System.clearProperty(BASE_URL_PROPERTY)
        }
    }
}
