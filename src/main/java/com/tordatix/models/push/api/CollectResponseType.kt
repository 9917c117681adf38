/*
 * Pins BaseResponse<Any> as the Gson parse type for collect replies.
 */
package com.tordatix.models.push.api

import com.tordatix.base.view.response.BaseResponse
import com.google.gson.reflect.TypeToken

class CollectResponseType : TypeToken<BaseResponse<Any>>() {
}
