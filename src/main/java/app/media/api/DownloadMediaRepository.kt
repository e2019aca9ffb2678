/*
 * The contract for saving photos and videos to the gallery. Each method reports success or failure
 * as a Result.
 */
package app.media.api

import age.verification.Result

/** Saves media to the device's gallery. */
interface DownloadMediaRepository {
    suspend fun downloadBase64Photo(dataUrl: String): Result<Unit>

    suspend fun downloadChatVideo(url: String, fileName: String, mimeType: String): Result<Unit>

    suspend fun downloadPhoto(url: String): Result<Unit>

    suspend fun downloadVideo(url: String, mimeType: String): Result<Unit>
}
