/*
 * Exposes the account SDK language as a shared flow: getAccountSdkLanguage runs the use case built
 * over localRepository and emits its result.
 */
package co.evlera.account.external

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.EvleraService
import co.evlera.account.defines.SupportLanguage
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.usecase.GetAccountSdkLanguageUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class BridgeViewModel(
    val userRepository: UserRepository = EvleraService.userRepository,
    val localRepository: LocalRepository = EvleraService.localRepository,
) : ViewModel() {

    private val getAccountSdkLanguageUseCase = GetAccountSdkLanguageUseCase(localRepository)

    /**
     * replay = 1 keeps the latest language, so a collector that subscribes after the emission
     * still receives it.
     */
    private val languageFlow = MutableSharedFlow<SupportLanguage>(replay = 1)
    val language = languageFlow.asSharedFlow()

    fun getAccountSdkLanguage() {
        // The coroutine belongs to viewModelScope and is cancelled if the view model is cleared
        // before the use case returns.
        viewModelScope.launch {
            languageFlow.emit(getAccountSdkLanguageUseCase())
        }
    }
}
