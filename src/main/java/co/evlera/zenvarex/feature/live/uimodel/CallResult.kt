/*
 * Parcelable pair of an id and a live flag, so it fits in a Bundle.
 */
package co.evlera.zenvarex.feature.live.uimodel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CallResult(
    val id: Long,
    val isLive: Boolean
) : Parcelable {
}
