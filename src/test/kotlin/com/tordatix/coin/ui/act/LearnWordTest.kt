package com.tordatix.coin.ui.act

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.coin.R
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.fg.MainFg
import com.tordatix.coin.utils.AiDecodeCache
import com.tordatix.utils.sp.spPutInt
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Learn a word from the home screen: the camera's photo is cut out, named by the proxy, saved and listed. */
@RunWith(RobolectricTestRunner::class)
class LearnWordTest {

    @get:Rule
    val backend = StandInHttpRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    private fun settle() = repeat(20) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }

    private fun started(): android.content.Intent? = shadowOf(app).nextStartedActivity

    @Test
    fun aPhotoFromTheCameraEndsAsASavedCardOnTheHomeList() {
        LitePal.initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        spPutInt("sp_constant.ABC", 3)
        // What the camera sees: a dark red square on white.
        File(app.filesDir, "fotoapparat/photo.jpg").apply { parentFile!!.mkdirs() }.outputStream().use { out ->
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                for (x in 30 until 90) for (y in 30 until 90) setPixel(x, y, Color.rgb(150, 0, 0))
            }.compress(Bitmap.CompressFormat.JPEG, 95, out)
        }

        val main = Robolectric.buildActivity(MainAct::class.java).setup().get()
        settle()
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFg>().single()
        home.onCameraButtonClick()   // to the camera page
        settle()
        home.onCameraButtonClick()   // takes the picture
        var preview: android.content.Intent? = null
        waitFor { started()?.also { preview = it } != null }
        assertEquals(PreviewCameraAct::class.java.name, preview!!.component?.className)

        AiDecodeCache.bean = null
        val cut = Robolectric.buildActivity(PreviewCameraAct::class.java, preview).setup().get()
        waitFor { AiDecodeCache.bean != null }
        val word = AiDecodeCache.bean!!.sourceWord!!
        cut.binding.ivCamera.performClick()
        var card: android.content.Intent? = null
        waitFor { shadowOf(cut).nextStartedActivity?.also { card = it } != null }
        assertEquals(CapImageAct::class.java.name, card!!.component?.className)

        val save = Robolectric.buildActivity(CapImageAct::class.java, card).setup().get()
        settle()   // the buttons come in before they are tapped
        save.binding.ivCamera.performClick()
        waitFor { save.isFinishing }
        assertEquals(listOf(word), LitePal.findAll(ClothesDB::class.java).map { it.sourceWord })
        val list = main.findViewById<RecyclerView>(R.id.rv_clothes)
        settle()
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        assertTrue((0 until list.childCount).any { list.getChildAt(it).findViewById<TextView>(R.id.tv_text_origin)?.text == word })
    }
}
