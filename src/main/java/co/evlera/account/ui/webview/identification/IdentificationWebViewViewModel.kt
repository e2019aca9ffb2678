/*
 * Creates or reopens an identification session through the user repository and publishes the
 * outcome. Both public calls run inside launchDataLoad and collect the repository's network
 * responses. A success body goes to one shared handler, which stores the parsed session in
 * sessionResult and pushes the session URL into a state flow that starts as null. API, network and
 * unexpected failures become Event.Error values emitted through the base class. Both calls write
 * to the same two fields, so the latest success overwrites any earlier one.
 */
package co.evlera.account.ui.webview.identification

import co.evlera.account.AppInfo
import co.evlera.account.EvleraService
import co.evlera.account.external.model.AccountException
import co.evlera.account.external.model.IdentificationCategory
import co.evlera.account.external.model.IdentificationSession
import co.evlera.account.external.model.TermsCodeAndVersion
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.response.ConnectableIdentificationSessionResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Repository defaults come from EvleraService when the caller passes none.
 */
internal class IdentificationWebViewViewModel(
    userRepository: UserRepository = EvleraService.userRepository,
    localRepository: LocalRepository? = EvleraService.localRepository
) : BaseViewModel(userRepository, localRepository) {

    /**
     * This is set to null when a success body lacks an id or status. It stays unchanged when the
     * body itself is null.
     */
    var sessionResult: IdentificationSession? = null

    /**
     * This becomes null again if a success body carries a null sessionUrl.
     */
    private val _sessionUrl: MutableStateFlow<String?> = MutableStateFlow(null)
    val sessionUrl: StateFlow<String?> = _sessionUrl.asStateFlow()

    /**
     * A null body changes neither sessionResult nor the URL.
     */
    private fun handleSessionResponse(sessionResponse: ConnectableIdentificationSessionResponse?) {
        if (sessionResponse != null) {
            // A response without id or status leaves no session result
            this.sessionResult = try {
                IdentificationSession(
                    sessionResponse.sessionId!!,
                    sessionResponse.status!!
                )
            } catch (e: Exception) {
                null
            }
            // The URL is updated even when parsing failed, so a URL can appear while sessionResult
            // is null.
            _sessionUrl.value = sessionResponse.sessionUrl
        }
    }

    /**
     * Results arrive only through sessionUrl, sessionResult or error events, never as a return
     * value.
     */
    fun identificationSession(
        category: IdentificationCategory,
        content: String,
        terms: List<TermsCodeAndVersion>
    ) {
        // ApiError becomes an AccountException built from its message and code. UnexpectedError
        // reuses the throwable when it is an Exception; otherwise its message is wrapped in a
        // RuntimeException, and that message is null when the throwable is null.
        launchDataLoad {
            userRepository.createIdentificationSessionsForApplication(
                category,
                content,
                AppInfo.serviceId,
                terms
            ).collect { response ->
                when (response) {
                    is NetworkResponse.Success -> handleSessionResponse(response.body)
                    is NetworkResponse.ApiError -> emitEvent(
                        Event.Error(
                            AccountException(
                                response.errorMessage,
                                response.errorCode
                            )
                        )
                    )

                    is NetworkResponse.NetworkError -> emitEvent(Event.Error(response.ioException))
                    is NetworkResponse.UnexpectedError -> emitEvent(
                        Event.Error(
                            (response.throwable as? Exception) ?: RuntimeException(
                                response.throwable?.message
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * This looks up an existing session by id and uses the same handler and error mapping as
     * identificationSession.
     */
    fun openIdentificationSession(sessionId: String) {
        launchDataLoad {
            // Every response the flow emits is handled in order, so if it emits more than once,
            // the last success decides the fields.
            userRepository.getIdentificationSessions(sessionId).collect { response ->
                when (response) {
                    is NetworkResponse.Success -> handleSessionResponse(response.body)
                    is NetworkResponse.ApiError -> emitEvent(
                        Event.Error(
                            AccountException(
                                response.errorMessage,
                                response.errorCode
                            )
                        )
                    )

                    is NetworkResponse.NetworkError -> emitEvent(Event.Error(response.ioException))
                    is NetworkResponse.UnexpectedError -> emitEvent(
                        Event.Error(
                            (response.throwable as? Exception) ?: RuntimeException(
                                response.throwable?.message
                            )
                        )
                    )
                }
            }
        }
    }
}
