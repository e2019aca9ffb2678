/*
 * Backs the main activity by exposing UI state and server settings as read-only state flows, and
 * by passing deep links and back navigation through to the app navigator. Use cases run through
 * the base class's execute helper on the injected default dispatcher. A server settings refresh
 * fills both flows from one successful result. clearUpdateState and markUpToDate only overwrite
 * the update state that the refresh or an earlier call left in the UI state.
 */
package co.evlera.zenvarex

import android.content.Intent
import android.net.Uri
import base.BaseViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dispatchers.AppDispatchers
import dispatchers.DispatcherType
import execution.ExecuteOnce
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import localdata.ClearLocalDataUseCase
import navigation.AppNavigator
import push.PushManager
import result.Result
import serverconfig.UpdateType
import settings.GetServerSettingsUseCase
import settings.MigrateAppLanguageUseCase
import settingsui.ServerSettings

@HiltViewModel
class MainActivityViewModel @Inject constructor(
    pushManager: PushManager,
    @AppDispatchers(appDispatchers = DispatcherType.Default) private val dispatcher: CoroutineDispatcher,
    private val appNavigator: AppNavigator,
    private val clearLocalDataUseCase: ClearLocalDataUseCase,
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
    private val migrateAppLanguageUseCase: MigrateAppLanguageUseCase,
) : BaseViewModel(appNavigator) {
    /**
     * The mutable flows are written only in this class; uiState and serverSettings give callers a
     * read-only view of them.
     */
    private val mutableUiState = MutableStateFlow(MainUiState())
    val uiState = mutableUiState.asStateFlow()
    private val mutableServerSettings = MutableStateFlow(ServerSettings())
    val serverSettings = mutableServerSettings.asStateFlow()
    /**
     * navigationEvents and pushState hand on flows from the navigator and push manager without
     * keeping any state here.
     */
    val navigationEvents = appNavigator.events()
    val pushState = pushManager.pushEvents()

    fun migrateAppLanguage() {
        execute(
            useCase = migrateAppLanguageUseCase,
            coroutineContext = dispatcher,
            executeOption = ExecuteOnce.Once,
        ) {}
    }

    fun openDeepLink(deepLink: String) {
        appNavigator.openDeepLink(deepLink)
    }

    fun navigateBack() {
        appNavigator.navigateBack()
    }

    fun refreshServerSetting() {
        execute(
            useCase = getServerSettingsUseCase,
            coroutineContext = dispatcher,
            executeOption = ExecuteOnce.Once,
        ) {
            // Only a Result.Success changes state; any other result leaves both flows as they
            // were.
            onResult {
                if (it is Result.Success) {
                    val data = it.data
                    mutableUiState.update {
                        it.copy(
                            isMaintenance = data.isMaintenance,
                            startTime = data.startDate?.time ?: 0,
                            endTime = data.endDate?.time ?: 0,
                            updateState = when (data.updateType) {
                                // Update types other than force and recommend keep the current
                                // value, so an earlier Force stays Force until clearUpdateState or
                                // markUpToDate replaces it.
                                UpdateType.FORCE_UPDATE -> UpdateState.Force
                                UpdateType.RECOMMEND_UPDATE -> UpdateState.Recommend
                                else -> it.updateState
                            },
                        )
                    }
                    mutableServerSettings.update {
                        // copy is called by position, so the title and message fill the first two
                        // constructor parameters of ServerSettings.
                        it.copy(data.title, data.message)
                    }
                }
            }
        }
    }

    fun clearUpdateState() {
        mutableUiState.update {
            it.copy(updateState = UpdateState.None)
        }
    }

    fun markUpToDate() {
        mutableUiState.update {
            it.copy(updateState = UpdateState.UpToDate)
        }
    }

    fun isZenvarexScheme(intent: Intent?): Boolean {
        // A null intent, or one with no data string, returns false before any parsing.
        val uriString = intent?.dataString ?: return false
        val uri = Uri.parse(uriString)
        // A missing or empty scheme counts as no match. The comparison ignores case, so "ZENVAREX"
        // also passes.
        return if (uri.scheme?.isNotEmpty() == true) {
            uri.scheme.equals("zenvarex", ignoreCase = true)
        } else {
            false
        }
    }

    fun clearLocalData() {
        execute(
            useCase = clearLocalDataUseCase,
            coroutineContext = dispatcher,
            executeOption = ExecuteOnce.Once,
        ) {
            // The result is not inspected, so navigation to home happens on success and failure
            // alike.
            onResult { appNavigator.navigateToHome() }
        }
    }
}
