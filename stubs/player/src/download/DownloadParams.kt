// STAND-IN for the player SDK's core: what every download request tells.
package download

interface DownloadParams {
    /** The share of the storage (0..100) that must stay free. */
    val minStorageSpacePercentage: Int
    val downloadCoverImage: Boolean
}
