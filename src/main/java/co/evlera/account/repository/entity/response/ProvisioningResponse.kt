/*
 * Parcelable signup and language configuration where every field has a default, so an omitted
 * value becomes false, zero, an empty nested object or null.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ProvisioningResponse(
    val allowedKidsSignUp: Boolean = false,
    val minAgeToSignUp: Int = 0,
    val supportedLanguages: SupportedLanguages = SupportedLanguages(),
    val authMethods: AuthMethods = AuthMethods(),
    val timeZoneRequired: Boolean = false,
    val signUpByParentUrl: String? = null,
) : Parcelable
