/*
 * Holds the stored translation language and the user's pending choice as two state flows, and
 * derives the picker rows and the OK state from both. The stored language is loaded once at
 * creation. Rows follow TranslationLanguage.entries order, so a row's position is the index that
 * select takes. save writes the choice's code; on success it records the choice as stored and
 * navigates back, and on failure it shows an error and stays on the screen.
 */
package app.message.data

import androidx.lifecycle.viewModelScope
import app.config.usecase.GetCurrentTranslationLanguageUseCase
import app.config.usecase.SetTranslationLanguageUseCase
import app.errorhandler.ErrorMessageMapper
import app.model.LanguageItem
import app.model.TranslationLanguage
import app.settings.util.toFlagRes
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import navigation.session.BaseNavigator

/**
 * The translation-language picker used by the translations of messages and calendar: the stored
 * language is marked; OK stores a different choice. [isSaving] tells whether OK can be pressed.
 */
@HiltViewModel
class TranslationLanguageViewModel @Inject constructor(
    getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val setTranslationLanguageUseCase: SetTranslationLanguageUseCase,
) : BaseViewModel(zenvarexStateManagement) {
    /**
     * current is the stored language and selected is the row the user marked; both stay null until
     * the load succeeds, so until then no row is marked and OK is off.
     */
    private val current = MutableStateFlow<TranslationLanguage?>(null)
    private val selected = MutableStateFlow<TranslationLanguage?>(null)

    /**
     * The combine also re-runs when current changes, but each row's mark depends only on selected.
     */
    val items: StateFlow<ImmutableList<LanguageItem>> =
        selected.combine(current) { chosen, _ ->
            TranslationLanguage.entries.map { LanguageItem(it.toFlagRes(), it == chosen) }.toImmutableList()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, persistentListOf())

    /**
     * For example, with EN stored, picking KO makes this true; picking EN again makes it false.
     */
    val isSaving: StateFlow<Boolean> =
        selected.combine(current) { chosen, now -> chosen != null && chosen != now }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        // Both flows start equal, so the stored row is marked and nothing is pending yet.
        execute(getCurrentTranslationLanguageUseCase, dispatcher, NoParams) {
            onSuccess {
                current.value = it
                selected.value = it
            }
        }
    }

    /**
     * index must lie in 0 until 13, the entries count, or the lookup throws.
     */
    fun select(index: Int) {
        selected.value = TranslationLanguage.entries[index]
    }

    fun save() {
        // Before the load sets a choice there is nothing to store; a choice equal to the stored
        // one is still written.
        val language = selected.value ?: return
        execute(setTranslationLanguageUseCase, dispatcher, language.code) {
            onSuccess {
                // Setting current before leaving makes isSaving false again.
                current.value = language
                goBack()
            }
            onError { showError(it) { ex -> showError(ErrorMessageMapper.toErrorMessage(ex)) } }
        }
    }

    /**
     * Leaves without storing anything, so the pending choice is dropped.
     */
    fun cancel() = goBack()
}
