/*
 * Request body for a community post: contentType and introduce are required, while the lists and
 * extParams default to null.
 */
package com.tordatix.models.push.request

data class CommunityRequest(
    /**
     * 内容
     */
    var contentType: String,

    var extParams: ExtParams? = null,
    var fileUrl: List<String>? = null,

    /**
     * url
     */
    var imageUrl: List<String>? = null,
    /**
     * 介绍
     */
    var introduce: String,

    var tag: List<String>? = null
)
