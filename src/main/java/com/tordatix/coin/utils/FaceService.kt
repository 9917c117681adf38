package com.tordatix.coin.utils

import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

/** Uploads one file as the multipart part "file" to a path under the base URL. */
interface FaceService {
    @Multipart
    @POST("{path}")
    suspend fun upload(
        @Path(value = "path", encoded = true) path: String,
        @HeaderMap headers: HashMap<String, String>,
        @Part file: MultipartBody.Part,
    ): Response<ResponseBody>
}
