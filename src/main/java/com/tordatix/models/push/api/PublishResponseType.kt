/*
 * Gson type token for parsing the response to publishing a community post.
 */
package com.tordatix.models.push.api

import com.tordatix.base.view.response.BaseResponse
import com.tordatix.models.push.response.CommunityPushResponse
import com.google.gson.reflect.TypeToken

class PublishResponseType : TypeToken<BaseResponse<CommunityPushResponse>>()
