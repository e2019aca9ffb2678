/*
 * Bundles album detail state as read-only values; only isLoading lacks a default, so every caller
 * must pass it.
 */
package albumdetails

/**
 * Updates need copy, because every property is a val.
 */
data class AlbumDetailsUiState(
	val albumId: Long = -1,
	val isLoading: Boolean,
	val isOrderAsc: Boolean = false,
	val isShowTop: Boolean = false,
	val title: String = "",
	val countSelectionItems: Int = 0,
	val isDownloadable: Boolean = true,
)
