package com.tordatix.utils.sp

import androidx.test.core.app.ApplicationProvider
import com.tordatix.base.constant.CommonSPConstant
import com.tordatix.utils.Utils
import kvstore.KeyValueStore
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SpKtTest {

    @Before
    fun setUp() = Utils.init(ApplicationProvider.getApplicationContext())

    @Test
    fun unsavedKeysReadAsTheirDefaults() {
        assertEquals(false, spGetBoolean("b"))
        assertEquals(0, spGetInt("i"))
        assertEquals(0L, spGetLong("l"))
        assertEquals(0f, spGetFloat("f"), 0f)
        assertEquals("", spGetString("s"))
        assertEquals(true, "b".spGetBoolean(true))
        assertEquals("none", spGetString("s", "none"))
    }

    @Test
    fun valuesRoundTripAndRemoveRestoresTheDefault() {
        spPutBoolean("b", true); spPutInt("i", 7); spPutLong("l", Long.MAX_VALUE / 4)
        spPutFloat("f", 1.5f); spPutString("s", "zh")
        assertEquals(true, spGetBoolean("b"))
        assertEquals(7, spGetInt("i", 3))
        assertEquals(Long.MAX_VALUE / 4, spGetLong("l"))
        assertEquals(1.5f, spGetFloat("f"), 0f)
        assertEquals("zh", spGetString("s", "en"))
        "l".spPutLong(42L)
        assertEquals(42L, spGetLong("l"))
        "l".spRemove()
        assertEquals(5L, "l".spGetLong(5L))
    }

    @Test
    fun helpersShareTheStoreBaseSpUses() {
        spPutInt("shared", 9)
        assertEquals(9, KeyValueStore(CommonSPConstant.SP_NAME).getInt("shared", 0))
    }
}
