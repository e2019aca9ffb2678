/*
 * Deprecated Parcelable holding a session id and its status, passable between Android components.
 */
package co.evlera.account.external.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Deprecated("사용하지 않음")
@Parcelize
data class IdentificationSession(
    val sessionId: String,
    val status: IdentificationSessionStatus,
) : Parcelable
