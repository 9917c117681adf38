package host

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.AfterClass
import org.junit.Assume.assumeTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubserver.BackendStandIn
import java.io.File

/**
 * The host's part of starting the app (README "Start the app"); runs only with -Dhost=true.
 * Starts the backend stand-in, launches the manifest's launcher activity as a launcher would, lets
 * the main looper run, and for each screen reached saves target/host/<n>-<Activity>.png and prints
 * its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HostRun {

    companion object {
        private var backend: BackendStandIn? = null

        /** Before the app is created, so that its HttpPlugin takes the stand-in's address. */
        @BeforeClass
        @JvmStatic
        fun startBackend() {
            if (System.getProperty("host") != "true") return
            backend = BackendStandIn.start().also {
                System.setProperty("coin.baseUrl", "http://127.0.0.1:${it.port}/")
            }
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() {
            backend?.stop()
        }
    }

    @Test
    fun start() {
        assumeTrue(System.getProperty("host") == "true")
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val out = File("target/host").apply { mkdirs() }
        var n = 0
        while (intent != null && n < 10) {
            val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
            val act = Robolectric.buildActivity(cls, intent).setup().get()
            repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            val root = act.window.decorView
            val png = File(out, "${++n}-${cls.simpleName}.png")
            if (root.width > 0 && root.height > 0) {
                val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
                root.draw(android.graphics.Canvas(bmp))
                png.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("== ${cls.simpleName} -> $png")
            texts(root).forEach { println("   $it") }
            intent = shadowOf(act).nextStartedActivity
        }
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() && v.isShown }
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
