/*
 * Models the picker's screen states: loading, a loaded list of zones, or one of two kinds of
 * error, network or temporary.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import co.evlera.account.ui.scene.main.signup.model.WATimeZone

internal sealed interface WATimeZonePickerUiState {
    object Loading : WATimeZonePickerUiState

    data class Success(
        val timeZoneList: List<WATimeZone>,
    ) : WATimeZonePickerUiState

    object NetworkError : WATimeZonePickerUiState

    object TemporaryError : WATimeZonePickerUiState
}
