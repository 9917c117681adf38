package com.tordatix.models.push.vm

import com.tordatix.base.view.response.BaseResponse
import com.google.gson.reflect.TypeToken

// 工具类：用于Gson解析BaseResponse<Any>泛型
class BaseResponseTypeToken : TypeToken<BaseResponse<Any>>()
