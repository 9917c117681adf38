package com.tordatix.utils.time

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeKtTest {

    @Test
    fun formatAndParseRoundTrip() {
        val text = "2024-03-05 14:07:09"
        val ms = time2Data(text, "yyyy-MM-dd HH:mm:ss")
        assertEquals(text, time2Format(ms, "yyyy-MM-dd HH:mm:ss"))
        assertEquals(text, ms.time2Format())
        assertEquals("03/05 14:07", time2Format(ms, "MM/dd HH:mm"))
    }

    @Test
    fun textThatDoesNotMatchThePatternGivesZero() {
        assertEquals(0L, time2Data("", "yyyy-MM-dd HH:mm:ss"))
        assertEquals(0L, time2Data("05/03", "yyyy-MM-dd"))
    }
}
