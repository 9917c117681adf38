/*
 * Robolectric check that the feedback page shows its two labels. It gathers the text of every
 * TextView under the window's decor view once the main looper has settled.
 */
package com.tordatix.base.view.act

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The feedback page's boxes carry their own labels. */
@RunWith(RobolectricTestRunner::class)
class FeedActTest {

    /**
     * Depth-first walk. A TextView yields its own text, which for an EditText is its content and
     * not its hint. A ViewGroup concatenates its children's results in child order, and any other
     * view yields nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theDescriptionBoxIsLabelledAsTheDescription() {
        val page = Robolectric.buildActivity(FeedAct::class.java).setup().get()
        // Lets posted startup work run before the view tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(page.window.decorView).containsAll(listOf("问题描述", "联系方式")))
    }
}
