/*
 * Checks the HTTP layer end to end against a BackendStandIn server started once for the class. The
 * base-URL system property is set, HttpPlugin sets up the layer after privacy, and the CoreService
 * taken from HttpManager sends requests built with HttpUtils. Each call registers the common
 * headers, sends through one CoreService method, and parses the raw body with HttpManager's Gson
 * into a BaseResponse. A token saved with HttpConfig.addHeard after login reaches later calls
 * through those common headers.
 */
package com.tordatix.http

import androidx.test.core.app.ApplicationProvider
import com.garletro.http.plugin.BASE_URL_PROPERTY
import com.garletro.http.plugin.HttpPlugin
import com.garletro.http.plugin.baseUrlSetting
import com.google.gson.reflect.TypeToken
import com.tordatix.base.view.response.BaseResponse
import com.tordatix.core.api.CoreService
import com.tordatix.core.manager.CoreFactory
import com.tordatix.http.request.Request
import com.tordatix.http.request.addHeard
import com.tordatix.http.request.addParam
import com.tordatix.http.request.request
import com.tordatix.http.utils.asRequestBody
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Response
import stubserver.BackendStandIn

/** HttpPlugin sets the layer up from coin.baseUrl, and CoreService calls reach the stand-in and come back as BaseResponse. */
@RunWith(RobolectricTestRunner::class)
class HttpLayerTest {

    /**
     * Set in setUp from HttpManager.factory, which must be a CoreFactory or the cast throws.
     */
    private lateinit var service: CoreService

    @Before
    fun setUp() {
        // Points at this class's server before the plugin sets up the layer; stop() clears it
        // again.
        System.setProperty(BASE_URL_PROPERTY, standIn.baseUrl)
        HttpPlugin(baseUrlSetting("https://api.app.example/"), com.garletro.http.plugin.HttpConfig(), true) {}
            .afterPrivacy(ApplicationProvider.getApplicationContext())
        service = (HttpManager.factory as CoreFactory).getService()
    }

    /**
     * A POST carrying the device id and the package as params; without them, the activate call
     * gets code 100001 (see the failure test).
     */
    private fun device(path: String, id: String) = HttpUtils.post(path).addParam("device", id).addParam("pkg", "com.tordatix.coin")

    /**
     * Sends a request outside Request.execute and parses the result by hand. Reified T lets the
     * anonymous TypeToken keep BaseResponse<T>'s type argument for Gson.
     */
    private inline fun <reified T> call(request: Request, crossinline send: suspend CoreService.(Request) -> Response<ResponseBody>): BaseResponse<T> {
        // Like Request.execute: the common headers fill what the request has not set.
        HttpConfig.registerCommonHead { key, value -> if (!request.head.containsKey(key)) request.addHeard(key, value) }
        // Blocks on the suspend call; the !! fails the test when the response has no body, as
        // Retrofit gives for an error status.
        val body = runBlocking { service.send(request) }.body()!!.string()
        return HttpManager.gson.fromJson(body, object : TypeToken<BaseResponse<T>>() {}.type)
    }

    /**
     * Sends the path, headers and params as a request body through doBody, and reads the result as
     * a String.
     */
    private fun post(request: Request) = call<String>(request) { doBody(it.path, it.head, it.params.asRequestBody()) }

    @Test
    fun activatedDeviceLogsInAndReadsItselfWithItsToken() {
        // Activating returns the device id as its result.
        assertEquals("dev-1", post(device("user-info/active/device", "dev-1")).result)
        val login = post(device("user-info/login/device", "dev-1"))
        assertTrue(login.isSuccess)
        // What BasicInUtil.addToken does with the token.
        HttpConfig.addHeard("Authorization", login.result!!)
        // Relies on the Authorization header set above, since call copies HttpConfig's common
        // headers onto the request.
        val self = call<Map<String, Any?>>(HttpUtils.get("user-info/app/user/self")) { doGet(it.head, it.request) }
        assertTrue(self.isSuccess)
        // Gson reads the JSON result into a Map, so its string fields compare directly.
        assertEquals("DEVICE", self.result!!["loginType"])
        assertEquals("NONE", self.result!!["memberType"])
    }

    @Test
    fun failureCodesReachTheFailureBranches() {
        // A device id that was never activated cannot log in, and the backend's message comes back
        // through failedMsg.
        val notActive = post(device("user-info/login/device", "dev-unknown"))
        assertFalse(notActive.isSuccess)
        assertEquals("device is not activated", notActive.failedMsg())
        // With a token the backend does not know, the self call fails and reports isTimeOut.
        HttpConfig.addHeard("Authorization", "no-such-token")
        val self = call<Map<String, Any?>>(HttpUtils.get("user-info/app/user/self")) { doGet(it.head, it.request) }
        assertFalse(self.isSuccess)
        assertTrue(self.isTimeOut)
        // With neither the device nor the pkg param, the backend answers with code 100001.
        val missing = post(HttpUtils.post("user-info/active/device"))
        assertEquals("100001", missing.code)
    }

    companion object {
        /**
         * One server serves every test of the class; it is started before the first test and
         * stopped after the last.
         */
        private lateinit var standIn: BackendStandIn

        @BeforeClass @JvmStatic
        fun start() {
            standIn = BackendStandIn.start()
        }

        @AfterClass @JvmStatic
        fun stop() {
            standIn.stop()
            // Cleared so that test classes run after this one don't read this server's address.
            System.clearProperty(BASE_URL_PROPERTY)
        }
    }
}
