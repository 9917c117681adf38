/*
 * Starts a Request for a path relative to the base URL: get sends params as a query, post and put
 * send the JSON set with addJson (or the params as JSON), delete sends params as a query.
 */
package com.tordatix.http

import com.tordatix.http.request.Request
import com.tordatix.http.request.RequestMode
import com.tordatix.http.request.addHeard

object HttpUtils {
    fun get(path: String) = request(RequestMode.GET, path)

    fun post(path: String) = request(RequestMode.POST, path)

    fun put(path: String) = request(RequestMode.PUT, path)

    fun delete(path: String) = request(RequestMode.DELETE, path)

    /** Starts with the common headers (the login token among them), so a request sent through its own service carries them too. */
    private fun request(@RequestMode type: Int, path: String) =
        Request(type, path).apply { HttpConfig.registerCommonHead { key, value -> addHeard(key, value) } }
}
