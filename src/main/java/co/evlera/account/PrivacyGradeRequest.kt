/*
 * Fetches the privacy grade for userId and hands each emitted response to PrivacyGradeCollector
 * for the listener.
 */
package co.evlera.account

import co.evlera.account.external.EvleraAccountListener

suspend fun requestGetPrivacyGrade(userId: String, listener: EvleraAccountListener.GetPrivacyGradeListener) {
    EvleraService.userRepository
        .getPrivacyGrade(userId)
        .collect(
            PrivacyGradeCollector(listener)
        )
}
