/*
 * Writes each emitted agreement list straight into the view model's agreements state, replacing
 * the previous list as a whole.
 */
package co.evlera.account.ui.scene.main.agreements

import co.evlera.account.dto.AgreementItem
import kotlinx.coroutines.flow.FlowCollector

internal class AgreementViewModelGetTerms4(private val _viewModel: AgreementViewModel) :
    FlowCollector<List<AgreementItem>> {
    override suspend fun emit(value: List<AgreementItem>) {
        _viewModel.agreements.value = value
    }
}
