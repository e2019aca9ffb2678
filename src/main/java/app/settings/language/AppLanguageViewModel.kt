package app.settings.language

import androidx.lifecycle.viewModelScope
import app.config.usecase.GetCurrentLanguageUseCase
import app.config.usecase.SetAppLanguageUseCase
import app.errorhandler.ErrorMessageMapper
import app.model.AppLanguage
import app.model.LanguageItem
import app.settings.util.toNameRes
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
import navigation.session.BaseNavigator
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The app-language picker: the current language is marked; OK saves a different choice. */
@HiltViewModel
class AppLanguageViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val setAppLanguageUseCase: SetAppLanguageUseCase,
) : BaseViewModel(zenvarexStateManagement) {
    private val current = MutableStateFlow<AppLanguage?>(null)
    private val selected = MutableStateFlow<AppLanguage?>(null)

    val languages: StateFlow<ImmutableList<LanguageItem>> =
        selected.combine(current) { chosen, _ ->
            AppLanguage.entries.map { LanguageItem(it.toNameRes(), it == chosen) }.toImmutableList()
        }.stateIn(viewModelScope, SharingStarted.Eagerly, persistentListOf())

    val saveEnabled: StateFlow<Boolean> =
        selected.combine(current) { chosen, now -> chosen != null && chosen != now }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    init {
        execute(getCurrentLanguageUseCase, dispatcher, NoParams) {
            onSuccess {
                current.value = it
                selected.value = it
            }
        }
    }

    fun select(index: Int) {
        selected.value = AppLanguage.entries[index]
    }

    fun save() {
        val language = selected.value ?: return
        execute(setAppLanguageUseCase, dispatcher, language.id) {
            onSuccess {
                current.value = language
                goBack()
            }
            onError { showError(it) { ex -> showError(ErrorMessageMapper.toErrorMessage(ex)) } }
        }
    }

    fun cancel() = goBack()
}
