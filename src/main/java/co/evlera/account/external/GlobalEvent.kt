/*
 * Defines a sealed set of events routed by GlobalEventHandle, whose one case reports the result
 * flags of an updated-terms check.
 */
package co.evlera.account.external

import androidx.annotation.Keep

@Keep
sealed interface GlobalEvent {
    data class OnCheckUpdatedTermsFinished(
        val consentReceivedAd: Boolean,
        val isRefreshTokenExpire: Boolean,
    ) : GlobalEvent {
        override fun toString(): String {
            return "OnCheckUpdatedTermsFinished(consentReceivedAd=$consentReceivedAd, isRefreshTokenExpire=$isRefreshTokenExpire)"
        }
    }
}
