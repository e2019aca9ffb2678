/*
 * Bundles an Android Context with a user ID as one value.
 */
package co.evlera.account

import android.content.Context

internal data class CheckUpdatedTermsEvent(
    val context: Context,
    val userId: String
)
