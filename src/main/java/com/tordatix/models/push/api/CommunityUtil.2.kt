/*
 * Uploads local images, optionally checks each uploaded URL, builds an image-type community
 * request, lets the caller adjust it, and passes it with the callbacks to
 * CommunityUtil.addCommunity.
 */
package com.tordatix.models.push.api

import com.tordatix.log.KLog
import com.tordatix.models.push.request.CommunityRequest
import com.tordatix.models.push.utils.CommunityUpLoadImgUtil

/**
 上传图片并发布到社区
 @param actionCommunityRequest 修改请求，返回 null 时使用原请求
 @param imagePaths 图片路径
 @param isCheckImage 是否检测图片
 @param imageFailed 图片检测失败，参数为图片序号（从 1 开始）
 @param introduce 介绍
 @param tag 标签
 @param success 发布成功
 @param failed 发布失败
 */
private suspend fun extractedImage(
    actionCommunityRequest: ((communityRequest: CommunityRequest) -> CommunityRequest?)? = null,
    imagePaths: List<String>,
    isCheckImage: Boolean = true,
    imageFailed: (imageIndex: Int) -> Unit,
    introduce: String?,
    tag: String,
    isPublic: Boolean, // 是否发布到社区
    success: (() -> Unit)? = null,
    failed: () -> Unit
) {
    // Any throwable from the upload, the check, the caller's action or addCommunity ends in the
    // catch below, which logs and calls failed.
    try {
        val images = mutableListOf<String>()
        // 添加图片
        if (imagePaths.isNotEmpty()) {
            val imageUrls = CommunityUpLoadImgUtil.uploadImages(filePaths = imagePaths)
            // Checking stops at the first rejected URL: if the third is rejected, imageFailed gets
            // 3, and nothing is published, with failed not called.
            if (isCheckImage && imageUrls.isNotEmpty()) {
                for (index in imageUrls.indices) {
                    val isChecked = CheckImgUtil.checkImage(imageUrl = imageUrls[index])
                    if (!isChecked) {
                        imageFailed.invoke(index + 1)
                        return
                    }
                }
            }
            images.addAll(imageUrls)
        }
        // An empty image list is sent as null, and a blank tag as null rather than a one-element
        // list.
        var communityRequest = CommunityRequest(
            shareContentType = "IMAGE",
            images = images.ifEmpty { null },
            introduce = introduce,
            tag = tag.ifBlank { null }?.let { listOf(it) }
        )
        if (actionCommunityRequest != null) {
            // A null result from the action keeps the request built above.
            communityRequest = actionCommunityRequest(communityRequest) ?: communityRequest
        }
        CommunityUtil.addCommunity(communityRequest = communityRequest, isPublic = isPublic, success= success, failed = failed)
    } catch (e: Throwable) {
        KLog.i("图片压缩失败")
        failed.invoke()
    }
}
