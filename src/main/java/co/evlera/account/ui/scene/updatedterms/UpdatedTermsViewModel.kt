/*
 * Drives the updated-terms screen: at creation it loads the terms state for the saved user id,
 * keeps it in a state flow and sends one-off screen events through a shared flow. Toggle and
 * select-all calls rewrite the agreement list in the Success state and recompute its two checked
 * flags. Submitting sends the agreements through the user repository, then turns the reply into an
 * alert event or an Error state. The mutating and submitting methods do nothing unless the current
 * state is Success, and onFinish reports the outcome through the global event handle.
 */
package co.evlera.account.ui.scene.updatedterms

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import co.evlera.account.AppInfo
import co.evlera.account.GlobalEvent
import co.evlera.account.GlobalEventHandle
import co.evlera.account.EvleraService
import co.evlera.account.dto.AgreementItem
import co.evlera.account.dto.ReceivedAdAgreementResult
import co.evlera.account.external.model.InvalidTokenException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.TermsAgreementRequest
import co.evlera.account.repository.entity.request.TermsAgreementsRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.updatedterms.UpdatedTermsEvent.Finish
import co.evlera.account.ui.scene.updatedterms.UpdatedTermsEvent.ShowAdAgreeResultAlert
import co.evlera.account.ui.scene.updatedterms.UpdatedTermsEvent.ShowTermsAgreementCompletedAlert
import co.evlera.account.ui.scene.updatedterms.UpdatedTermsEvent.ShowTermsRejectionAlert
import co.evlera.account.ui.scene.updatedterms.UpdatedTermsEvent.ShowTermsUpdateAlert
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class UpdatedTermsViewModel(
    handle: SavedStateHandle,
    userRepository: UserRepository = EvleraService.userRepository,
    localRepository: LocalRepository? = EvleraService.localRepository
) : BaseViewModel(userRepository, localRepository) {

    /**
     * When the saved state has no "userID" entry this is an empty string, and it is still passed
     * to the use case and to every update request.
     */
    private val userId: String = handle["userID"] ?: String()
    /**
     * Built once and invoked twice: at init through requestData and again on each
     * fetchUpdatedTerms call.
     */
    private val updateTermsUiStateUseCase = GetUpdateTermsUiStateUseCase(userRepository, userId)

    /**
     * No replay or extra buffer, so emit waits for current collectors and an event emitted while
     * nothing collects is lost.
     */
    private val mutableScreenEvent = MutableSharedFlow<UpdatedTermsEvent>()
    val screenEvent: SharedFlow<UpdatedTermsEvent> = mutableScreenEvent.asSharedFlow()

    /**
     * Stays Loading until the use case produces its first result.
     */
    private val uiState = MutableStateFlow<UpdatedTermsUiState>(UpdatedTermsUiState.Loading)
    val updatedTermsUiState: StateFlow<UpdatedTermsUiState> = uiState.asStateFlow()

    init {
        requestData()
    }

    /**
     * Drops items whose termsDocumentId is empty and keeps each agreed flag; three items with one
     * empty id give a request with two entries.
     */
    private fun List<AgreementItem>.toAgreementsRequest(): TermsAgreementsRequest =
        filter { it.termsDocumentId.isNotEmpty() }
            .map { TermsAgreementRequest(it.termsDocumentId, it.agreed) }
            .let(::TermsAgreementsRequest)

    private fun requestData() {
        viewModelScope.launch {
            updateTermsUiStateUseCase().collect {
                when {
                    // Only a Success with at least one agreement is stored and followed by the
                    // update alert; every other emission, such as an Error or an empty Success,
                    // emits Finish.
                    it is UpdatedTermsUiState.Success && it.agreements.isNotEmpty() -> {
                        updateState(it)
                        mutableScreenEvent.emit(ShowTermsUpdateAlert)
                    }

                    else -> mutableScreenEvent.emit(Finish)
                }
            }
        }
    }

    private fun updateState(state: UpdatedTermsUiState) {
        uiState.value = state
    }

    private suspend fun showAdAgreeResultAlert(result: ReceivedAdAgreementResult) {
        mutableScreenEvent.emit(
            ShowAdAgreeResultAlert(
                adTitle = result.adTitle,
                adAgreed = result.adAgreed,
                adAt = result.adAt,
                nightAdTitle = result.nightAdTitle,
                nightAdAgreed = result.nightAdAgreed,
                nightAdAt = result.nightAdAt,
            )
        )
    }

    /**
     * Not suspending, so it launches its own coroutine to emit.
     */
    private fun showTermsAgreementCompletedAlert() {
        viewModelScope.launch {
            mutableScreenEvent.emit(ShowTermsAgreementCompletedAlert)
        }
    }

    fun showTermsRejectionAlert() {
        viewModelScope.launch {
            mutableScreenEvent.emit(ShowTermsRejectionAlert)
        }
    }

    /**
     * Rejects by sending every agreement with agreed set to false. The state is read before
     * launch, so later toggles do not change this request.
     */
    fun submitReceiveAdReject() {
        val state = uiState.value as? UpdatedTermsUiState.Success ?: return
        viewModelScope.launch {
            val agreements = state.agreements.map { it.copy(agreed = false) }
            val request = agreements.toAgreementsRequest()
            userRepository.updateUpdatedTerms(userId, request).collect { networkResponse ->
                when (networkResponse) {
                    is NetworkResponse.Success -> {
                        // A missing ad-agreement list is treated as empty; a null result closes
                        // the screen, and unlike the accept path the ad alert here does not depend
                        // on the app.
                        val result = ReceivedAdAgreementResult.from(
                            networkResponse.body.receiveAdTermsAgreements ?: emptyList()
                        )
                        if (result != null) {
                            showAdAgreeResultAlert(result)
                        } else {
                            mutableScreenEvent.emit(Finish)
                        }
                    }

                    is NetworkResponse.ApiError,
                    is NetworkResponse.UnexpectedError -> {
                        // ApiError and UnexpectedError share the API error UI, but only ApiError
                        // carries its exception, which onFinish later inspects.
                        updateState(
                            UpdatedTermsUiState.Error(
                                error = UpdatedTermsError.ApiError.INSTANCE,
                                isCloseButtonVisible = true,
                                exception = (networkResponse as? NetworkResponse.ApiError)?.exception
                            )
                        )
                    }

                    is NetworkResponse.NetworkError -> {
                        updateState(
                            UpdatedTermsUiState.Error(
                                error = UpdatedTermsError.NetworkError.INSTANCE,
                                isCloseButtonVisible = true,
                                exception = null
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Reloads without the update alert: an empty Success closes the screen, and any other
     * emission, Error included, replaces the state.
     */
    fun fetchUpdatedTerms() {
        viewModelScope.launch {
            updateTermsUiStateUseCase().collect {
                when {
                    it is UpdatedTermsUiState.Success && it.agreements.isEmpty() ->
                        mutableScreenEvent.emit(Finish)

                    else -> updateState(it)
                }
            }
        }
    }

    fun onClickPolicyAgreementItem(item: AgreementItem) {
        val state = uiState.value as? UpdatedTermsUiState.Success ?: return
        val newIsAgreed = !item.agreed
        val agreements = state.agreements

        // Three cases, checked in order. Checking an unchecked sub agreement checks it and its
        // parent. Otherwise, an item without sub agreements, or any unchecked item, flips alone,
        // so unchecking a sub agreement leaves its parent checked. Unchecking a checked parent
        // unchecks it and every child whose parentTermsDocumentId matches.
        val updatedAgreements: List<AgreementItem> = when {
            // Agreeing to a sub agreement also agrees to its parent
            item.isSubAgreement && !item.agreed -> {
                agreements.map { current ->
                    if (item.parentTermsDocumentId == current.termsDocumentId || item == current) {
                        current.copy(agreed = true)
                    } else {
                        current
                    }
                }
            }

            !item.hasSubAgreement || !item.agreed -> {
                agreements.toMutableList().run {
                    // The slot is found by termsDocumentId and replaced with a copy of the passed
                    // item, not of the list element.
                    val index = indexOfFirst { it.termsDocumentId == item.termsDocumentId }
                    set(index, item.copy(agreed = newIsAgreed)); this
                }
            }

            // Withdrawing a parent agreement also withdraws its sub agreements
            else -> {
                agreements.map { current ->
                    if (item.termsDocumentId == current.parentTermsDocumentId || item == current) {
                        current.copy(agreed = false)
                    } else {
                        current
                    }
                }
            }
        }

        // With all-optional terms the confirm flag needs just one agreed item. Otherwise no
        // required item may be unagreed: required A agreed and optional B not gives true here but
        // false for allTermsChecked.
        val allTermsChecked = updatedAgreements.all { it.agreed }
        val requiredTermsAllChecked = if (state.isAllOptionalTerms) {
            updatedAgreements.any { it.agreed }
        } else {
            updatedAgreements.none { it.required && !it.agreed }
        }

        uiState.value = state.copy(
            agreements = updatedAgreements,
            allTermsChecked = allTermsChecked,
            requiredTermsAllChecked = requiredTermsAllChecked,
        )
    }

    /**
     * Reads the exception from the current Error state; with no Error state it is null and no
     * logout is forced.
     */
    fun onFinish(consentReceivedAd: Boolean) {
        viewModelScope.launch {
            val exception = (updatedTermsUiState.value as? UpdatedTermsUiState.Error)?.exception
            // An invalid token without a stored refresh token cannot be recovered
            val shouldForceLogout = exception is InvalidTokenException &&
                    localRepository?.getUserStore()?.refreshToken.isNullOrEmpty()
            // A null localRepository or user store makes the token lookup null, which
            // isNullOrEmpty treats as missing, so an InvalidTokenException then forces logout.
            GlobalEventHandle.emitEvent(
                event = GlobalEvent.OnCheckUpdatedTermsFinished(
                    consentReceivedAd = consentReceivedAd,
                    isRefreshTokenExpire = shouldForceLogout
                )
            )
        }
    }

    /**
     * Does nothing outside Success. When every term is optional, rejecting submits all agreements
     * as declined; otherwise it asks for confirmation through the rejection alert.
     */
    fun onReject() {
        (updatedTermsUiState.value as? UpdatedTermsUiState.Success)?.apply {
            if (isAllOptionalTerms) {
                submitReceiveAdReject()
            } else {
                showTermsRejectionAlert()
            }
        }
    }

    /**
     * Both flags follow the chosen value, which matches what the per-item rules give once every
     * item shares that value.
     */
    fun setAllAgreement(allAgreement: Boolean) {
        val state = uiState.value as? UpdatedTermsUiState.Success ?: return
        val agreements = state.agreements.map { it.copy(agreed = allAgreement) }
        updateState(
            state.copy(
                agreements = agreements,
                allTermsChecked = allAgreement,
                requiredTermsAllChecked = allAgreement
            )
        )
    }

    fun submitAcceptedAgreements() {
        // The Success state is captured before launch, so the request uses the agreements as they
        // were when submit was called.
        val state = uiState.value as? UpdatedTermsUiState.Success ?: return
        viewModelScope.launch {
            val request = state.agreements.toAgreementsRequest()
            userRepository.updateUpdatedTerms(userId, request).collect { networkResponse ->
                when (networkResponse) {
                    is NetworkResponse.Success -> {
                        val result = ReceivedAdAgreementResult.from(
                            networkResponse.body.receiveAdTermsAgreements ?: emptyList()
                        )
                        // The ad agreement result alert is shown only in the Evlera app;
                        // otherwise, or when there is no result, the generic completion alert is
                        // shown.
                        if (AppInfo.isEvlera() && result != null) {
                            showAdAgreeResultAlert(result)
                        } else {
                            showTermsAgreementCompletedAlert()
                        }
                    }

                    is NetworkResponse.ApiError,
                    is NetworkResponse.UnexpectedError -> {
                        updateState(
                            UpdatedTermsUiState.Error(
                                error = UpdatedTermsError.ApiError.INSTANCE,
                                isCloseButtonVisible = true,
                                exception = (networkResponse as? NetworkResponse.ApiError)?.exception
                            )
                        )
                    }

                    is NetworkResponse.NetworkError -> {
                        // A network failure hides the close button unless all terms are optional,
                        // while an API failure always shows it.
                        updateState(
                            UpdatedTermsUiState.Error(
                                error = UpdatedTermsError.NetworkError.INSTANCE,
                                isCloseButtonVisible = state.isAllOptionalTerms,
                                exception = null
                            )
                        )
                    }
                }
            }
        }
    }
}
