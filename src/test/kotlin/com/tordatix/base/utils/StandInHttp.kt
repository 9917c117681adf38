/*
 * JUnit rule that, before each test, starts a BackendStandIn, publishes its base URL through
 * BASE_URL_PROPERTY, and builds and initialises an HttpPlugin. After the test it stops the server
 * and clears the property.
 */
package com.tordatix.base.utils

import androidx.test.core.app.ApplicationProvider
import com.garletro.http.plugin.BASE_URL_PROPERTY
import com.garletro.http.plugin.HttpConfig
import com.garletro.http.plugin.HttpPlugin
import com.garletro.http.plugin.baseUrlSetting
import org.junit.rules.ExternalResource
import stubserver.BackendStandIn

/** Starts the backend stand-in for each test and points the app's HTTP layer at it. */
class StandInHttpRule : ExternalResource() {
    /**
     * Usable only once before has run; tests read it to script routes and to inspect recorded
     * requests.
     */
    lateinit var standIn: BackendStandIn
        private set

    override fun before() {
        standIn = BackendStandIn.start()
        // Must be set before the plugin below is built, which is what points the HTTP layer at the
        // running server instead of the configured address.
        System.setProperty(BASE_URL_PROPERTY, standIn.baseUrl)
        HttpPlugin(baseUrlSetting("https://api.app.example/"), HttpConfig(), true) {}
            .afterPrivacy(ApplicationProvider.getApplicationContext())
    }

    override fun after() {
        standIn.stop()
        System.clearProperty(BASE_URL_PROPERTY)
    }
}
