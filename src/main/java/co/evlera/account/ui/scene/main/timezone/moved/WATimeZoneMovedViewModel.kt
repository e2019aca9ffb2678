/*
 * Backs a screen that offers to replace an original zone with a suggested one. Both zones come
 * from navigation arguments and are exposed with two flags as a read-only state flow. User actions
 * become repository calls whose responses update that state, show an error toast, or close the
 * screen. Every exit ends in onClose, which resumes the app start check before closing through the
 * navigator. The do-not-show flag is changed only locally and is read later by onDismiss and
 * updateCountryMoved, so its current value decides what those send.
 */
package co.evlera.account.ui.scene.main.timezone.moved

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.EvleraService
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.extension.toBooleanNumber
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.WATimeZoneRequest
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.scene.main.WARoute
import co.evlera.account.ui.scene.main.timezone.moved.analytics.WARelocateCountryAnalytics
import co.evlera.account.ui.scene.main.timezone.moved.analytics.WARelocateCountryAnalyticsAction
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Interface delegation forwards the onClickBody analytics calls below to the injected analytics
 * object.
 */
internal class WATimeZoneMovedViewModel(
    savedStateHandle: SavedStateHandle,
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val analytics: WARelocateCountryAnalytics = WARelocateCountryAnalytics(
        analyticsManager = AnalyticsManager,
    ),
) : ViewModel(), WARelocateCountryAnalyticsAction by analytics {

    /**
     * Route arguments are read once at construction, so the suggested zone stays fixed for the
     * life of this view model.
     */
    private val timeZoneMoved: WARoute.TimeZoneMoved = WARoute.TimeZoneMoved.from(savedStateHandle)

    /**
     * Starts with both flags false, so a dismiss before any toggle simply closes the screen.
     */
    private val timeZoneMovedStateFlow: MutableStateFlow<WATimeZoneMovedState> =
        MutableStateFlow(
            WATimeZoneMovedState(
                originalDisplayName = timeZoneMoved.originalDisplayName,
                originalZoneId = timeZoneMoved.originalZoneId,
                suggestionDisplayName = timeZoneMoved.suggestionDisplayName,
                suggestionZoneId = timeZoneMoved.suggestionZoneId,
                doNotShowFor6Months = false,
                doNotShowFor6MonthsButtonLoading = false,
            )
        )
    /**
     * The UI observes this read-only view; only this class writes through the mutable flow.
     */
    internal val timeZoneMovedState: StateFlow<WATimeZoneMovedState> =
        timeZoneMovedStateFlow.asStateFlow()

    fun onClose() {
        EvleraService.resumeAppStartCheck()
        navigator.onClose()
    }
    fun onDismiss() {
        // With the flag unchecked, nothing is sent to the server and the screen just closes.
        if (!timeZoneMovedStateFlow.value.doNotShowFor6Months) {
            onClose()
            return
        }
        applyDoNotShowAgainSetting()
    }

    fun applyDoNotShowAgainSetting() {
        viewModelScope.launch {
            val userId = localRepository.getUserStore().userId
            // A missing user id is sent as an empty string rather than skipping the call.
            userRepository.updateTimeZoneAskLater(userId ?: "")
                .collect { response ->
                    if (response !is NetworkResponse.Success) {
                        toastController.tryShow(
                            WAToastMessage.Error(response)
                        )
                    }
                    // Closing runs for each emitted response, success or not; a failure only adds
                    // a toast first.
                    onClose()
                }
        }

    }

    fun updateCountryMoved() {
        // The analytics event is logged before the request starts, whether or not the update later
        // succeeds.
        onClickBodyConfirmRelocate(timeZoneMoved.suggestionZoneId)

        viewModelScope.launch {
            val userId = localRepository.getUserStore().userId ?: ""

            userRepository
                .updateTimeZone(
                    userId,
                    WATimeZoneRequest(
                        zoneId = timeZoneMoved.suggestionZoneId,
                        askLater = timeZoneMovedState.value.doNotShowFor6Months
                    )
                )
                .onStart {
                    // Runs before the upstream request starts, so the button shows loading for the
                    // whole call.
                    timeZoneMovedStateFlow.update {
                        it.copy(doNotShowFor6MonthsButtonLoading = true)
                    }
                }
                .catch {
                    // A thrown exception only clears loading; unlike an error response, it shows
                    // no toast and leaves the screen open.
                    timeZoneMovedStateFlow.update {
                        it.copy(doNotShowFor6MonthsButtonLoading = false)
                    }
                }
                .collect { response ->
                    when (response) {
                        is NetworkResponse.Success -> {
                            onClose()
                        }
                        else -> {
                            // Clearing loading lets the user retry after a failed response.
                            timeZoneMovedStateFlow.update {
                                it.copy(doNotShowFor6MonthsButtonLoading = false)
                            }
                            toastController.tryShow(
                                WAToastMessage.Error(response)
                            )
                        }
                    }
                }
        }
    }

    fun toggleDoNotShowFor6Months() {
        timeZoneMovedStateFlow.update {
            // Inverts the current value; for example false becomes true, and that new value is
            // both logged and stored.
            val toggleYn = it.doNotShowFor6Months.not()
            onClickBodyUpdateSixmonths(toggleYn.toBooleanNumber())
            it.copy(doNotShowFor6Months = toggleYn)
        }
    }
}
