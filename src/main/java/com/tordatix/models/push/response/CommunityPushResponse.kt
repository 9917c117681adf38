/*
 * The reply to adding or publishing a post: the post's id.
 */
package com.tordatix.models.push.response

data class CommunityPushResponse(val id: String?)
