/*
 * Declares a suspend Retrofit call that posts one multipart file part to a URL and header map
 * supplied by the caller, and returns the raw response for the caller to parse.
 */
package com.tordatix.base.utils.upload.api

import com.tordatix.core.api.CoreService
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface ComplaintService : CoreService {

    @Multipart
    @POST
    suspend fun upload(
        @Url url: String,
        @HeaderMap headers: HashMap<String, String>,
        @Part file: MultipartBody.Part,
    ): Response<ResponseBody>
}
