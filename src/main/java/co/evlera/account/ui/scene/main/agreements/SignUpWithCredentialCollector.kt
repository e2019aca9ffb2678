/*
 * Turns each sign-up network response into work on the agreement view model, then passes a Unit
 * downstream. A success saves the user id, builds an ad-agreement result and either routes to
 * email verification or emits a success event. Any other response is thrown as an exception, so
 * the downstream collector gets nothing for it.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.AppInfo
import co.evlera.account.defines.VerifyEmailNext
import co.evlera.account.dto.ReceivedAdAgreementResult
import co.evlera.account.exception.NetworkResponseException
import kotlinx.coroutines.flow.FlowCollector
import co.evlera.account.repository.entity.response.SignUpResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.scene.main.Event

internal class SignUpWithCredentialCollector(
    private val collector: FlowCollector<Unit>,
    private val model: AgreementViewModel
) : FlowCollector<NetworkResponse<SignUpResponse>> {
    override suspend fun emit(value: NetworkResponse<SignUpResponse>) {
        when (value) {
            is NetworkResponse.Success -> {
                // Saving is skipped when the view model returns no local repository.
                model.getLocalRepository()?.apply {
                    saveUserInformation(value.body.userId, null)
                }
                // A missing agreement list is passed as an empty list.
                val result = ReceivedAdAgreementResult.from(
                    value.body.receiveAdTermsAgreements ?: emptyList()
                )
                // Email verification runs only when the app is Evlera and a result was built from
                // the agreements.
                if (AppInfo.isEvlera() && result != null) { // verify email
                    model.goToVerifyEmail(result, VerifyEmailNext.SIGNUP_BY_CREDENTIAL)
                } else {
                    model.emitEvent(Event.SignUpWithCredentialSuccess)
                }
            }
            else -> {
                // Throwing skips the Unit emission below and ends collection with this error.
                throw NetworkResponseException(value)
            }
        }
        collector.emit(Unit)
    }
}
