package co.evlera.account.ui.scene.main.termsagreement

import co.evlera.account.model.WAAgreementType

/**
 * The terms screen's state: nothing yet (updated terms load silently), loading, the terms with
 * their checks, or an error with its retry.
 */
sealed interface WATermsAgreementUiState {
    data object None : WATermsAgreementUiState

    data object Loading : WATermsAgreementUiState

    data class Success(
        val allChecked: Boolean,
        val terms: List<WAAgreementTerm>,
        val isSignUpType: Boolean,
        val type: WAAgreementType,
        val isNextButtonLoading: Boolean = false,
        val showBack: Boolean = isSignUpType,
    ) : WATermsAgreementUiState {
        val agreementType: WAAgreementType get() = type
    }

    data class Error(val retry: () -> Unit) : WATermsAgreementUiState
}
