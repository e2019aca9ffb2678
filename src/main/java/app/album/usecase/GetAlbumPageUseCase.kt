package app.album.usecase

import age.verification.Result
import app.media.api.MediaService
import app.model.AlbumOrder
import app.model.MediaItem
import app.model.PagingCursorData
import app.usecase.SuspendUseCase
import javax.inject.Inject

class GetAlbumPageUseCase @Inject constructor(
    private val albumRepository: MediaService,
) : SuspendUseCase<GetAlbumPageUseCase.Params, Result<PagingCursorData<MediaItem>>>() {

    /**
     * Params are forwarded field by field, so the null and zero defaults reach getMediasBy
     * unchanged.
     */
    override suspend fun build(arg:Params) = invoke(arg)

    /**
     * The cursor comes from an earlier page; null is sent when there is none.
     */
    data class Params(
        val order: AlbumOrder? = null,
        val albumId: Long? = null,
        val isLiked: Boolean? = null,
        val cursor: String? = null,
        val limit: Int = 0,
    )

    suspend operator fun invoke(params: Params) =albumRepository.getMediasBy(
        order = params.order,
        albumId = params.albumId,
        isLiked = params.isLiked,
        cursor = params.cursor,
        limit = params.limit
    )

}
