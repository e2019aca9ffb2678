/*
 * Parcelable token check result: expiry, refresh-needed flag and nullable service user id.
 */
package co.evlera.account.external.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TokenValidation(
    val expiresIn: Int,
    val refreshRequired: Boolean,
    val serviceUserId: String?,
) : Parcelable
