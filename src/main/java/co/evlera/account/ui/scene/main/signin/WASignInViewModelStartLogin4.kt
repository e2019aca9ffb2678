/*
 * Collects each saved-user-info value and finishes login on the view model with that value's
 * fields.
 */
package co.evlera.account.ui.scene.main.signin

import co.evlera.account.domain.usecase.WASaveUserInfoData
import kotlinx.coroutines.flow.FlowCollector

internal class WASignInViewModelStartLogin4<T>(private val viewModel: WASignInViewModel) : FlowCollector<WASaveUserInfoData> {
    override suspend fun emit(value: WASaveUserInfoData) {
        // The saved data's serviceUserId becomes profileId, and the other flags and tokens pass
        // through by name, so each emitted value triggers one completeLogin call.
        viewModel.completeLogin(
            timeZoneUpdateRequired = value.timeZoneUpdateRequired,
            serviceConnected = value.serviceConnected,
            accessToken = value.accessToken,
            refreshToken = value.refreshToken,
            profileId = value.serviceUserId,
            agreementUpdateRequired = value.agreementUpdateRequired,
            adAgreementUpdateRequired = value.adAgreementUpdateRequired,
        )
    }
}
