/*
 * A closed set of Parcelable series outcomes, each carrying only the id of the affected series.
 */
package co.evlera.zenvarex.feature.podcast.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Because it is sealed, a when that covers both cases needs no else branch.
 */
sealed interface SeriesResult : Parcelable {
    @Parcelize
    data class SeriesDeleted(
        val seriesId: Long
    ) : SeriesResult {
    }

    @Parcelize
    data class UpdateStatus(
        val seriesId: Long
    ) : SeriesResult {
    }

}
