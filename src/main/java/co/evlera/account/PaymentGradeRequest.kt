/*
 * Fetches the payment grade for userId and hands each emitted response to PaymentGradeCollector
 * for the listener.
 */
package co.evlera.account

import co.evlera.account.external.EvleraAccountListener

suspend fun requestGetPaymentGrade(userId: String, listener: EvleraAccountListener.GetPaymentGradeListener) {
    EvleraService.userRepository
        .getPaymentGrade(userId)
        .collect(
            PaymentGradeCollector(listener)
        )
}
