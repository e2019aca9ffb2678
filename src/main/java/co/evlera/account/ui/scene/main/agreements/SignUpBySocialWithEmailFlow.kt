/*
 * Wraps a flow of sign-up responses as a Flow<Unit>. Each collection collects the source through a
 * new SignUpBySocialWithEmailCollector, so every success emits one Unit to the collector and
 * failures are thrown.
 */
package co.evlera.account.ui.scene.main.agreements

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import co.evlera.account.repository.entity.response.SignUpResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse

internal class SignUpBySocialWithEmailFlow(
    private val source: Flow<NetworkResponse<SignUpResponse>>,
    private val model: AgreementViewModel,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        source.collect(
            SignUpBySocialWithEmailCollector(
                downstream = collector,
                model = model,
            )
        )
    }
}
