/*
 * Runs the terms-agreement step of sign-up. It loads the terms list into a state flow and lets the
 * screen toggle items, keeping two check flags. It then sends the agreed documents through a
 * service connection or one of three sign-up calls. Loads and submits run inside launchDataLoad,
 * and failed responses become NetworkResponseException and go to showFailureMessage. The screen
 * gets one-shot results from the private event flow, while app-wide results go out through
 * emitEvent. Every submit builds its agreement entries from the current list, so fetchAgreements
 * must have filled it first.
 */
package co.evlera.account.ui.scene.main.agreements

import androidx.lifecycle.viewModelScope
import co.evlera.account.AppInfo
import co.evlera.account.defines.SignUpMode
import co.evlera.account.defines.SocialType
import co.evlera.account.defines.SupportLanguage
import co.evlera.account.defines.TermsCategory
import co.evlera.account.defines.VerifyEmailNext
import co.evlera.account.dto.AgreementItem
import co.evlera.account.dto.ReceivedAdAgreementResult
import co.evlera.account.exception.NetworkResponseException
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.SignUpByCredentialRequest
import co.evlera.account.repository.entity.request.SignUpBySocialRequest
import co.evlera.account.repository.entity.request.SignUpBySocialWithEmailRequest
import co.evlera.account.repository.entity.request.TermsAgreementRequest
import co.evlera.account.repository.entity.request.TermsAgreementsRequest
import co.evlera.account.repository.entity.response.TermsResponse
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.base.BaseViewModel
import co.evlera.account.ui.scene.main.Event
import co.evlera.account.usecase.GetAccountSdkLanguageUseCase
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * localRepository may be null: connectService then finds no token and stops with a toast, and
 * social sign-up skips saving tokens but still reports success.
 */
internal class AgreementViewModel(
    userRepository: UserRepository,
    localRepository: LocalRepository?
) : BaseViewModel(userRepository, localRepository) {

    /**
     * Stays null until setAnalytics is called, so the analytics callbacks below do nothing before
     * that.
     */
    private var analytics: AgreementAnalytics? = null

    /**
     * Created with no replay and no buffer, so an event emitted while the screen is not collecting
     * is dropped.
     */
    private val mutableScreenEvent = MutableSharedFlow<AgreementEvent>()
    private val screenEvent: SharedFlow<AgreementEvent> = mutableScreenEvent.asSharedFlow()
    private val mutableAgreements = MutableStateFlow<List<AgreementItem>>(emptyList())
    private val agreementsState: StateFlow<List<AgreementItem>> = mutableAgreements.asStateFlow()
    /**
     * Only onClickPolicyAgreementItem and setAllAgreement update this flag and the next one; a
     * fetch that replaces the list leaves both as they were.
     */
    private val mutableAllTermsChecked = MutableStateFlow(false)
    private val allTermsCheckedState: StateFlow<Boolean> = mutableAllTermsChecked.asStateFlow()
    private val mutableRequiredTermsAllChecked = MutableStateFlow(false)
    private val requiredTermsAllCheckedState: StateFlow<Boolean> =
        mutableRequiredTermsAllChecked.asStateFlow()

    /**
     * Holds EN until the coroutine launched in init has read the SDK language.
     */
    private var supportLanguage: SupportLanguage = SupportLanguage.EN

    init {
        viewModelScope.launch {
            supportLanguage = GetAccountSdkLanguageUseCase(localRepository).invoke()
        }
    }

    fun setAnalytics(socialType: SocialType) {
        analytics = AgreementAnalytics(socialType)
    }

    fun getAgreements(): StateFlow<List<AgreementItem>> {
        return agreementsState
    }

    fun getAllTermsChecked(): StateFlow<Boolean> {
        return allTermsCheckedState
    }

    fun getRequiredTermsAllChecked(): StateFlow<Boolean> {
        return requiredTermsAllCheckedState
    }

    fun getScreenEvent(): SharedFlow<AgreementEvent> {
        return screenEvent
    }

    fun onAgreementView() {
        analytics?.onLoginAgreeView()
    }

    fun onNextClick() {
        analytics?.onLoginAgreeNextClick()
    }

    fun onTitleBarBackClick() {
        analytics?.onLoginAgreeTitleBarBackClick()
    }

    fun onTitleBarCloseClick() {
        analytics?.onLoginAgreeTitleBarCloseClick()
    }

    /**
     * USER_INFO_REQUIRED loads the service-connection terms for AppInfo.serviceId and ignores the
     * serviceId argument. Every other mode loads account-creation terms plus the terms for
     * serviceId.
     */
    fun fetchAgreements(signUpMode: SignUpMode, serviceId: String) {
        launchDataLoad {
            when (signUpMode) {
                SignUpMode.USER_INFO_REQUIRED -> getServiceTermsByUserStatus()
                else -> getTerms(serviceId)
            }
        }
    }

    /**
     * The map turns any non-Success response into an exception, so catch can route it to
     * showFailureMessage. Each body that gets through replaces the whole list, and null terms
     * become an empty list.
     */
    suspend fun getServiceTermsByUserStatus() {
        userRepository.getServiceTermsByUserStatus(TermsCategory.SERVICE_CONNECTION, AppInfo.serviceId)
            .map { response ->
                if (response !is NetworkResponse.Success) {
                    throw NetworkResponseException(response)
                }
                response.body
            }
            .catch { e -> showFailureMessage(e) }
            .collect { terms ->
                mutableAgreements.value = AgreementItem.from(terms.terms.orEmpty())
            }
    }

    suspend fun getTerms(serviceId: String) {
        val accountTermsFlow = userRepository.getAccountTerms(TermsCategory.ACCOUNT_CREATION)
        val serviceTermsFlow =
            userRepository.getTermsServiceConnection(serviceId)

        // combine emits only once both flows have emitted. After that it emits again whenever
        // either one emits, using the latest value of the other. Account terms come first in the
        // list, then service terms. A failed response from either side throws inside the lambda
        // and ends the collection.
        accountTermsFlow.combine(serviceTermsFlow) { accountTermsRes, serviceTermsRes ->
            AgreementItem.from(getTermsResponse(accountTermsRes).terms.orEmpty() + getTermsResponse(serviceTermsRes).terms.orEmpty())
        }.catch { e ->
            showFailureMessage(e)
        }.collect { terms ->
            mutableAgreements.value = terms
        }
    }

    /**
     * Unwraps a response for the combine above, and throws for any non-Success so the failure goes
     * to catch.
     */
    fun getTermsResponse(response: NetworkResponse<TermsResponse>): TermsResponse =
        when (response) {
            is NetworkResponse.Success -> response.body
            else ->
                throw NetworkResponseException(response)
        }

    // Only items backed by a terms document are sent to the server.
    fun getTermsAgreementRequests(): List<TermsAgreementRequest> =
        mutableAgreements.value
            .filter { it.termsDocumentId.isNotEmpty() }
            .map { TermsAgreementRequest(it.termsDocumentId, it.agreed) }

    /**
     * Failures are wrapped and handled in place rather than thrown, and success goes out as an
     * app-wide event, not a screen event.
     */
    fun connectService(userId: String) {
        launchDataLoad {
            val accessToken = localRepository?.getUserStore()?.accessToken ?: ""
            // A missing repository, store or token all give an empty token here, and no request is
            // sent.
            if (accessToken.isEmpty()) {
                showToast("An error occurred.")
                return@launchDataLoad
            }
            userRepository.connectService(userId, accessToken, TermsAgreementsRequest(getTermsAgreementRequests()))
                .collect { response ->
                    if (response is NetworkResponse.Success) {
                        emitEvent(Event.ConnectServiceSuccess)
                    } else {
                        showFailureMessage(NetworkResponseException(response))
                    }
                }
        }
    }

    /**
     * The response body goes to the screen as IdentificationCompleted; other responses are handled
     * by showFailureMessage without ending the collection.
     */
    fun continueIdentifySession() {
        launchDataLoad {
            userRepository.getIdentificationSessionsForServiceConnection(AppInfo.serviceId)
                .collect { response ->
                    if (response is NetworkResponse.Success) {
                        mutableScreenEvent.emit(AgreementEvent.IdentificationCompleted(response.body))
                    } else {
                        showFailureMessage(NetworkResponseException(response))
                    }
                }
        }
    }

    /**
     * Uses the language argument, not the supportLanguage field, and sends the agreement entries
     * built from the current list.
     */
    fun createIdentifySession(language: SupportLanguage) {
        launchDataLoad {
            userRepository.createIdentificationSessionsForServiceConnection(
                getTermsAgreementRequests(),
                language,
                AppInfo.serviceId
            ).collect { response ->
                if (response is NetworkResponse.Success) {
                    mutableScreenEvent.emit(AgreementEvent.IdentificationWebView(response.body))
                } else {
                    showFailureMessage(NetworkResponseException(response))
                }
            }
        }
    }

    fun requestSignUpBySocial(
        socialType: SocialType,
        socialIdToken: String,
        email: String,
        nickname: String
    ) {
        val request = SignUpBySocialRequest(socialIdToken, nickname, getTermsAgreementRequests())
        launchDataLoad {
            // Tokens are saved in onEach before collect emits SignUpBySocialSuccess, so success is
            // reported only after the save. A non-Success throws before the save, so nothing is
            // stored.
            userRepository.signUpBySocial(socialType.name, request)
                .onEach { response ->
                    if (response !is NetworkResponse.Success) {
                        throw NetworkResponseException(response)
                    }
                    localRepository?.saveToken(response.body.accessToken, response.body.refreshToken)
                }
                .catch { e -> showFailureMessage(e) }
                .collect {
                    emitEvent(Event.SignUpBySocialSuccess)
                }
        }
    }

    fun requestSignUpBySocialWithEmail(
        socialType: SocialType,
        socialIdToken: String,
        email: String,
        nickname: String
    ) {
        val request =
            SignUpBySocialWithEmailRequest(email, socialIdToken, nickname, getTermsAgreementRequests())
        launchDataLoad {
            // The success event is emitted inside map, and the bare collect() only drives the
            // flow.
            userRepository.signUpBySocialWithEmail(socialType.name, request)
                .map { response ->
                    if (response !is NetworkResponse.Success) {
                        throw NetworkResponseException(response)
                    }
                    emitEvent(Event.SignUpBySocialWithEmailSuccess)
                }
                .catch { e -> showFailureMessage(e) }
                .collect()
        }
    }

    fun requestSignUpWithCredential(email: String, password: String, nickname: String) {
        // No e-mail code: the account server sends the verification mail instead.
        val request = SignUpByCredentialRequest(email, password, nickname, getTermsAgreementRequests(), authCode = "")
        launchDataLoad {
            // Same flow shape as the social-with-email sign-up: a non-Success response throws and
            // catch hands it to showFailureMessage.
            userRepository.signUpByCredentials(request)
                .map { response ->
                    if (response !is NetworkResponse.Success) {
                        throw NetworkResponseException(response)
                    }
                    emitEvent(Event.SignUpWithCredentialSuccess)
                }
                .catch { e -> showFailureMessage(e) }
                .collect()
        }
    }

    /**
     * next defaults to null when the alert has no follow-up step.
     */
    fun showAdAgreeResultAlert(result: ReceivedAdAgreementResult, next: VerifyEmailNext? = null) {
        emitEvent(
            Event.ShowAdAgreeResultAlert(
                result.adTitle,
                result.adAgreed,
                result.adAt,
                result.nightAdTitle,
                result.nightAdAgreed,
                result.nightAdAt,
                next
            )
        )
    }

    /**
     * Toggles the item: agreeing to a sub-agreement also agrees to its parent, withdrawing a parent
     * withdraws its sub-agreements; both flags are recomputed from the new list.
     */
    fun onClickPolicyAgreementItem(item: AgreementItem) {
        // Example: clicking an unagreed sub-item whose parentTermsDocumentId is "A" marks both it
        // and item "A" as agreed. Clicking an agreed parent "A" that has sub-items withdraws "A"
        // and every item whose parent id is "A".
        val agreements = mutableAgreements.value
        mutableAgreements.value = if (item.isSubAgreement && !item.agreed) {
            agreements.map {
                if (item.parentTermsDocumentId == it.termsDocumentId || item == it) it.copy(agreed = true) else it
            }
        } else if (!item.hasSubAgreement || !item.agreed) {
            agreements.map {
                // Items are matched by document id, so all items sharing a non-empty id toggle
                // together. An item with an empty id toggles only when it equals the clicked one.
                // Each match is replaced by a copy of the clicked item.
                if (it.termsDocumentId == item.termsDocumentId && (item.termsDocumentId.isNotEmpty() || it == item)) {
                    item.copy(agreed = !item.agreed)
                } else {
                    it
                }
            }
        } else {
            agreements.map {
                if (item.termsDocumentId == it.parentTermsDocumentId || item == it) it.copy(agreed = false) else it
            }
        }
        // On an empty list both checks are vacuously true. For example, a list with one unagreed
        // optional item gives all-checked false but required-checked true.
        mutableAllTermsChecked.value = mutableAgreements.value.all { it.agreed }
        mutableRequiredTermsAllChecked.value = mutableAgreements.value.none { !it.agreed && it.required }
    }

    /**
     * A failed call: a network error offers the retry of the terms; any other cancels the sign-up
     * with its message, or shows the screen its code has.
     */
    private suspend fun showFailureMessage(error: Throwable) {
        // Anything that is not a NetworkResponseException has no response, so it falls through to
        // the last branch and is handled as a plain throwable.
        when (val response = (error as? NetworkResponseException)?.response) {
            is NetworkResponse.ApiError -> handleApiError(response) { message -> cancelSignUp(message) }
            is NetworkResponse.NetworkError -> mutableScreenEvent.emit(AgreementEvent.RetryFetchingAgreement)
            is NetworkResponse.UnexpectedError -> handleThrowable(response.throwable) { message -> cancelSignUp(message) }
            else -> handleThrowable(error) { message -> cancelSignUp(message) }
        }
    }

    /**
     * The flags are set straight from isAgreed, not recomputed, so an empty list still reports
     * them as isAgreed.
     */
    fun setAllAgreement(isAgreed: Boolean) {
        mutableAgreements.value.map { it.copy(agreed = isAgreed) }.also {
            mutableAgreements.value = it
        }
        mutableAllTermsChecked.value = isAgreed
        mutableRequiredTermsAllChecked.value = isAgreed
    }

    fun submitAcceptedAgreements(
        signUpMode: SignUpMode,
        userId: String,
        email: String,
        password: String,
        nickname: String,
        socialType: SocialType,
        socialIdToken: String
    ) {
        // Without a social login, only USER_INFO_REQUIRED connects the service and every other
        // mode signs up with credentials. With a social login, modes other than the three listed
        // do nothing.
        if (socialType == SocialType.NONE) {
            when (signUpMode) {
                SignUpMode.USER_INFO_REQUIRED -> connectService(userId)
                else -> requestSignUpWithCredential(email, password, nickname)
            }
        } else {
            when (signUpMode) {
                SignUpMode.USER_INFO_REQUIRED -> connectService(userId)
                SignUpMode.SOCIAL_QUICK_LINK ->
                    requestSignUpBySocial(socialType, socialIdToken, email, nickname)
                SignUpMode.SOCIAL_EMAIL ->
                    requestSignUpBySocialWithEmail(socialType, socialIdToken, email, nickname)
                else -> Unit
            }
        }
    }
}
