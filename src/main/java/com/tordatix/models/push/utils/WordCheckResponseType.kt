/*
 * Carries the generic type BaseResponse<Boolean> so Gson can deserialize the word-check reply.
 */
package com.tordatix.models.push.utils

import com.tordatix.base.view.response.BaseResponse
import typetoken.ResponseTypeToken

class WordCheckResponseType : ResponseTypeToken<BaseResponse<Boolean>>()
