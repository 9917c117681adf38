/*
 * Carries the generic type BaseResponse<Boolean> so Gson can deserialize the word-check reply.
 */
package com.tordatix.models.push.utils

import com.tordatix.base.view.response.BaseResponse
import com.google.gson.reflect.TypeToken

class WordCheckResponseType : TypeToken<BaseResponse<Boolean>>()
