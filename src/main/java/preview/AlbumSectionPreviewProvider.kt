package preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import app.model.MediaStatus
import kotlinx.collections.immutable.persistentListOf
import model.AlbumEntity
import model.AlbumSection

/** One section with a published and a private album, for the album home previews. */
class AlbumSectionPreviewProvider : PreviewParameterProvider<List<AlbumSection>> {
    override val values = sequenceOf(
        listOf(
            AlbumSection(
                "Preview",
                persistentListOf(
                    AlbumEntity(1, "Published", "", false, MediaStatus.PUBLISHED),
                    AlbumEntity(2, "Private", "", true, MediaStatus.PRIVATE),
                ),
            ),
        ),
    )
}
