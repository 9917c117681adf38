/*
 * Uploads a reply's picture for ComplaintDetailAct and resumes its continuation with the address,
 * or with "" when the upload failed, which the caller takes as a failed upload.
 */
package com.tordatix.models.complaint.act

import com.tordatix.base.utils.upload.api.ComplaintUploadImage
import kotlinx.coroutines.CancellableContinuation

internal suspend fun uploadImageTask(imagePath: String, continuation: CancellableContinuation<String>) {
    ComplaintUploadImage.upload(imagePath) { url ->
        if (continuation.isActive) continuation.resumeWith(Result.success(url.orEmpty()))
    }
}
