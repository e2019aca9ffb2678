/*
 * Parcelable response carrying a nullable list of display language strings.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SupportedLanguagesResponse(
    val display: List<String>?,
) : Parcelable
