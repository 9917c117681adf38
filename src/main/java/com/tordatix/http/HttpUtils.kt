/*
 * Starts a Request for a path relative to the base URL: get sends params as a query, post and put
 * send the JSON set with addJson (or the params as JSON), delete sends params as a query.
 */
package com.tordatix.http

import com.tordatix.http.request.Request
import com.tordatix.http.request.RequestMode

object HttpUtils {
    fun get(path: String) = Request(RequestMode.GET, path)

    fun post(path: String) = Request(RequestMode.POST, path)

    fun put(path: String) = Request(RequestMode.PUT, path)

    fun delete(path: String) = Request(RequestMode.DELETE, path)
}
