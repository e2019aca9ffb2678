package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.repository.entity.response.ConnectableIdentificationSessionResponse

/**
 * One-shot events of the agreement screen (AgreementViewModel.screenEvent).
 */
sealed class AgreementEvent {
    /** The terms could not be fetched for a network error: the screen offers a retry. */
    object RetryFetchingAgreement : AgreementEvent()

    /** An identification session was made: the screen opens its page. */
    data class IdentificationWebView(val response: ConnectableIdentificationSessionResponse) : AgreementEvent()

    /** The user's identification session of the service connection, as the server holds it. */
    data class IdentificationCompleted(val response: ConnectableIdentificationSessionResponse) : AgreementEvent()
}
