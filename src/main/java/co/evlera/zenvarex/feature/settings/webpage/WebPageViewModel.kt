/*
 * Keeps the web page screen's state, seeded once from the saved navigation arguments and published
 * to observers as a read-only flow.
 */
package co.evlera.zenvarex.feature.settings.webpage

import androidx.lifecycle.SavedStateHandle
import base.BaseViewModel
import entry.ViewModelEntry
import inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.AppNavigator
import ui.ClassMarker
import webstate.WebPageState

@ClassMarker
@ViewModelEntry
class WebPageViewModel @Inject constructor(
    appNavigator: AppNavigator,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(appNavigator) {

    /**
     * Starts from WebPageState defaults; init then replaces title and url.
     */
    private val mutableState = MutableStateFlow(WebPageState())
    /**
     * Read-only view, so collectors cannot write.
     */
    val state = mutableState.asStateFlow()

    init {
        // Title and URL come from the navigation arguments; missing ones become empty.
        mutableState.update {
            // Other fields keep their default values.
            it.copy(
                title = savedStateHandle["title"] ?: "",
                url = savedStateHandle["url"] ?: ""
            )
        }
    }
}
