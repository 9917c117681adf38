/*
 * Gson type token for parsing a single community item's detail response.
 */
package com.tordatix.models.push.api

import com.tordatix.base.view.response.BaseResponse
import com.tordatix.models.push.response.CommunityItem
import com.google.gson.reflect.TypeToken

class GetDetailResponseType : TypeToken<BaseResponse<CommunityItem>>()
