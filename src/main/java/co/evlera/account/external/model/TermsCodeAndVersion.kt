/*
 * Parcelable pair of a nullable terms code and its version number.
 */
package co.evlera.account.external.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TermsCodeAndVersion(
    val termsCode: String?,
    val version: Int
) : Parcelable
