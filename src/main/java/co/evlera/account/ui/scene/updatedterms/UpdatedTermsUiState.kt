/*
 * Represents the updated-terms screen as one of three states: Loading, Success with the agreements
 * and their check flags, or Error with an optional exception and a close-button flag.
 */
package co.evlera.account.ui.scene.updatedterms

import co.evlera.account.dto.AgreementItem

internal sealed interface UpdatedTermsUiState {
    object Loading : UpdatedTermsUiState
    data class Success(
        val isAllOptionalTerms: Boolean,
        val agreements: List<AgreementItem> = listOf(),
        val allTermsChecked: Boolean,
        val requiredTermsAllChecked: Boolean,
    ) : UpdatedTermsUiState

    data class Error(
        val error: UpdatedTermsError,
        val exception: Exception?,
        val isCloseButtonVisible: Boolean,
    ) : UpdatedTermsUiState
}
