/*
 * Backs the main activity with two read-only state flows: one for dialogs and maintenance times,
 * and one for the home background, promotion link and live mode. loadInitialData starts three
 * use-case flows through executeFlow on the injected default dispatcher. Each flow's callback
 * writes only its own fields, through atomic update. The deep-link helpers read an Intent without
 * touching state. clearLocalData, migrateAppLanguage, retry and handleDeepLink hand off to use
 * cases, pushTag or endSession.
 */
package age.verification

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Stable
import app.analytics.EventLogger
import app.config.usecase.CheckUpdateTermUseCase
import app.config.usecase.GetServerSettingsUseCase
import app.config.usecase.MigrateAppLanguageUseCase
import app.errorhandler.ErrorMessageMapper
import app.model.AgeVerificationResult
import app.model.ServerState
import app.profile.VerifyUserAgeUseCase
import app.usecase.NoParams
import app.viewmodel.BaseViewModel
import auth.ClearLocalDataUseCase
import coroutine.DispatcherQualifier
import coroutine.DispatcherType
import dagger.hilt.android.lifecycle.HiltViewModel
import home.model.UpdateState
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import navigation.session.BaseNavigator

@HiltViewModel
@Stable
internal class MainActivityViewModel @Inject constructor(
    zenvarexStateManagement: BaseNavigator,
    @DispatcherQualifier(DispatcherType.Default)
    private val dispatcher: CoroutineDispatcher,
    private val clearLocalDataUseCase: ClearLocalDataUseCase,
    private val getServerSettingsUseCase: GetServerSettingsUseCase,
    private val migrateAppLanguageUseCase: MigrateAppLanguageUseCase,
    private val checkUpdateTermUseCase: CheckUpdateTermUseCase,
    private val verifyUserAgeUseCase: VerifyUserAgeUseCase,
    private val zenvarexLogger: EventLogger
) : BaseViewModel(zenvarexStateManagement) {

    /**
     * Writers use update, so each use-case callback copies the latest value instead of overwriting
     * fields set by another callback.
     */
    private val uiStateFlow = MutableStateFlow(MainUiState())
    val uiState: StateFlow<MainUiState> = uiStateFlow.asStateFlow()

    /**
     * Only fetchServerSettings writes this, and only on success, so it keeps UpdateState defaults
     * until settings load.
     */
    private val updateState = MutableStateFlow(UpdateState())
    val updateStates: StateFlow<UpdateState> = updateState.asStateFlow()

    /**
     * Returns true only when the intent carries a data string whose scheme is "zenvarex", compared
     * case-insensitively. A null intent or missing data gives false.
     */
    fun isZenvarexDeepLink(intent: Intent?): Boolean =
        intent?.dataString?.let { data ->
            val uri = Uri.parse(data)
            uri.scheme.isNullOrEmpty().not() &&
                    uri.scheme.equals("zenvarex", true)
        } ?: false

    fun parseEpisodeId(intent: Intent): Long =
        when {
            // A null dataString makes the left side null, which does not equal false, so it falls
            // to the else branch. There intent.data is also null, because getDataString is null
            // only without a data Uri, so the result is 0.
            intent.dataString?.startsWith("zenvarex://podcasts/episodes/") == false -> 0L

            else -> try {
                intent.data?.lastPathSegment?.toLong() ?: 0L
            } catch (_: NumberFormatException) {
                0L
            }
        }

    /**
     * The three loads write disjoint state, so none of them relies on another having finished.
     */
    fun loadInitialData() {
        fetchServerSettings()
        verifyUserAge()
        checkUpdateTerm()
    }

    fun handleDeepLink(deepLink: String) {
        pushTag(deepLink)
    }

    fun retry() {
        endSession()
    }

    /**
     * Dismissed records that the user closed the dialog, while clearUpdateType sets None, meaning
     * no dialog at all. fetchServerSettings keeps either value unless the server demands an
     * update.
     */
    fun dismissUpdate() {
        uiStateFlow.update {
            it.copy(dialogState = UpdateDialogState.Dismissed)
        }
    }

    fun clearUpdateType() {
        uiStateFlow.update { it.copy(dialogState = UpdateDialogState.None) }
    }

    /**
     * Maps each emitted result one-to-one to an ErrorType for the age dialog, and ALLOW_ACCESS
     * clears it to None. The when has no else, so a new result value fails to compile here until
     * it is mapped.
     */
    private fun verifyUserAge() {
        executeFlow(
            useCase = verifyUserAgeUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {
                setOnNext { result ->
                    // 연령 검증 결과 다이얼로그 출력 및 로깅
                    logAgeVerificationResult(result)

                    uiStateFlow.update {
                        it.copy(
                            ageDialogState = when (result) {
                                AgeVerificationResult.ALLOW_ACCESS -> ErrorType.None
                                AgeVerificationResult.RESTRICT_UNDER_13 -> ErrorType.RestrictUnder13
                                AgeVerificationResult.NO_AUTHENTICATION -> ErrorType.NoAuth
                                AgeVerificationResult.NO_SUPERVISOR_VERIFICATION -> ErrorType.NoSupervisorVerification
                                AgeVerificationResult.REQUIRE_GOOGLE_PLAY_STORE_UPDATE -> ErrorType.GooglePlayUpdate
                                AgeVerificationResult.REQUIRE_GOOGLE_PLAY_SERVICE_UPDATE -> ErrorType.GooglePlayServiceUpdate
                                AgeVerificationResult.REQUIRE_SDK_UPDATE -> ErrorType.SdkUpdate
                                AgeVerificationResult.COMMON_ERROR -> ErrorType.CommonError
                            }
                        )
                    }
                }
            }
        )
    }

    /**
     * Only outcomes other than ALLOW_ACCESS are logged, under pop_up/age_verification, with the
     * result's wire name as the "result" parameter.
     */
    private fun logAgeVerificationResult(result: AgeVerificationResult) {
        when (result) {
            AgeVerificationResult.ALLOW_ACCESS -> {
                // 로그 없음
            }
            else -> {
                zenvarexLogger.logEvent(
                    "pop_up/age_verification",
                    "result",
                    mapOf("result" to VerificationResultNames.toWireName(result))
                )
            }
        }
    }

    /**
     * Only Result.Success is handled. Errors and other emissions leave both state flows untouched.
     */
    private fun fetchServerSettings() {
        executeFlow(
            useCase = getServerSettingsUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {
                setOnNext { result ->
                    when (result) {
                        is Result.Success -> {
                            result.value.let { settings ->
                                uiStateFlow.update { current ->
                                    val startTime = settings.maintenanceStartAt?.time ?: 0L
                                    val endTime = settings.maintenanceEndAt?.time ?: 0L

                                    // Only FORCE_UPDATE and RECOMMEND_UPDATE set a dialog. Any
                                    // other server state keeps the current dialogState, so a
                                    // Dismissed dialog stays dismissed.
                                    current.copy(
                                        isMaintenance = settings.isLoaded,
                                        maintenanceStartTime = startTime,
                                        maintenanceEndTime = endTime,
                                        dialogState = when (settings.state) {
                                            ServerState.FORCE_UPDATE -> UpdateDialogState.ForceUpdate
                                            ServerState.RECOMMEND_UPDATE -> UpdateDialogState.RecommendUpdate
                                            else -> current.dialogState
                                        }
                                    )
                                }
                                // This runs as a separate update after uiStateFlow, so a collector
                                // can briefly see the new dialog and maintenance values alongside
                                // the old background and promotion values.
                                updateState.update { current ->
                                    current.copy(
                                        bgImgUrl = settings.homeBackgroundUrl,
                                        promotionUrl = settings.promotionUrl,
                                        isLiveMode = settings.liveRealtimeMode
                                    )
                                }
                            }
                        }

                        else -> {}
                    }
                }
            }
        )
    }

    /**
     * Emitted values are ignored and only failures are acted on. Any throwable that showError
     * passes to the fallback is mapped to an ErrorMessage and shown.
     */
    private fun checkUpdateTerm() {
        executeFlow(
            useCase = checkUpdateTermUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {
                setOnError { throwable ->
                    showError(
                        exception = throwable
                    ) { e ->
                        showErrorMessage(
                            ErrorMessageMapper.toErrorMessage(e)
                        )
                    }
                }
            }
        )
    }

    /**
     * resetState runs only when the flow emits, so a clear that fails without emitting leaves
     * state as it was.
     */
    fun clearLocalData() {
        executeFlow(
            useCase = clearLocalDataUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {
                setOnNext {
                    resetState()
                }
            }
        )
    }

    /**
     * The builder is empty, so neither results nor errors of the migration are observed here.
     */
    fun migrateAppLanguage() {
        executeFlow(
            useCase = migrateAppLanguageUseCase,
            dispatcher = dispatcher,
            params = NoParams,
            builderAction = {
            }
        )
    }
}
