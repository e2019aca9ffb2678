/*
 * Downloads a list of items one after another and reports progress as a Flow of DownloadState. The
 * inner flow runs each item through the chat or the regular downloader and emits the item paired
 * with its Result. The map step counts successes and collects failed items into local variables.
 * onStart emits the starting progress and onCompletion emits the final outcome. These counters are
 * created once per buildObservable call, so every collection of the returned Flow shares them.
 */
package app.album.usecase

import age.verification.Result
import app.model.DownloadItem
import app.model.DownloadState
import app.usecase.ObservableUseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

class DownloadMediasUseCase @Inject constructor(
    private val downloadMediaUseCase: DownloadMediaUseCase,
    private val downloadChatMediaUseCase: DownloadChatMediaUseCase,
) : ObservableUseCase<DownloadMediasUseCase.Params, DownloadState>() {

    data class Params(
        val isChatMedia: Boolean,
        val startFrom: Int = 0,
        val downloadItems: List<DownloadItem>
    )

    override fun buildObservable(arg: Params): Flow<DownloadState> {
        val startFrom = arg.startFrom
        val downloadItems = arg.downloadItems
        /**
         * Items already done before this call count toward the total, e.g. startFrom 3 with 5
         * items gives total 8, and progress starts at 3.
         */
        val total = startFrom + downloadItems.size
        var currentDownloaded = arg.startFrom
        var throwable: Throwable? = null
        val errorItems = mutableListOf<DownloadItem>()

        return flow {
            downloadItems
                .forEach {
                    val result =
                        if (arg.isChatMedia) downloadChatMediaUseCase.buildSuspend(it) else downloadMediaUseCase.buildSuspend(
                            it
                        )

                    emit(it to result)
                }
        }
            .buffer()
            .map<Pair<DownloadItem, Result<Unit>>, DownloadState> { (downloadItem, result) ->
                when (result) {
                    is Result.Success -> {
                        currentDownloaded++
                        DownloadState.Downloading(total, currentDownloaded)
                    }

                    is Result.Error -> {
                        // Only the most recent error's throwable is kept; earlier ones are
                        // overwritten.
                        throwable = result.throwable

                        errorItems.add(downloadItem)
                        // A failure still emits progress, but without advancing the count.
                        DownloadState.Downloading(total, currentDownloaded)
                    }
                }
            }
            .onStart {
                emit(DownloadState.Downloading(total, currentDownloaded))
            }
            .onCompletion {
                // An empty error list means every item succeeded; otherwise the partial count and
                // the failed items are reported.
                when {
                    errorItems.isEmpty() -> {
                        emit(DownloadState.Complete(total))
                    }

                    else -> {
                        emit(
                            DownloadState.CompleteWithError(
                                total = total,
                                downloadedItems = currentDownloaded,
                                failureItems = errorItems,
                                ex = throwable
                            )
                        )
                    }
                }
            }
    }
}
