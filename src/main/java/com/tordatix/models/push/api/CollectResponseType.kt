/*
 * Pins BaseResponse<Any> as the Gson parse type for collect replies.
 */
package com.tordatix.models.push.api

import com.tordatix.base.view.response.BaseResponse
import reflect.ResponseTypeToken

class CollectResponseType : ResponseTypeToken<BaseResponse<Any>>() {
}
