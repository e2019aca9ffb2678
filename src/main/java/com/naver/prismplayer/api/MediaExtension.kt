/*
 * Rebuilds Media copies with replaced audio tracks or a filled-in ad request, and pairs an ApiInfo
 * uri with its hmac.
 */
package com.naver.prismplayer.api

import android.net.Uri
import com.naver.prismplayer.ApiConfig.ApiInfo
import com.naver.prismplayer.Media
import com.naver.prismplayer.api.playinfo.adSystemOf
import app.media.AudioTrack
import app.media.MediaAdRequest
import app.util.PlaybackUriSet

inline fun <reified T : AudioTrack> Media.upsert(upsert: (T?) -> T?): Media {
    val resUpserts = tracks.upsert<T>(upsert)
    return toBuilder().tracks(resUpserts).build()
}

// Replaces every track of type T by the result of upsert, or appends upsert(null) when there is none.
inline fun <reified T : AudioTrack> List<AudioTrack>.upsert(upsert: (T?) -> T?): List<AudioTrack> {
    val targetTracks = filterIsInstance<T>()
    // With no T present, a non-null upsert(null) is appended at the end, and a null result returns
    // the list unchanged.
    if (targetTracks.isEmpty()) {
        return upsert.invoke(null)?.let {
            plus(it)
        } ?: this
    }

    val changedTrackList = mutableListOf<T?>()
    targetTracks.forEach {
        changedTrackList += upsert.invoke(it)
    }

    // Originals are removed by equality and the non-null results appended, so [A, T1, B] becomes
    // [A, B, T1'], and a null result drops that track.
    val resTracks = toMutableList()
    targetTracks.forEach { resTracks.remove(it) }
    resTracks.addAll(changedTrackList.mapNotNull { it })
    return resTracks
}

inline fun <reified T : AudioTrack> Media.filterIsInstance(): List<T> {
    return tracks.filterIsInstance<T>()
}

fun Media.overrideAdRequestIfEmpty(adSystem: String?, adTagUri: String?): Media {
    // Only a non-empty adTagUri fills an absent or empty request, and a non-empty request is kept.
    if (!adTagUri.isNullOrEmpty() && (adRequest == null || adRequest?.isEmpty == true)) {
        return this.toBuilder().adRequest(MediaAdRequest(adSystem.adSystemOf(), adTagUri)).build()
    }
    return this
}

/**
 * Yields null when uri equals Uri.EMPTY.
 */
fun ApiInfo.toHmacUri() = uri.takeIf { it != Uri.EMPTY }?.let {
    PlaybackUriSet(it, hmac)
}
