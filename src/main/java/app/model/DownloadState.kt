/*
 * Models download progress as a sealed set of states, so a when over DownloadState can cover every
 * case without an else branch.
 */
package app.model

sealed class DownloadState {

    /**
     * downloadedItems defaults to 0, so Downloading(10) means ten items in total and none done
     * yet.
     */
    data class Downloading(val total: Int,
                            val downloadedItems: Int = 0) : DownloadState() {
        override fun toString(): String {
            return "Downloading(total=$total, downloadedItems=$downloadedItems)"
        }
    }

    data class CompleteWithError(val total:Int,
                                 val downloadedItems: Int,
                                 val failureItems: List<DownloadItem>,
                                 val ex: Throwable?) : DownloadState() {
        override fun toString(): String {
            return "CompleteWithError(total=$total, downloadedItems=$downloadedItems, failureItems=$failureItems, ex=$ex)"
        }
    }

    data class Complete(val total: Int) : DownloadState()
}
