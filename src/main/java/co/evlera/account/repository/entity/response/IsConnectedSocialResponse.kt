/*
 * Parcelable connection status with two optional emails; nothing has a default, and
 * idpEmailUserExists is the only nullable flag.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IsConnectedSocialResponse(
    val connected: Boolean,
    val email: String?,
    val idpEmailProvided: Boolean,
    val idpEmail: String?,
    val idpEmailUserExists: Boolean?,
) : Parcelable
