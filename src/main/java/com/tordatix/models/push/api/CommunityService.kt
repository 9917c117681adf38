/*
 * Declares the DELETE call that removes a collection, sending a map body and a caller-built header
 * map and returning the raw response.
 */
package com.tordatix.models.push.api

import com.tordatix.core.api.CoreService
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.HeaderMap
import okhttp3.ResponseBody
import retrofit2.Response

interface CommunityService : CoreService {
    @HTTP(hasBody = true, method = "DELETE", path = "community-info/collection/remove")
    suspend fun deleteCollect(
        @Body body: Map<String, Int>,
        @HeaderMap headers: HashMap<String, String>,
    ): Response<ResponseBody>

}
