package com.tordatix.coin.ui.act

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.utils.StandInHttpRule
import com.tordatix.coin.R
import com.tordatix.coin.bean.detail.AiDetailBean
import com.tordatix.coin.databinding.DialogEditNameBinding
import com.tordatix.coin.db.ClothesDB
import com.tordatix.coin.ui.fg.MainFg
import com.tordatix.coin.utils.AiDecodeCache
import com.tordatix.dialog.CommonBindDialog
import com.tordatix.utils.sp.spPutInt
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Learn words from the home screen: each camera photo is cut out, named by the proxy, saved and listed.
 * Real pictures need the NATIVE graphics mode (as the host run uses).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** Puts what the camera sees: a [colour] square on white. */
    private fun photo(colour: Int) =
        File(app.filesDir, "fotoapparat/photo.jpg").apply { parentFile!!.mkdirs() }.outputStream().use { out ->
            Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888).apply {
                eraseColor(Color.WHITE)
                for (x in 30 until 90) for (y in 30 until 90) setPixel(x, y, colour)
            }.compress(Bitmap.CompressFormat.JPEG, 95, out)
        }

    /** Takes the picture from the home, has the proxy name its cut-out and opens the card page; returns the proxy's answer. */
    private fun capture(home: MainFg, rename: String? = null): AiDetailBean {
        home.onCameraButtonClick()   // to the camera page
        settle()
        home.onCameraButtonClick()   // takes the picture
        var preview: android.content.Intent? = null
        waitFor { started()?.also { preview = it } != null }
        assertEquals(PreviewCameraAct::class.java.name, preview!!.component?.className)

        AiDecodeCache.bean = null
        val cut = Robolectric.buildActivity(PreviewCameraAct::class.java, preview).setup().get()
        waitFor { AiDecodeCache.bean != null }
        val answer = AiDecodeCache.bean!!
        cut.binding.ivCamera.performClick()
        var card: android.content.Intent? = null
        waitFor { shadowOf(cut).nextStartedActivity?.also { card = it } != null }
        assertEquals(CapImageAct::class.java.name, card!!.component?.className)

        val save = Robolectric.buildActivity(CapImageAct::class.java, card).setup().get()
        settle()   // the buttons come in before they are tapped
        // The card's dotted backdrop is a gradient from top to bottom, not one flat colour.
        val dots = save.binding.dotsView
        val backdrop = Bitmap.createBitmap(dots.width, dots.height, Bitmap.Config.ARGB_8888).also { dots.draw(Canvas(it)) }
        assertNotEquals(backdrop.getPixel(0, dots.height / 4), backdrop.getPixel(0, dots.height * 3 / 4))
        if (rename != null) {
            save.binding.llEditRename.performClick()
            settle()
            @Suppress("UNCHECKED_CAST")
            val dialog = save.supportFragmentManager.fragments.filterIsInstance<CommonBindDialog<*>>().single() as CommonBindDialog<DialogEditNameBinding>
            dialog.binding.nameEditText.setText(rename)
            dialog.binding.confirmButton.performClick()
            settle()
        }
        save.binding.ivCamera.performClick()
        waitFor { save.isFinishing }
        return answer
    }

    @Test
    fun twoPhotosFromTheCameraEndAsTwoSavedCardsOnTheHomeList() {
        LitePal.initialize(app)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        spPutInt("sp_constant.ABC", 3)

        val main = Robolectric.buildActivity(MainAct::class.java).setup().get()
        settle()
        val home = main.supportFragmentManager.fragments.filterIsInstance<MainFg>().single()
        photo(Color.rgb(150, 0, 0))
        val red = capture(home, rename = "apple")
        photo(Color.rgb(0, 0, 160))
        val blue = capture(home)

        // The proxy names each picture from what it shows, with a translation.
        assertTrue(red.sourceWord != blue.sourceWord && red.translatedWord != blue.translatedWord)
        assertTrue(listOf(red, blue).all { !it.translatedWord.isNullOrEmpty() })
        // The renamed card is saved under its new name.
        val cards = LitePal.findAll(ClothesDB::class.java)
        assertEquals(listOf("apple", blue.sourceWord), cards.map { it.sourceWord })
        assertEquals(listOf(red.translatedWord, blue.translatedWord), cards.map { it.translatedWord })
        val list = main.findViewById<RecyclerView>(R.id.rv_clothes)
        settle()
        list.measure(0, 0); list.layout(0, 0, 1080, 5000)
        val shown = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.tv_text_origin)?.text?.toString() }
        assertTrue(shown.containsAll(listOf("apple", blue.sourceWord)))
    }
}
