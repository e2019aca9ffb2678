/*
 * Records an error-recovery entry on the QoE event, using a player exception's PeerNetworkError
 * extra when present, else its error code text.
 */
package com.naver.prismplayer.analytics.qoe

import ui.PlayerException

internal class ErrorRecovery(private val throwable: Throwable) : (Event) -> Unit {

    override fun invoke(qoe: Event) {
        if (throwable is PlayerException) {
            val extra = throwable.extras.firstOrNull { it.first == "PeerNetworkError" }?.second
            // A missing, non-string or empty extra falls back to the exception's code text.
            if (extra !is String || extra.isEmpty()) {
                qoe.errorRecovery(throwable.errorCodeText)
            } else {
                qoe.errorRecovery(extra)
            }
        } else {
            // Other throwables are wrapped with fromAnyCause so a code text can be read.
            qoe.errorRecovery(PlayerException.fromAnyCause(throwable).errorCodeText)
        }
    }
}
