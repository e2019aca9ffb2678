package co.evlera.account.ui.component.timezone.bottomsheet

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.di.WAInjector
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.scene.main.signup.model.WATimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The residence time zone picker: the server's zone list, narrowed by the search text, and the zone
 * the person picked. A network failure and any other failure give their own error state.
 */
internal class WATimeZonePickerViewModel(
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val analytics: WASelectResidenceCountryAnalytics = WASelectResidenceCountryAnalytics(AnalyticsManager),
) : ViewModel(), SelectResidenceCountryAnalyticsAction by analytics {

    private val uiStateFlow = MutableStateFlow<WATimeZonePickerUiState>(WATimeZonePickerUiState.Loading)
    val uiState = uiStateFlow.asStateFlow()

    private val searchQueryFlow = MutableStateFlow(TextFieldValue())
    val searchQuery = searchQueryFlow.asStateFlow()

    private val selectedTimeZoneFlow = MutableStateFlow<WATimeZone?>(null)
    val selectedTimeZone = selectedTimeZoneFlow.asStateFlow()

    private var timeZones: List<WATimeZone>? = null

    /** Loads the list once; a loaded list is only filtered again. */
    fun loadTimeZones() {
        if (timeZones != null) return showFiltered()
        uiStateFlow.value = WATimeZonePickerUiState.Loading
        viewModelScope.launch {
            when (val response = userRepository.getTimeZones().first()) {
                is NetworkResponse.Success -> {
                    timeZones = response.body.timeZones.map { WATimeZone(it.displayName, it.zoneId) }
                    showFiltered()
                }
                is NetworkResponse.NetworkError -> uiStateFlow.value = WATimeZonePickerUiState.NetworkError
                else -> uiStateFlow.value = WATimeZonePickerUiState.TemporaryError
            }
        }
    }

    fun retry() {
        timeZones = null
        loadTimeZones()
    }

    /** An empty zone (none chosen yet) selects nothing. */
    fun selectInitial(timeZone: WATimeZone?) {
        selectedTimeZoneFlow.value = timeZone?.takeIf { it != WATimeZone.Empty }
    }

    /** Each opening starts with an empty search and logs the view with the chosen zone. */
    fun updateShow(show: Boolean) {
        if (!show) return
        onView(selectedTimeZoneFlow.value?.zoneId)
        onSearchChange(TextFieldValue())
    }

    fun onSearchChange(query: TextFieldValue) {
        searchQueryFlow.value = query
        showFiltered()
    }

    fun onZoneClick(timeZone: WATimeZone) {
        selectedTimeZoneFlow.value = timeZone
    }

    private fun showFiltered() {
        val all = timeZones ?: return
        val text = searchQueryFlow.value.text.trim()
        uiStateFlow.value = WATimeZonePickerUiState.Success(
            all.filter { text.isEmpty() || it.displayName.contains(text, ignoreCase = true) }
        )
    }
}
