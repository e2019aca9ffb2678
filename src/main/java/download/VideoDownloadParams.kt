/*
 * Holds video download settings: a storage threshold, a cover-image flag, whether a license is
 * required (true by default) and a preferred resolution defaulting to 720. It builds no query
 * string.
 */
package download

import androidx.annotation.IntRange

data class VideoDownloadParams(
    @IntRange(from = 0, to = 100)
    override val minStorageSpacePercentage: Int = 10,

    override val downloadCoverImage: Boolean = true,

    /**
     * 라이선스가 필요한 VOD인지 여부.
     */
    val licenseRequired: Boolean = true,

    val preferredResolution: Int = 720

) : DownloadParams {
    override fun toString(): String {
        return "VideoDownloadParams(minStorageSpacePercentage=$minStorageSpacePercentage, downloadCoverImage=$downloadCoverImage, licenseRequired=$licenseRequired, preferredResolution=$preferredResolution)"
    }
}
