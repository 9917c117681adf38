package kvstore

import androidx.test.core.app.ApplicationProvider
import com.tordatix.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KeyValueStoreTest {

    @Test
    fun valuesPersistAcrossInstancesOfTheSameNameOnly() {
        Utils.init(ApplicationProvider.getApplicationContext())
        KeyValueStore("a").apply { putBoolean("k", true); putInt("n", 3); putString("s", "x") }
        val again = KeyValueStore("a")
        assertEquals(true, again.getBoolean("k", false))
        assertEquals(3, again.getInt("n", 0))
        assertEquals("x", again.getString("s", ""))
        assertEquals(0, KeyValueStore("b").getInt("n", 0))
        again.remove("n")
        assertEquals(-1, KeyValueStore("a").getInt("n", -1))
    }
}
