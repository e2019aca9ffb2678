/*
 * Handles each sign-up response of the social-with-email flow. On success it stores the user id
 * locally, then either shows the ad-agreement screen or emits the success event, and finally
 * passes Unit downstream. Any other response is thrown as a NetworkResponseException.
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

internal class SignUpBySocialWithEmailCollector(
    private val downstream: FlowCollector<Unit>,
    private val model: AgreementViewModel,
) : FlowCollector<NetworkResponse<SignUpResponse>> {
    override suspend fun emit(value: NetworkResponse<SignUpResponse>) {
        when (value) {
            is NetworkResponse.Success -> {
                val pid = value.body.userId
                // Saving is skipped when the local repository is null, and the email is stored as
                // null here.
                model.getLocalRepository()
                    ?.saveUserInformation(pid = pid, email = null)
                // A missing agreement list is treated as empty so that from always gets a list,
                // though its result may still be null.
                val receiveAdTerms = value.body.receiveAdTermsAgreements ?: emptyList()
                val receivedAdAgreementResult = ReceivedAdAgreementResult.from(receiveAdTerms)
                if (AppInfo.isEvlera() && receivedAdAgreementResult != null) {
                    model.showReceivedAdAgreement(
                        receivedAdAgreementResult,
                        VerifyEmailNext.SIGNUP_BY_CREDENTIAL,
                    )
                } else {
                    model.emitEvent(Event.SignUpBySocialWithEmailSuccess)
                }
                // Unit is emitted only after the screen or event, in both branches.
                downstream.emit(Unit)
            }

            else -> throw NetworkResponseException(value)
        }
    }
}
