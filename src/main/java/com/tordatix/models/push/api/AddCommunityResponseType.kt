/*
 * Gson type token for parsing the response to adding a community post.
 */
package com.tordatix.models.push.api

import com.tordatix.base.view.response.BaseResponse
import com.tordatix.models.push.response.CommunityPushResponse
import typetoken.ResponseTypeToken

class AddCommunityResponseType : ResponseTypeToken<BaseResponse<CommunityPushResponse>>()
