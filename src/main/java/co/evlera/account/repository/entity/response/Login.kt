/*
 * Parcelable list of main login entries, empty by default.
 */
package co.evlera.account.repository.entity.response

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Login(
    val main: List<String> = listOf(),
) : Parcelable
