/*
 * Exercises the album repository and its use cases against the backend rule's server, with no
 * screens. Each test builds a NetworkStack and logs in through its data source with an account
 * token. It then builds an AlbumRepositoryImpl over that same data source and preferences. Paging
 * goes through AlbumPagingSource, just as a list would use it. The answers depend on which account
 * is signed in: fan2 sees media, while fan1 gets album_403.
 */
package co.evlera.zenvarex.album

import age.verification.BadRequest
import age.verification.Result
import album.paging.AlbumPagingSource
import androidx.paging.PagingSource
import app.album.usecase.ClearAlbumUseCase
import app.album.usecase.DeleteAlbumUseCase
import app.album.usecase.GetAlbumPageUseCase
import app.album.usecase.GetAlbumSectionUseCase
import app.media.data.AlbumRepositoryImpl
import app.model.AlbumOrder
import app.model.MediaItem
import app.usecase.NoParams
import co.evlera.zenvarex.core.network.dto.request.LoginRequest
import co.evlera.zenvarex.network.NetworkStack
import co.evlera.zenvarex.support.Backend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The album data a member reads and changes: sections with the "new" flag, pages, likes. */
@RunWith(RobolectricTestRunner::class)
class AlbumDataTest {
    @get:Rule val backend = Backend()

    /**
     * Fails the test at once unless the login returns Result.Success(Unit), so no later assertion
     * runs on a stack that is not logged in.
     */
    private fun NetworkStack.signIn(accountToken: String) = runBlocking {
        assertEquals(Result.Success(Unit), dataSource.logIn(LoginRequest("FCM", "push-1", accountToken)))
    }

    private fun NetworkStack.repository() = AlbumRepositoryImpl(dataSource, preferences)

    /**
     * Loads one refresh page of size 20. A null albumId turns the fourth argument into true and
     * loads the liked list; any other id gives null there. The error callback rethrows what it is
     * given, and the cast assumes a Page comes back.
     */
    private fun page(useCase: GetAlbumPageUseCase, albumId: Long?, key: String?) = runBlocking {
        AlbumPagingSource(AlbumOrder.ASC, useCase, albumId, true.takeIf { albumId == null }, 20) { throw it }
            .load(PagingSource.LoadParams.Refresh(key, 20, false)) as PagingSource.LoadResult.Page<String, MediaItem>
    }

    @Test fun sectionsMarkOnlyTheAlbumUpdatedSinceItWasWatched() = NetworkStack().use { stack ->
        stack.signIn("account-token-fan2")
        // The cast to Result.Success fails the test on any error result.
        val sections = runBlocking { GetAlbumSectionUseCase(stack.repository()).build(NoParams) } as Result.Success

        assertEquals(listOf("2026 Tour", "Behind the scenes"), sections.value.map { it.title })
        // The flags are flattened across both sections in order, so only the third album overall
        // carries the new flag.
        assertEquals(listOf(false, false, true), sections.value.flatMap { it.albums }.map { it.selected })
    }

    @Test fun memberPagesAnAlbumLikesAndUnlikes() = NetworkStack().use { stack ->
        stack.signIn("account-token-fan2")
        val pages = GetAlbumPageUseCase(stack.repository())

        // Album 1 holds 25 media: a full first page of 20, then 5 with no next key, with ids 101
        // to 125 in ascending order.
        val first = page(pages, 1L, null)
        val second = page(pages, 1L, first.nextKey)
        assertEquals(20, first.data.size)
        assertEquals(5, second.data.size)
        assertEquals(null, second.nextKey)
        assertEquals((101L..125L).toList(), (first.data + second.data).map { it.mediaId })

        val like = ClearAlbumUseCase(stack.repository())
        // ClearAlbumUseCase likes media here: after liking 101 and 125, the liked list (null
        // albumId) holds exactly those two.
        runBlocking { like.build(101L); like.build(125L) }
        assertEquals(listOf(101L, 125L), page(pages, null, null).data.map { it.mediaId })
        // DeleteAlbumUseCase removes a like: 101 drops out, while 125 stays and is still marked
        // liked.
        runBlocking { DeleteAlbumUseCase(stack.repository()).build(101L) }
        val liked = page(pages, null, null).data
        assertEquals(listOf(125L), liked.map { it.mediaId })
        assertTrue(liked.single().isLiked)
    }

    @Test fun nonMemberGetsNoMedia() = NetworkStack().use { stack ->
        stack.signIn("account-token-fan1")
        // The use case is called directly rather than through the paging source, so the failure
        // comes back as Result.Error instead of being rethrown.
        val result = runBlocking { GetAlbumPageUseCase(stack.repository()).build(GetAlbumPageUseCase.Params(albumId = 1L, limit = 20)) }

        assertEquals("album_403", ((result as Result.Error).throwable as BadRequest).errorCode)
    }
}
