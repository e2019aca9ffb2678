/*
 * Immutable value holding the podcast player screen's series, episode, like, speed, network error
 * and dialog state; changes come as copies.
 */
package podcast.player

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import app.pip.PlayerSource

/**
 * All fields have defaults, so PodcastPlayerState() builds an empty state; isLiked adds null
 * beside true and false.
 */
data class PodcastPlayerState(
    val isLoading:Boolean = false,
    val seriesId:Long=0L,
    val seriesName:String="",
    val playTime:Long=0,
    val releasedTime:Long=0,
    val episodeName:String="",
    val tags:ImmutableList<String> = persistentListOf(),
    val isLiked:Boolean?=null,
    val isEpisodeDeleted:Boolean = false,
    val playbackSpeed: PlaybackSpeed = PlaybackSpeed.Normal,
    val isNetworkError: Boolean = false,
    val playerSource: PlayerSource = PlayerSource.None,
    val episodeId: Long = -1,
    val dialogState:PlayerDialogState = PlayerDialogState.None,
)
