/*
 * Saves media to the device: it fetches or decodes the bytes, picks a MIME type and hands the
 * stream to the device data source. Network downloads unwrap Result.Success to get an InputStream
 * and pass Result.Error through unchanged. The base64 path decodes a data URL in memory without a
 * network call. Photos fall back to image/jpeg and videos to video/mp4 when no type is known.
 */
package app.media.data

import app.media.api.DownloadMediaRepository
import app.media.api.TokenService
import android.util.Base64
import age.verification.Result
import device.DeviceDataSource
import co.evlera.zenvarex.core.network.ZenvarexNetworkDataSource
import java.io.ByteArrayInputStream
import java.io.InputStream
import javax.inject.Inject

/**
 * Реализация [DownloadMediaRepository] для сохранения медиа на устройство.
 *
 * @param zenvarexNetworkDataSource сетевой источник данных.
 * @param deviceDataSource источник данных устройства.
 */
class DownloadMediaRepositoryImpl @Inject constructor(
    private val zenvarexNetworkDataSource: ZenvarexNetworkDataSource,
    private val deviceDataSource: DeviceDataSource
) : DownloadMediaRepository, TokenService {

    override suspend fun requestToken(auth: String): Result<Unit> = downloadBase64Photo(auth)

    override suspend fun revokeToken(auth: String): Result<Unit> = downloadPhoto(auth)

    override suspend fun downloadBase64Photo(dataUrl: String): Result<Unit> {
        // Данные изображения идут после первой запятой в data URL
        val bytes = Base64.decode(dataUrl.split(",")[1], Base64.DEFAULT)
        // A data URL with no comma makes the split index throw, and a malformed payload makes
        // Base64.decode throw, so neither case yields a Result.Error.
        val input = ByteArrayInputStream(bytes)

        // The type is read from the data URL itself, with image/jpeg as the fallback.
        val mimeType = deviceDataSource.getMimeTypeFromDataUrl(dataUrl, "image/jpeg")
        return deviceDataSource.saveImage(input, mimeType)
    }

    override suspend fun downloadChatVideo(
        url: String,
        fileName: String,
        mimeType: String,
    ): Result<Unit> =
        when (val result = zenvarexNetworkDataSource.getChatVideo(url, fileName)) {
            is Result.Success -> {
                val input: InputStream = result.data
                // An empty caller-supplied type becomes video/mp4; for example "" saves as
                // video/mp4, while "video/webm" is kept as given.
                val mimeType = mimeType.ifEmpty { "video/mp4" }

                deviceDataSource.saveVideo(input, mimeType)
            }

            is Result.Error -> Result.Error(result.error)
        }

    override suspend fun downloadPhoto(url: String): Result<Unit> =
        when (val result = zenvarexNetworkDataSource.getPhoto(url)) {
            is Result.Success -> {
                val input: InputStream = result.data
                // The type is derived from the url, with image/jpeg as the fallback, only after
                // the download has succeeded.
                val mimeType = deviceDataSource.getMimeType(url, "image/jpeg")
                deviceDataSource.saveImage(input, mimeType)
            }

            is Result.Error -> Result.Error(result.error)
        }

    override suspend fun downloadVideo(url: String, mimeType: String): Result<Unit> =
        when (val result = zenvarexNetworkDataSource.getVideo(url)) {
            is Result.Success -> {
                val input: InputStream = result.data
                // Same empty-type fallback as the chat video path, so "" is saved as video/mp4.
                val mimeType = mimeType.ifEmpty { "video/mp4" }
                deviceDataSource.saveVideo(input, mimeType)
            }

            is Result.Error -> Result.Error(result.error)
        }

}
