/*
 * Declares the HTTP calls the core layer makes through Retrofit. Each method fixes one request
 * shape: form fields, a raw body, query maps, multipart parts, or a Range header. Headers come per
 * call as maps. Methods taking @Url go straight to that address, while @Path methods resolve
 * against the base URL. The suspend methods return the raw ResponseBody inside a nullable
 * Response, so callers check status and parse it themselves. download instead returns a Call that
 * the caller must execute or enqueue.
 */
package com.tordatix.core.api

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

// Retrofit rejects wildcard parameter types, so Map<String, Any> must stay Map<String, Object>
@JvmSuppressWildcards
interface CoreService {

    /**
     * Because encoded = true, the path text is inserted without percent-escaping, so a path such
     * as a/b/c keeps its slashes. Each params value is sent as a form field in its string form.
     */
    @POST("{path}")
    @FormUrlEncoded
    suspend fun doPost(@Path(value = "path", encoded = true) path: String,
                       @HeaderMap headers: HashMap<String, String>,
                       @FieldMap params: HashMap<String, Any>): Response<ResponseBody>

    @PUT
    suspend fun doPut(@Url path: String,
                      @HeaderMap headers: HashMap<String, String>,
                      @Body body: RequestBody): Response<ResponseBody>

    @DELETE
    suspend fun doDelete(@Url path: String,
                         @HeaderMap headers: HashMap<String, String>,
                         @QueryMap maps: Map<String, Any>): Response<ResponseBody>

    @Streaming
    @GET
    suspend fun doGet(@HeaderMap headers: HashMap<String, String>, @Url url: String): Response<ResponseBody>

    @Multipart
    @POST
    suspend fun upload(@Url url: String,
                       @HeaderMap headers: HashMap<String, String>,
                       @QueryMap maps: Map<String, Any>,
                       @PartMap files: Map<String, RequestBody>): Response<ResponseBody>

    @POST("{path}")
    @Streaming
    suspend fun doBody(@Path(value = "path", encoded = true) path: String,
                       @HeaderMap headers: HashMap<String, String>,
                       @Body body: RequestBody): Response<ResponseBody>

    @Streaming
    @GET
    fun download(@Header("RANGE") start: String, @Url url: String): Call<ResponseBody>

}
