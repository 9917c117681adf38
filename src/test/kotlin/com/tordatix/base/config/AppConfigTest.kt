package com.tordatix.base.config

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AppConfigTest {

    @Test
    fun defaultsUnlockNothing() {
        assertFalse(AppConfig.dev.isDebug)
        assertFalse(AppConfig.dev.isDebug())
        assertFalse(AppConfig.isAdSplashEnable())
        assertEquals("", AppConfig.topOn.splash)
    }

    @Test
    fun propertyAndGetterShapesShareOneValue() {
        val dev = DevConfig()
        dev.isDebug = true
        assertTrue(dev.isDebug())
        AppConfig.isAdSplashEnable = true
        assertTrue(AppConfig.isAdSplashEnable())
        AppConfig.isAdSplashEnable = false
        val bg = CustomBgConfig("#000000")
        AppConfig.customBgConfig = bg
        assertSame(bg, AppConfig.getCustomBgConfig())
        AppConfig.customBgConfig = null
    }
}
