/*
 * Wraps a source flow so that each login result it emits passes through the social sign-up
 * collector, which turns the stream into a flow of ad-terms agreement lists.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.repository.entity.response.TermsAgreementResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class AgreementViewModelSignUpBySocialMapFlow(
    private val `$this$map`: Flow<Any>,
    private val `this$0`: AgreementViewModel,
    private val `$fetchAgreementResponse`: Ref.ObjectRef<String>,
    private val `$signUpBySocialResponse`: NetworkResponse<*>
) : Flow<List<TermsAgreementResponse>> {
    /**
     * Nothing runs until collect is called. Each collection wraps the caller's collector in a new
     * collector, so an exception it throws propagates out of this call.
     */
    override suspend fun collect(collector: FlowCollector<List<TermsAgreementResponse>>) {
        `$this$map`.collect(
            AgreementViewModelSignUpBySocialMapCollector(
                collector,
                `this$0`,
                `$fetchAgreementResponse`,
                `$signUpBySocialResponse`
            )
        )
    }
}
