package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.AppInfo
import co.evlera.account.dto.ReceivedAdAgreementResult
import kotlinx.coroutines.flow.FlowCollector
import co.evlera.account.repository.entity.response.TermsAgreementResponse
import co.evlera.account.ui.scene.main.Event

internal class SignUpBySocialCollector(
    private val model: AgreementViewModel,
) : FlowCollector<List<TermsAgreementResponse>> {
    override suspend fun emit(value: List<TermsAgreementResponse>) {
        val receivedAdAgreementResult = ReceivedAdAgreementResult.from(value)
        // The ad-agreement screen appears only in the Evlera app and only when the terms yield a
        // result. Otherwise sign-up is reported as finished.
        if (AppInfo.isEvlera() && receivedAdAgreementResult != null) {
            model.showReceivedAdAgreement(receivedAdAgreementResult)
        } else {
            model.emitEvent(Event.SignUpBySocialSuccess)
        }
    }
}
