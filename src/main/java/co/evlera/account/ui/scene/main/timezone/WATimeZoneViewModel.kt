/*
 * Runs the time zone step reached from social sign-up, service connection or sign-in. The route,
 * read once from the saved state, chooses the branch onNext takes. A repository stream fills in
 * the starting zone, which the picker sheet and the overseas toggle then edit in place. Three
 * StateFlows expose the zone, the picker sheet and the close-confirmation dialog, and only this
 * class can write to them. Social sign-up carries the chosen values forward to terms agreement,
 * while the other two flows save them first and move on only after the save succeeds.
 */
package co.evlera.account.ui.scene.main.timezone

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.model.WAAgreementType
import co.evlera.account.model.WATimeZoneType
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.WATimeZoneRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.component.timezone.WAUserTimeZoneUiState
import co.evlera.account.ui.component.timezone.bottomsheet.WATimeZonePickerBottomSheetState
import co.evlera.account.ui.scene.main.WARoute
import co.evlera.account.ui.scene.main.signup.model.WATimeZone
import co.evlera.account.ui.scene.main.timezone.analytics.WAInduceCountryAnalytics
import co.evlera.account.ui.scene.main.timezone.analytics.WAInduceCountryAnalyticsAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The default arguments come from WAInjector, so tests can pass their own dependencies. The
 * analytics actions are forwarded to the analytics instance by interface delegation.
 */
internal class WATimeZoneViewModel internal constructor(
    savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val analytics: WAInduceCountryAnalytics = WAInduceCountryAnalytics(
        AnalyticsManager,
    ),
) : ViewModel(),
    WAInduceCountryAnalyticsAction by analytics {

    /**
     * The route is parsed at construction and read later by the fetch and by onNext, so its fields
     * are fixed for the life of this ViewModel.
     */
    val route: WARoute.TimeZone = WARoute.TimeZone.from(savedStateHandle)

    /**
     * The state stays at none until the repository's first emission arrives, so calling onNext
     * before then sends the none state's zone.
     */
    private val mutableUserTimeZoneUiState: MutableStateFlow<WAUserTimeZoneUiState> =
        MutableStateFlow(value = WAUserTimeZoneUiState.none)
    internal val userTimeZoneUiState: StateFlow<WAUserTimeZoneUiState> =
        mutableUserTimeZoneUiState.asStateFlow()

    /**
     * The sheet starts in its default state, and its visibility is driven only by the show and
     * hide methods below.
     */
    private val mutableTimeZonePickerBottomSheetState: MutableStateFlow<WATimeZonePickerBottomSheetState> =
        MutableStateFlow(value = WATimeZonePickerBottomSheetState())
    internal val timeZonePickerBottomSheetState =
        mutableTimeZonePickerBottomSheetState.asStateFlow()

    private val mutableTimeZoneCloseConfirmationDialogState =
        MutableStateFlow(value = WATimeZoneCloseConfirmationDialogState())
    internal val timeZoneCloseConfirmationDialogState =
        mutableTimeZoneCloseConfirmationDialogState.asStateFlow()

    init {
        // The fetch starts as soon as the ViewModel is created, so the screen never has to request
        // the starting zone itself.
        fetchUserTimeZoneUiState()
    }

    private fun fetchUserTimeZoneUiState() {
        viewModelScope.launch {
            // Collects for the whole ViewModel lifetime. Each emission replaces the entire UI
            // state, so a later emission discards a time zone picked or a toggle changed locally.
            // The zone of the person's location is the starting choice.
            userRepository.getTimeZonesByLocation().collect { response ->
                val zone = (response as? NetworkResponse.Success)?.body
                // A failed response or a null body falls back to WATimeZone.Empty rather than
                // keeping the zone shown before. blockOverseasSignin is not passed, so each
                // emission resets it to the constructor default.
                setUserTimeZoneUiState(
                    WAUserTimeZoneUiState(
                        type = route.type,
                        timeZone = zone?.let { WATimeZone(it.displayName, it.zoneId) } ?: WATimeZone.Empty,
                        timeZoneRequired = true,
                    )
                )
            }
        }
    }

    private fun setUserTimeZoneUiState(state: WAUserTimeZoneUiState) {
        // The lambda ignores the current value, so this swaps in the whole state object.
        mutableUserTimeZoneUiState.update { state }
    }

    fun onClose() {
        navigator.onClose()
    }

    fun onBack() {
        navigator.onBack()
    }

    fun onNext() {
        when (route.type) {
            WATimeZoneType.SnsSignup, WATimeZoneType.SnsSignupWithEmail -> {
                // Nothing is saved on this branch. The zone id and the overseas flag travel with
                // the social credentials to terms agreement. signUpBySocialWithEmail is true only
                // for SnsSignupWithEmail.
                navigator.navigateToTermsAgreement(
                    type = WAAgreementType.SignUpSocial,
                    email = route.email,
                    socialType = route.socialType,
                    authCode = route.authCode,
                    idToken = route.idToken,
                    signUpBySocialWithEmail = route.type == WATimeZoneType.SnsSignupWithEmail,
                    timeZone = userTimeZoneUiState.value.timeZone.zoneId,
                    blockOverseasSignin = userTimeZoneUiState.value.blockOverseasSignin,
                )
            }

            WATimeZoneType.ServiceConnection -> saveTimeZone {
                // The service connection's terms follow the time zone.
                navigator.navigateToTermsAgreement(
                    type = WAAgreementType.ServiceConnection,
                    socialType = route.socialType,
                    agreementUpdateRequired = route.agreementUpdateRequired,
                    adAgreementUpdateRequired = route.adAgreementUpdateRequired,
                )
            }

            // The sign-in was already handed over; saving the zone ends the flow.
            WATimeZoneType.Signin -> saveTimeZone { navigator.onClose() }

            // None has no next step, so the tap does nothing.
            WATimeZoneType.None -> Unit
        }
    }

    /** Saves the chosen zone and overseas block for the signed-in user; a refusal shows its message. */
    private fun saveTimeZone(onSaved: () -> Unit) {
        viewModelScope.launch {
            // The zone and flag are read when the coroutine runs. first() takes the first response
            // and then stops collecting.
            val response = userRepository.updateTimeZone(
                localRepository.getUserStore().userId.orEmpty(),
                WATimeZoneRequest(
                    zoneId = userTimeZoneUiState.value.timeZone.zoneId,
                    blockOverseasSignin = userTimeZoneUiState.value.blockOverseasSignin,
                ),
            ).first()
            // An ApiError shows the server's own message text, while every other failure goes
            // through the Error toast. On any failure the flow stays on this screen.
            when (response) {
                is NetworkResponse.Success -> onSaved()
                is NetworkResponse.ApiError -> toastController.show(WAToastMessage.Raw(response.errorMessage))
                else -> toastController.show(WAToastMessage.Error(response))
            }
        }
    }

    fun showTimeZonePickerBottomSheet() {
        // The sheet state is rebuilt in full each time, so the picker always opens on the zone
        // currently shown.
        mutableTimeZonePickerBottomSheetState.value = WATimeZonePickerBottomSheetState(
            show = true,
            initialTimeZone = userTimeZoneUiState.value.timeZone,
        )
    }

    fun hideTimeZonePickerBottomSheet() {
        // copy keeps initialTimeZone, so only the visibility changes.
        mutableTimeZonePickerBottomSheetState.update {
            it.copy(show = false)
        }
    }

    fun onTimeZonePickerBottomSheetConfirm(timeZone: WATimeZone) {
        // Only the zone is replaced, and the overseas flag the user set is kept.
        mutableUserTimeZoneUiState.update {
            it.copy(timeZone = timeZone)
        }
        hideTimeZonePickerBottomSheet()
    }

    /**
     * The flipped value is what the next onNext sends or saves.
     */
    fun toggleBlockOverseasSignin() {
        mutableUserTimeZoneUiState.update {
            it.copy(blockOverseasSignin = !it.blockOverseasSignin)
        }
    }

    fun setTimeZoneCloseConfirmationDialogVisible(visible: Boolean) {
        // A fresh state is built here, so any other fields of the dialog state return to their
        // defaults.
        mutableTimeZoneCloseConfirmationDialogState.value =
            WATimeZoneCloseConfirmationDialogState(show = visible)
    }

    /**
     * This only shows the dialog; hiding it goes through
     * setTimeZoneCloseConfirmationDialogVisible(false).
     */
    fun showCloseConfirmationDialog() {
        setTimeZoneCloseConfirmationDialogVisible(true)
    }
}
