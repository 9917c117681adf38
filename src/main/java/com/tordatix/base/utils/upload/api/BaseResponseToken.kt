/*
 * Captures the full generic type BaseResponse<String> so Gson can deserialize it.
 */
package com.tordatix.base.utils.upload.api

import com.google.gson.reflect.TypeToken
import com.tordatix.base.view.response.BaseResponse

class BaseResponseToken : TypeToken<BaseResponse<String>>()
