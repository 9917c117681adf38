/*
 * Pins BaseResponse<Any> as the Gson parse type for collection-removal replies.
 */
package com.tordatix.models.push.api

import com.tordatix.base.view.response.BaseResponse
import com.google.gson.reflect.TypeToken

class DeleteCollectResponseType : TypeToken<BaseResponse<Any>>() {
}
