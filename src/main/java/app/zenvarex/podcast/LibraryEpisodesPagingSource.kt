package app.zenvarex.podcast

import age.verification.Result
import app.model.PodcastEpisode
import G4.t0_2
import G4.v0_2
import Tk.S_2
import podcast.usecases.GetLibraryEpisodesUseCase

class LibraryEpisodesPagingSource(
    private val includeHidden: Boolean,
    private val getLibraryEpisodesUseCase: GetLibraryEpisodesUseCase,
    private val handleError: (Throwable) -> Unit,
) : t0_2<String, PodcastEpisode>() {

    override suspend fun h(params: t0_2.a_2<String>): t0_2.b_2<String, PodcastEpisode> {
        val result = getLibraryEpisodesUseCase.execute(
            GetLibraryEpisodesUseCase.Params(
                includeHidden,
                params.a(),
                pageSize
            )
        )

        return when (result) {
            is Result.Success -> {
                val response = result.value
                // An empty before or next value becomes null, so a blank string counts the same as
                // no page in that direction.
                t0_2.b_2.c_2(
                    response.dataList,
                    response.beforeValue.takeIf { !it.isNullOrEmpty() },
                    response.nextValue.takeIf { !it.isNullOrEmpty() }
                )
            }

            is Result.Error -> {
                // The error goes to handleError and is also returned, so both see the same
                // failure.
                handleError(result.throwable)
                t0_2.b_2.a_2(result.throwable)
            }
        }
    }

    // Refresh key taken from the pages around the anchor position
    override fun f(state: v0_2<String, PodcastEpisode>): String? {
        return state.f()?.let {
            val closest = state.d(it.toInt())
            val i = S_2.i3(state.h(), closest)
            val j = S_2.b3(state.h(), i - 1)
            j?.D() ?: S_2.b3(state.h(), i)?.I()
        }
    }

    companion object {
        /**
         * Every request asks for 20 items, whether or not hidden episodes are included.
         */
        private const val pageSize = 20
    }
}
