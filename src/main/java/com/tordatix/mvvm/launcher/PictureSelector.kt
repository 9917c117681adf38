/*
 * Connects the app's PictureRequest to the PictureSelector library and back. select builds the
 * library's gallery from the request, and its result listener turns each LocalMedia into a
 * PictureResponse. GlideImageEngine is the image engine the library calls to draw thumbnails,
 * covers and previews, and to pause or resume loading.
 */
package com.tordatix.mvvm.launcher

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tordatix.mvvm.launcher.bean.PictureRequest
import com.tordatix.mvvm.launcher.bean.PictureResponse

/**
 * Opens the PictureSelector album for a PictureRequest (selectType is its mime type: 0 all, 1
 * image, 2 video, 3 audio) and hands the picks to the callback; a cancelled pick calls nothing.
 * No crop engine is set, so cutPath is only filled for media the library itself cut.
 */
class PictureSelector {

    fun select(act: Context, pictureRequest: PictureRequest, result: (List<PictureResponse>) -> Unit) {
        // A max of 0 or less is raised to 1, which makes the pick single. For example, 1 gives
        // SINGLE, and 9 gives MULTIPLE with up to 9 items.
        val max = pictureRequest.selectMaxNum.coerceAtLeast(1)
        // Fully qualified because this class has the same name as the library's entry point.
        com.luck.picture.lib.basic.PictureSelector.create(act)
            .openGallery(pictureRequest.selectType)
            .setImageEngine(GlideImageEngine)
            .setSelectionMode(if (max > 1) SelectModeConfig.MULTIPLE else SelectModeConfig.SINGLE)
            .setMaxSelectNum(max)
            .isDisplayCamera(pictureRequest.isDisplayCamera)
            .isPreviewImage(!pictureRequest.isOnlyPreview)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(list: ArrayList<LocalMedia>) {
                    // realPath is preferred over path, and a null file name becomes an empty
                    // string.
                    result(list.map { media ->
                        PictureResponse(
                            media.realPath ?: media.path, media.fileName ?: "", media.size,
                            media.width, media.height, media.cutPath.takeIf { media.isCut },
                        )
                    })
                }

                override fun onCancel() {}
            })
    }

    /**
     * Grid cells and album covers are center-cropped to fill their view, while the sized load asks
     * Glide for exactly maxWidth by maxHeight.
     */
    private object GlideImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).centerCrop().into(imageView)
        }

        /**
         * Pausing and resuming act on the Glide requests tied to the given context.
         */
        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
