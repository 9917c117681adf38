package com.tordatix.coin

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.tordatix.coin.ui.view.StrokeTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The resource package that build-res.sh links answers the ids of the hand-written R.java. */
@RunWith(RobolectricTestRunner::class)
class ResourcePackageTest {

    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.Theme_Coin)

    @Test
    fun inflatesTheCardLayoutWithItsStrokeTexts() {
        val root = LayoutInflater.from(context).inflate(R.layout.view_cap_image, null)
        assertEquals("layout/view_cap_image_0", root.tag)
        val word = root.findViewById<StrokeTextView>(R.id.tv_text_origin)!!
        word.text = "apple"
        word.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        word.layout(0, 0, word.measuredWidth, word.measuredHeight)
        word.draw(Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)))
        assertTrue(word.measuredWidth > 0)
        assertEquals("Word Snap", context.getString(R.string.app_name))
    }
}
