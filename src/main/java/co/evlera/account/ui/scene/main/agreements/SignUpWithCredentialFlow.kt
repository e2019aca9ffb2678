/*
 * Adapts a flow of sign-up responses into a Flow<Unit> by wrapping each downstream collector in a
 * SignUpWithCredentialCollector bound to the view model.
 */
package co.evlera.account.ui.scene.main.agreements

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import co.evlera.account.repository.entity.response.SignUpResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse

internal class SignUpWithCredentialFlow(
    private val flow: Flow<NetworkResponse<SignUpResponse>>,
    private val model: AgreementViewModel
) : Flow<Unit> {
    /**
     * The source flow is collected only when this flow is collected.
     */
    override suspend fun collect(collector: FlowCollector<Unit>) =
        flow.collect(SignUpWithCredentialCollector(collector, model))
}
