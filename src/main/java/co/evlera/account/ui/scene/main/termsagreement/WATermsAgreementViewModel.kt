/*
 * Drives the terms-agreement screen. It loads the terms for the route's agreement type and keeps
 * their checked, expanded and visible flags in one state flow. It then submits the agreement as an
 * email or social sign-up, a service connection or an update of changed terms. Every check change
 * passes through setTermCheckedRecursive, which cascades between group titles, their member terms
 * and each member's linked term ids, and the Success state is rebuilt after each change. A
 * successful submission stores tokens where needed, records the agreed document ids through
 * setTermIds and shows either the ad-receive sheet or a completion dialog;
 * onTermsAgreementConfirmed then picks the next navigation from the route type.
 */
package co.evlera.account.ui.scene.main.termsagreement

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.evlera.account.AppInfo
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.core.WAGlobalEvent
import co.evlera.account.core.WANavigator
import co.evlera.account.core.WAToastController
import co.evlera.account.core.WAToastMessage
import co.evlera.account.core.di.WAInjector
import co.evlera.account.core.event.WAGlobalHomeEvent
import co.evlera.account.defines.ErrorCode
import co.evlera.account.domain.manager.WATermsManager
import co.evlera.account.dto.ReceivedAdAgreementResult
import co.evlera.account.extension.toBooleanNumber
import co.evlera.account.external.EvleraAccountClient
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.external.model.AccountException
import co.evlera.account.external.model.EvleraUser
import co.evlera.account.model.WAAgreementType
import co.evlera.account.repository.domain.LocalRepository
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.SignUpByCredentialRequest
import co.evlera.account.repository.entity.request.SignUpBySocialRequest
import co.evlera.account.repository.entity.request.SignUpBySocialWithEmailRequest
import co.evlera.account.repository.entity.request.TermsAgreementRequest
import co.evlera.account.repository.entity.request.TermsAgreementsRequest
import co.evlera.account.repository.entity.store.UserStore
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.getDialogType
import co.evlera.account.ui.scene.main.WARoute
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType
import co.evlera.account.ui.scene.main.termsagreement.analytics.WALoginAgreeAnalytics
import co.evlera.account.ui.scene.main.termsagreement.analytics.WALoginAgreeAnalyticsAction
import co.evlera.account.ui.scene.main.termsagreement.analytics.WAPopUpLoginAgreeConfirmAnalytics
import co.evlera.account.ui.scene.main.termsagreement.analytics.WAPopUpLoginAgreeConfirmAnalyticsAction
import co.evlera.account.ui.scene.main.termsagreement.analytics.WAPopUpSignupAgreeConfirmAnalytics
import co.evlera.account.ui.scene.main.termsagreement.analytics.WAPopUpSignupAgreeConfirmAnalyticsAction
import co.evlera.account.ui.scene.main.termsagreement.analytics.WASignupAgreeAnalytics
import co.evlera.account.ui.scene.main.termsagreement.analytics.WASignupAgreeAnalyticsAction
import co.evlera.account.ui.scene.main.termsagreement.analytics.WASignupAgreeDetailAnalytics
import co.evlera.account.ui.scene.main.termsagreement.analytics.WASignupAgreeDetailAnalyticsAction
import co.evlera.account.ui.scene.main.termsagreement.mapper.WATermsAgreementMapper
import co.evlera.account.wds.ui.WDSActionSheetWithPayloadState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Every collaborator has a default from WAInjector or a tracker built on AnalyticsManager, so only
 * savedStateHandle must be supplied. The analytics action interfaces are implemented by forwarding
 * each call to the matching tracker.
 */
internal class WATermsAgreementViewModel constructor(
    savedStateHandle: SavedStateHandle,
    private val userRepository: UserRepository = WAInjector.provideUserRepository(),
    private val termsManager: WATermsManager = WAInjector.provideTermsManager(),
    private val localRepository: LocalRepository = WAInjector.provideLocalRepository(),
    private val globalEvent: WAGlobalEvent = WAInjector.provideGlobalEvent(),
    private val navigator: WANavigator = WAInjector.provideNavigator(),
    private val toastController: WAToastController = WAInjector.provideToastController(),
    private val signupAgreeAnalytics: WASignupAgreeAnalytics = WASignupAgreeAnalytics(AnalyticsManager),
    private val loginAgreeAnalytics: WALoginAgreeAnalytics = WALoginAgreeAnalytics(AnalyticsManager),
    private val popUpSignupAgreeConfirmAnalytics: WAPopUpSignupAgreeConfirmAnalytics = WAPopUpSignupAgreeConfirmAnalytics(AnalyticsManager),
    private val popUpLoginAgreeConfirmAnalytics: WAPopUpLoginAgreeConfirmAnalytics = WAPopUpLoginAgreeConfirmAnalytics(AnalyticsManager),
    private val signupAgreeDetailAnalytics: WASignupAgreeDetailAnalytics = WASignupAgreeDetailAnalytics(AnalyticsManager)
) : ViewModel(), WASignupAgreeAnalyticsAction, WALoginAgreeAnalyticsAction,
    WAPopUpSignupAgreeConfirmAnalyticsAction, WAPopUpLoginAgreeConfirmAnalyticsAction,
    WASignupAgreeDetailAnalyticsAction {

    /**
     * Route arguments are read once: agreement type, social type, credentials, time zone fields
     * and update flags. Methods branch on its type throughout, so the screen's behaviour is fixed
     * for the life of this view model.
     */
    private val termsRoute = WARoute.TermsAgreement.from(savedStateHandle)

    /**
     * Updated terms start in None and every other type in Loading. requestData sets the same value
     * again in onStart, so a retry shows the same initial state.
     */
    private val uiStateFlow =
        MutableStateFlow<WATermsAgreementUiState>(
            if (termsRoute.type == WAAgreementType.UpdatedTerms) {
                WATermsAgreementUiState.None
            } else {
                WATermsAgreementUiState.Loading
            }
        )
    internal val uiState = uiStateFlow.asStateFlow()

    /**
     * Holds whether the ad-receive sheet is shown and the result it displays.
     * showTermsAgreedDialog fills it, and onTermsAgreementConfirmed later reads its payload for
     * the adAgreed flag.
     */
    private val adReceiveStatusSheetStateFlow =
        MutableStateFlow<WDSActionSheetWithPayloadState<ReceivedAdAgreementResult>>(
            WDSActionSheetWithPayloadState()
        )
    val adReceiveStatusSheetState = adReceiveStatusSheetStateFlow.asStateFlow()

    /**
     * Same value as termsRoute.type; only updateTermsUiState reads it.
     */
    private val agreementType = termsRoute.type

    /**
     * Carries ShowDialog events for API errors, the decline-all confirmation and the completion
     * dialog.
     */
    private val uiEventSource = MutableSharedFlow<WATermsAgreementUiEvent>()
    val uiEvents = uiEventSource.asSharedFlow()

    /**
     * True only while the state is Success and every entry, group titles included, is checked; for
     * example, three terms with one unchecked give false. It starts as false and keeps running for
     * five seconds after the last collector stops.
     */
    val agreeButtonEnabled = uiStateFlow.map { state ->
        state is WATermsAgreementUiState.Success && state.terms.all { it.isChecked }
    }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * Comma-joined document ids of the last submitted terms; for example, ids a1 and b2 give
     * "a1,b2". It stays null until a submission succeeds and is passed to the sign-up confirm
     * analytics.
     */
    private var termIdsText: String? = null

    init {
        // Loading starts as soon as the view model is created, so the screen needs no explicit
        // first call.
        requestData()
    }

    /**
     * Besides storing the ids, this logs the confirm-popup view: sign-up types send the id text,
     * and terms-update types send the social type, falling back to the EMAIL name. Each success
     * path calls it just before showTermsAgreedDialog, so termIdsText is ready when the confirm is
     * tapped.
     */
    fun setTermIds(list: List<TermsAgreementRequest>) {
        termIdsText = list.joinToString(",", transform = TermsAgreementRequest::termsDocumentId)

        if (termsRoute.type.isSignUpType()) {
            popUpSignupAgreeConfirmAnalytics.onView(termIdsText)
        } else if (termsRoute.type.isTermsUpdateType()) {
            popUpLoginAgreeConfirmAnalytics.onPopUpLoginAgreeConfirmView(
                termsRoute.socialType ?: WAEntryLoginType.EMAIL.name
            )
        }
    }

    fun onRestartClicked() {
        navigator.navigateToEntry(true, true)
    }

    fun onSignUp() {
        // Without a loaded Success state there are no terms to send, so a tap during loading or
        // after an error does nothing, not even analytics.
        val currentState = uiState.value as? WATermsAgreementUiState.Success ?: return

        // The bottom-agree click is logged before the request starts, so it is recorded even if
        // the request later fails.
        if (termsRoute.type.isSignUpType()) {
            signupAgreeAnalytics.onClickBottomAgree(termsRoute.socialType ?: WAEntryLoginType.EMAIL.name)
        } else if (termsRoute.type.isTermsUpdateType()) {
            loginAgreeAnalytics.onLoginAgreeClickBottomAgree(termsRoute.socialType ?: WAEntryLoginType.EMAIL.name)
        }

        // Only SignUpEmail, SignUpSocial and ServiceConnection submit from here, and every other
        // type ignores the tap. onAcceptTerms is the method that submits through
        // updateUpdatedTerms.
        when (termsRoute.type) {
            WAAgreementType.SignUpEmail -> {
                // Missing route values become empty strings instead of stopping the request. The
                // time zone and overseas flag stay nullable and are normalised in signUpEmail.
                val email = termsRoute.email.orEmpty()
                val password = termsRoute.password.orEmpty()
                val nickname = termsRoute.nickname.orEmpty()
                // The mapper turns the checked flags in the state at tap time into request
                // entries.
                val terms = WATermsAgreementMapper.toAgreementRequestList(currentState.terms)
                val authCode = termsRoute.authCode.orEmpty()
                val timeZone = termsRoute.timeZone
                val blockOverseasSignin = termsRoute.blockOverseasSignin

                signUpEmail(
                    email = email,
                    password = password,
                    nickname = nickname,
                    terms = terms,
                    authCode = authCode,
                    timeZone = timeZone,
                    blockOverseasSignin = blockOverseasSignin
                )
            }

            WAAgreementType.SignUpSocial -> {
                // Only an explicit true selects the email variant; null or false falls through to
                // signUpSocial, which sends no email or auth code. In both cases the route's
                // idToken is sent as the social access token.
                if (termsRoute.signUpBySocialWithEmail == true) {
                    signUpSocialWithEmail(
                        socialType = termsRoute.socialType.orEmpty(),
                        email = termsRoute.email.orEmpty(),
                        socialAccessToken = termsRoute.idToken.orEmpty(),
                        nickname = termsRoute.nickname.orEmpty(),
                        terms = WATermsAgreementMapper.toAgreementRequestList(currentState.terms),
                        authCode = termsRoute.authCode.orEmpty(),
                        timeZone = termsRoute.timeZone,
                        blockOverseasSignin = termsRoute.blockOverseasSignin
                    )
                } else {
                    signUpSocial(
                        socialType = termsRoute.socialType.orEmpty(),
                        socialAccessToken = termsRoute.idToken.orEmpty(),
                        nickname = termsRoute.nickname.orEmpty(),
                        terms = WATermsAgreementMapper.toAgreementRequestList(currentState.terms),
                        timeZone = termsRoute.timeZone,
                        blockOverseasSignin = termsRoute.blockOverseasSignin
                    )
                }
            }

            WAAgreementType.ServiceConnection -> {
                // Service connection sends only the agreements; the user id and access token come
                // from local storage inside connectService.
                val terms = WATermsAgreementMapper.toAgreementRequestList(currentState.terms)

                connectService(terms)
            }

            else -> Unit
        }
    }

    private fun signUpEmail(
        email: String,
        password: String,
        nickname: String,
        terms: List<TermsAgreementRequest>,
        authCode: String,
        timeZone: String?,
        blockOverseasSignin: Boolean?
    ) {
        // This is the snapshot taken before loading. setState(successState) later puts it back on
        // failure and on every response, replacing whatever the state held in between.
        val successState = uiStateFlow.value as? WATermsAgreementUiState.Success ?: return
        // Turns on the button spinner. Because of the early return above, no request is sent
        // unless terms are loaded.
        uiStateFlow.value = successState.copy(isNextButtonLoading = true)

        // An empty time zone is sent as absent, together with its overseas sign-in flag
        val zone = timeZone?.ifEmpty { null }
        // Example: timeZone "" gives a null zone and a null flag even if blockOverseasSignin was
        // true; a non-empty zone keeps the flag as given.
        val blockOverseas = zone?.let { blockOverseasSignin }

        viewModelScope.launch {
            userRepository.signUpByCredentials(SignUpByCredentialRequest(email, password, nickname, terms, authCode, zone, blockOverseas))
                .catch {
                    // The state is restored before the error is reported, so the dialog or toast
                    // appears over an enabled button.
                    setState(successState)
                    handleError(it)
                }
                .collect { response ->
                    setState(successState)
                    // A non-success response only clears the loading flag; no message is shown for
                    // it here.
                    if (response is NetworkResponse.Success) {
                        // The new account's session is stored for the sign-up complete screen.
                        completeSignInWithSocial(response.body.accessToken, response.body.refreshToken, response.body.serviceUserId)
                        // This runs after completeSignInWithSocial, which already tried to save
                        // the route's social type, and then records EMAIL as the most recent login
                        // type.
                        saveRecentlyLoginType(false)
                        // The null result means the completion dialog is emitted and never the ad
                        // sheet.
                        setTermIds(terms)
                        showTermsAgreedDialog(null)
                    }
                }
        }
    }

    private fun signUpSocialWithEmail(
        socialType: String,
        email: String,
        socialAccessToken: String,
        nickname: String,
        terms: List<TermsAgreementRequest>,
        authCode: String,
        timeZone: String?,
        blockOverseasSignin: Boolean?
    ) {
        // Unlike signUpEmail, this path neither sets nor clears isNextButtonLoading, and it
        // ignores non-success responses without a message.
        viewModelScope.launch {
            val zone = timeZone?.ifEmpty { null }
            val blockOverseas = zone?.let { blockOverseasSignin }

            userRepository.signUpBySocialWithEmail(
                socialType, SignUpBySocialWithEmailRequest(email, socialAccessToken, nickname, terms, authCode, zone, blockOverseas)
            )
                .catch { handleError(it) }
                .collect { response ->
                    if (response is NetworkResponse.Success) {
                        val body = response.body
                        // Stores the new session and saves the social login type through
                        // completeSignInWithSocial.
                        completeSignInWithSocial(body.accessToken, body.refreshToken, body.serviceUserId)
                        setTermIds(terms)
                        showTermsAgreedDialog(null)
                    }
                }
        }
    }

    private fun signUpSocial(
        socialType: String,
        socialAccessToken: String,
        nickname: String,
        terms: List<TermsAgreementRequest>,
        timeZone: String?,
        blockOverseasSignin: Boolean?
    ) {
        // Same flow as signUpSocialWithEmail, but the request carries no email and no auth code.
        viewModelScope.launch {
            val zone = timeZone?.ifEmpty { null }
            val blockOverseas = zone?.let { blockOverseasSignin }

            // socialType is passed as a separate argument, outside the request body.
            userRepository.signUpBySocial(socialType, SignUpBySocialRequest(socialAccessToken, nickname, terms, zone, blockOverseas))
                .catch { handleError(it) }
                .collect { response ->
                    if (response is NetworkResponse.Success) {
                        val body = response.body
                        completeSignInWithSocial(body.accessToken, body.refreshToken, body.serviceUserId)
                        setTermIds(terms)
                        showTermsAgreedDialog(null)
                    }
                }
        }
    }

    private fun connectService(terms: List<TermsAgreementRequest>) {
        viewModelScope.launch {
            // The stored session is expected to hold a user id and access token; missing values
            // are sent as empty strings.
            val userStore = localRepository.getUserStore()
            userRepository.connectService(userStore.userId.orEmpty(), userStore.accessToken.orEmpty(), TermsAgreementsRequest(terms))
                .catch { handleError(it) }
                .collect { response ->
                    if (response is NetworkResponse.Success) {
                        // No tokens are saved here. onTermsAgreementConfirmed later reads the
                        // stored session to emit CompleteLogin.
                        setTermIds(terms)
                        showTermsAgreedDialog(null)
                    }
                }
        }
    }

    /**
     * Runs the step after the completion dialog or ad sheet is confirmed; what follows depends
     * only on the route type.
     */
    fun onTermsAgreementConfirmed() {
        viewModelScope.launch {
            when (termsRoute.type) {
                WAAgreementType.SignUpEmail, WAAgreementType.SignUpSocial -> {
                    // termIdsText holds whatever the successful submission set, or null if none
                    // did.
                    popUpSignupAgreeConfirmAnalytics.onClickTopConfirm(termIdsText)
                    navigator.navigateTo(WARoute.SignUpComplete)
                }

                WAAgreementType.ServiceConnection -> {
                    // A null or unknown social type gives no login type, so the last recorded
                    // login type stays unchanged.
                    val loginType = WAEntryLoginType.findBySocialType(termsRoute.socialType)
                    if (loginType != null) {
                        localRepository.saveRecentlyLoginSuccessType(loginType)
                    }

                    val userStore = localRepository.getUserStore()
                    // Reports the stored tokens as a completed, service-connected login.
                    emitCompleteLogin(userStore)
                }

                WAAgreementType.UpdatedTerms, WAAgreementType.AdTerms -> {
                    onPopUpLoginAgreeConfirmClickTopConfirm(
                        termsRoute.socialType ?: WAEntryLoginType.EMAIL.name
                    )

                    val userStore = localRepository.getUserStore()
                    // A missing or empty refresh token counts as expired.
                    val isRefreshTokenExpired = userStore.refreshToken.isNullOrEmpty()
                    // False unless the ad sheet payload was set, which only happens in the Evlera
                    // app after updateTerms returned a result.
                    val adAgreed = adReceiveStatusSheetStateFlow.value.payload?.adAgreed ?: false

                    // Anything but an explicit true closes the screen with the result; only true
                    // goes on to the time zone check.
                    if (termsRoute.timeZoneUpdateRequired != true) {
                        navigator.onCloseWithUpdatedTermsResult(adAgreed, isRefreshTokenExpired)
                        return@launch
                    }

                    // The listener is told the result before the time zone request; if no listener
                    // is registered, the call is skipped.
                    EvleraAccountListener.termsScreenListener?.onFinished(
                        adAgreed,
                        isRefreshTokenExpired
                    )

                    val userId = localRepository.getUserStore().userId.orEmpty()
                    // Only the first emission is taken. A non-success response leaves the screen
                    // open with no navigation.
                    val timeZone = userRepository.getTimeZoneByLocation(userId).first()
                    if (timeZone is NetworkResponse.Success) {
                        val timeZoneBody = timeZone.body
                        // If no update is needed, the screen closes. Otherwise a missing original
                        // zone opens the plain picker, and a known one opens the moved screen;
                        // missing suggestion parts are passed as empty strings.
                        if (!timeZoneBody.updateRequired) {
                            navigator.onClose()
                            return@launch
                        }

                        if (timeZoneBody.original == null) {
                            navigator.navigateToTimeZone()
                        } else {
                            navigator.navigateToTimeZoneMoved(
                                timeZoneBody.original.displayName,
                                timeZoneBody.original.zoneId,
                                timeZoneBody.suggestion?.displayName.orEmpty(),
                                timeZoneBody.suggestion?.zoneId.orEmpty()
                            )
                        }
                    }
                }
            }
        }
    }

    fun onBack() {
        navigator.onBack()
    }

    fun onClose() {
        navigator.onClose()
    }

    fun onAcceptTerms() {
        // Nothing happens unless terms are loaded, and updateTerms checks the state again when it
        // runs inside the coroutine.
        val successState = uiState.value as? WATermsAgreementUiState.Success

        if (successState != null) {
            viewModelScope.launch {
                // The user id comes from storage because this path serves an existing account;
                // null becomes an empty string.
                val userId = localRepository.getUserStore().userId
                updateTerms(
                    userId.orEmpty(), WATermsAgreementMapper.toAgreementRequestList(successState.terms)
                )
            }
        }
    }

    fun requestData() {
        viewModelScope.launch {
            // The request is chosen by the route type. The Error state's retry calls this same
            // method, which starts a fresh collection.
            termsManager.getTerms(type = termsRoute.type)
                .catch {
                    // Any throwable is reported and produces the error state.
                    handleError(it)
                    // The Error state carries this method as its retry action.
                    setState(WATermsAgreementUiState.Error(retry = ::requestData))
                }
                .onStart {
                    setState(
                        if (termsRoute.type == WAAgreementType.UpdatedTerms) {
                            WATermsAgreementUiState.None
                        } else {
                            WATermsAgreementUiState.Loading
                        }
                    )
                }
                .collect { response ->
                    when (response) {
                        is NetworkResponse.Success -> {
                            val termState: List<WAAgreementTerm> = response.body
                            // The map is edited in place by the recursive helper; list order is
                            // restored from termState afterwards.
                            val termStateMap = termState.associateBy { it.id }.toMutableMap()
                            // groupId values name the group titles, so this collects each title id
                            // once.
                            val groupTermIds =
                                termState
                                    .filterIsInstance<WAAgreementTerm.WAGroupTerm>()
                                    .map { it.groupId }
                                    .distinct()

                            // Only titles that arrive checked change here, because the helper
                            // skips terms already in the wanted state. Example: a checked title g
                            // with members m1 and m2 is unchecked together with both members and
                            // their unselect links, before the plain terms below are checked.
                            groupTermIds.forEach { id ->
                                setTermCheckedRecursive(id, termIsChecked = false, termStateMap)
                            }

                            // For terms-update types every plain term starts checked; for other
                            // types only the terms the server sent as checked.
                            val checkedTermIds =
                                termState
                                    .filterIsInstance<WAAgreementTerm.WATerm>()
                                    .filter { termsRoute.type.isTermsUpdateType() || it.isChecked }
                                    .map { it.id }

                            // Plain terms do not cascade, so this sets only each listed id.
                            checkedTermIds.forEach { id ->
                                setTermCheckedRecursive(id, termIsChecked = true, termStateMap)
                            }

                            // Rebuilds the list in server order with the edited entries.
                            val modifiedTermList = termState.map { waTermEntity ->
                                termStateMap[waTermEntity.id] ?: waTermEntity
                            }
                            updateTermsUiState(modifiedTermList)

                            // The view event is logged after the Success state is set, on the
                            // first load and on every successful reload.
                            if (termsRoute.type.isSignUpType()) {
                                onView()
                            } else if (termsRoute.type.isTermsUpdateType()) {
                                loginAgreeAnalytics.onLoginAgreeView(
                                    termsRoute.socialType ?: WAEntryLoginType.EMAIL.name, null
                                )
                            }
                        }

                        else -> setState(WATermsAgreementUiState.Error(retry = ::requestData))
                    }
                }
        }
    }

    /**
     * target is the entity as the caller holds it, so its flags are the values before this change.
     */
    fun updateTermState(target: WAAgreementTerm, isChecked: Boolean) {
        uiStateFlow.update { currentState ->
            if (currentState is WATermsAgreementUiState.Success) {
                val termStateMap = currentState.terms
                    .associateBy { it.id }
                    .toMutableMap()

                // Cascades the new value from the clicked term to its members or linked terms.
                setTermCheckedRecursive(target.id, isChecked, termStateMap)

                // Only a member term triggers the title recompute; clicking a title or a plain
                // term skips it.
                val clickedGroupId = (target as? WAAgreementTerm.WAGroupTerm)?.groupId

                if (!clickedGroupId.isNullOrEmpty()) {
                    val groupTermsTitle = termStateMap[clickedGroupId]

                    if (groupTermsTitle != null) {
                        // Example: with member m1 checked and m2 unchecked the result is false, so
                        // a checked title is unchecked; once both are checked the title becomes
                        // checked. If no members are found, the title is left as it is.
                        val isAllChecked = termStateMap.values
                            .filter { (it as? WAAgreementTerm.WAGroupTerm)?.groupId == clickedGroupId }
                            .takeIf { it.isNotEmpty() }
                            ?.all { it.isChecked }

                        if (isAllChecked != null && groupTermsTitle.isChecked != isAllChecked) {
                            if (groupTermsTitle is WAAgreementTerm.WAGroupTermsTitle) {
                                // The title is assigned directly rather than through the helper,
                                // so changing it here does not cascade back to its members.
                                termStateMap[clickedGroupId] =
                                    groupTermsTitle.copy(isChecked = isAllChecked)
                            }
                        }
                    }
                }

                val updatedList = currentState.terms.map { termState ->
                    termStateMap[termState.id] ?: termState
                }

                // allChecked counts every entry, group titles included.
                currentState.copy(
                    terms = updatedList,
                    allChecked = updatedList.all { it.isChecked }
                )
            } else {
                currentState
            }
        }

        // A title that was collapsed and unchecked when passed in is expanded after the check
        // update, using the same toggle as a fold tap.
        if (target is WAAgreementTerm.WAGroupTermsTitle) {
            if (!target.isExpanded && !target.isChecked) {
                toggleGroupTermFoldState(target)
            }
        }
    }

    fun toggleGroupTermFoldState(target: WAAgreementTerm.WAGroupTermsTitle) {
        // The flip uses the passed target's isExpanded, not the stored one. Example: a collapsed
        // target makes the title expanded and its members visible; an expanded target collapses
        // the title and hides its members.
        uiStateFlow.update { state ->
            if (state is WATermsAgreementUiState.Success) {
                state.copy(terms = state.terms.map {
                    if (target.id == it.id && it is WAAgreementTerm.WAGroupTermsTitle) {
                        it.copy(isExpanded = !target.isExpanded)
                    } else if (it is WAAgreementTerm.WAGroupTerm && target.id == it.groupId) {
                        it.copy(isVisible = !target.isExpanded)
                    } else {
                        it
                    }
                })
            } else {
                state
            }
        }
    }

    fun onTermsDetailClicked(title: String, url: String, termsDocumentId: String) {
        // An empty url skips both analytics and navigation.
        if (url.isEmpty()) return

        // Sign-up types log the see-detail click and the detail view with the document id; update
        // types log only the click.
        if (termsRoute.type.isSignUpType()) {
            signupAgreeAnalytics.onClickAgreeSeeDetail(
                termsRoute.socialType ?: WAEntryLoginType.EMAIL.name
            )
            signupAgreeDetailAnalytics.onSignUpAgreeDetailView(termsDocumentId)
        } else if (termsRoute.type.isTermsUpdateType()) {
            onLoginAgreeClickAgreeSeeDetail(
                termsRoute.socialType ?: WAEntryLoginType.EMAIL.name
            )
        }

        navigator.navigateToWebView(title, url)
    }

    fun onTermsMoreClicked(title: String, url: String) {
        if (url.isEmpty()) return

        // Only terms-update types that are not sign-up types log the see-more click; navigation
        // happens for every type.
        if (!termsRoute.type.isSignUpType() && termsRoute.type.isTermsUpdateType()) {
            onLoginAgreeClickCheckSeeMore(
                termsRoute.socialType ?: WAEntryLoginType.EMAIL.name
            )
        }

        navigator.navigateToWebView(title, url)
    }

    fun toggleAllChecked() {
        val state = uiState.value as? WATermsAgreementUiState.Success ?: return

        // Flips the stored allChecked. Example: false checks every term, expands titles and shows
        // members; true unchecks everything and collapses titles, while members stay marked
        // visible.
        val isAllChecked = state.allChecked.not()
        // Values are assigned directly, without the recursive helper; linked terms are covered
        // because every entry gets the same value.
        val terms = state.terms.map { entity ->
            when (entity) {
                is WAAgreementTerm.WATerm -> entity.copy(isChecked = isAllChecked)
                is WAAgreementTerm.WAGroupTermsTitle -> entity.copy(
                    isChecked = isAllChecked,
                    isExpanded = isAllChecked
                )
                is WAAgreementTerm.WAGroupTerm -> entity.copy(isChecked = isAllChecked, isVisible = true)
            }
        }
        val newState = state.copy(allChecked = isAllChecked, terms = terms)

        if (termsRoute.type.isSignUpType()) {
            signupAgreeAnalytics.onClickCheckAgreeAll(
                termsRoute.socialType ?: WAEntryLoginType.EMAIL.name, isAllChecked.toBooleanNumber()
            )
        } else if (termsRoute.type.isTermsUpdateType()) {
            onLoginAgreeClickCheckAgreeAll(
                termsRoute.socialType ?: WAEntryLoginType.EMAIL.name, isAllChecked.toBooleanNumber()
            )
        }

        // The new state is published after the analytics call.
        uiStateFlow.value = newState
    }

    fun onView() {
        // Sign-up view event. This no-argument overload is separate from the two- and one-argument
        // onView overrides below.
        signupAgreeAnalytics.onView(termsRoute.socialType ?: WAEntryLoginType.EMAIL.name)
    }

    /**
     * With true, saves the login type that matches the route's social type, if there is one; with
     * false, saves EMAIL.
     */
    private suspend fun saveRecentlyLoginType(isSuccess: Boolean) {
        if (isSuccess) {
            val socialType = termsRoute.socialType

            socialType?.let {
                val loginType = WAEntryLoginType.findBySocialType(socialType)
                loginType?.let { type -> localRepository.saveRecentlyLoginSuccessType(type) }
            }
        } else {
            localRepository.saveRecentlyLoginSuccessType(WAEntryLoginType.EMAIL)
        }
    }

    /**
     * Shared by all three sign-up paths, email included. It stores the session from the response,
     * then the social login type, which saves nothing when the route has no social type.
     */
    private suspend fun completeSignInWithSocial(
        accessToken: String,
        refreshToken: String,
        userId: String
    ) {
        localRepository.clearUserStore()
        localRepository.saveToken(accessToken, refreshToken)
        localRepository.saveUserInformation(userId, true)
        saveRecentlyLoginType(true)
    }

    private fun emitCompleteLogin(userStore: UserStore) {
        val accessToken = userStore.accessToken.orEmpty()
        val refreshToken = userStore.refreshToken.orEmpty()
        val userId = userStore.userId.orEmpty()
        // Route flags default to false when absent.
        val agreementUpdateRequired = termsRoute.agreementUpdateRequired ?: false
        val adAgreementUpdateRequired = termsRoute.adAgreementUpdateRequired ?: false
        val timeZoneUpdateRequired = termsRoute.timeZoneUpdateRequired ?: false

        globalEvent.emitGlobalHomeEvent(
            WAGlobalHomeEvent.CompleteLogin(
                serviceConnected = true,
                accessToken = accessToken,
                refreshToken = refreshToken,
                serviceUserId = userId,
                agreementUpdateRequired = agreementUpdateRequired,
                adAgreementUpdateRequired = adAgreementUpdateRequired,
                timeZoneUpdateRequired = timeZoneUpdateRequired
            )
        )
    }

    private fun handleError(e: Throwable) {
        // A null message becomes empty text for both the dialog and the toast.
        val errorMessage = e.message.orEmpty()

        if (e is AccountException) {
            // ErrorCode.find may not know the code; showApiErrorDialog then falls back to a toast.
            val errorCode = ErrorCode.find(e.code)

            showApiErrorDialog(errorCode, errorMessage)
        } else {
            toastController.tryShow(WAToastMessage.Raw(errorMessage))
        }
    }

    private fun showApiErrorDialog(errorCode: ErrorCode?, message: String) {
        // handleError is not suspending, so the emit gets its own coroutine. uiEventSource has no
        // replay, so an event emitted while nothing collects is lost.
        // A code with no dialog of its own shows its message as a toast.
        val dialogType = errorCode?.getDialogType() ?: run {
            toastController.tryShow(WAToastMessage.Raw(message))
            return
        }
        viewModelScope.launch {
            uiEventSource.emit(
                WATermsAgreementUiEvent.ShowDialog(
                    dialogType = dialogType,
                    message = message
                )
            )
        }
    }

    /**
     * Plain assignment, unlike the update calls used by the check and fold methods.
     */
    private fun setState(state: WATermsAgreementUiState) {
        uiStateFlow.value = state
    }

    /**
     * Every caller except updateTerms passes null.
     */
    private suspend fun showTermsAgreedDialog(adAgreedResult: ReceivedAdAgreementResult?) {
        // The ad sheet shows only in the Evlera app when a result exists; otherwise the
        // completion dialog is emitted.
        if (AppInfo.isEvlera() && adAgreedResult != null) {
            // Setting this payload is what later lets onTermsAgreementConfirmed report adAgreed as
            // true.
            adReceiveStatusSheetStateFlow.value =
                WDSActionSheetWithPayloadState(true, adAgreedResult)
        } else {
            uiEventSource.emit(
                WATermsAgreementUiEvent.ShowDialog(
                    dialogType = WADialogType.TermsCompleted
                )
            )
        }
    }

    /**
     * Loading is handled as in signUpEmail: the spinner turns on, and the snapshot is restored on
     * failure and on every response.
     */
    private fun updateTerms(userId: String, terms: List<TermsAgreementRequest>) {
        val successState = uiStateFlow.value as? WATermsAgreementUiState.Success ?: return
        uiStateFlow.value = successState.copy(isNextButtonLoading = true)

        viewModelScope.launch {
            userRepository.updateUpdatedTerms(userId, TermsAgreementsRequest(terms))
                .catch {
                    setState(successState)
                    handleError(it)
                }
                .collect { response ->
                    setState(successState)
                    if (response is NetworkResponse.Success) {
                        setTermIds(terms)
                        // The response's ad agreements become the sheet payload, so the Evlera app
                        // can show the ad sheet instead of the completion dialog.
                        showTermsAgreedDialog(ReceivedAdAgreementResult.from(response.body.receiveAdTermsAgreements))
                    }
                }
        }
    }

    /**
     * Recomputes allChecked from the given list and tags the state with the route type.
     */
    private fun updateTermsUiState(terms: List<WAAgreementTerm>) {
        setState(
            WATermsAgreementUiState.Success(
                allChecked = terms.all { it.isChecked },
                terms = terms,
                isSignUpType = agreementType.isSignUpType(),
                type = agreementType
            )
        )
    }

    // Applies the check state to a term, then to the members of a group title or to a group term's linked terms.
    private fun setTermCheckedRecursive(
        termId: String,
        termIsChecked: Boolean,
        termStateMap: MutableMap<String, WAAgreementTerm>
    ) {
        // Recursion stops at unknown ids and at terms already in the wanted state, so each id
        // changes at most once per call tree and cycles end. Example: m1 links m2 and m2 links m1;
        // checking m1 checks m2, whose call back to m1 finds it already checked.
        val term = termStateMap[termId]

        if (term != null && term.isChecked != termIsChecked) {
            when (term) {
                is WAAgreementTerm.WAGroupTerm -> term.copy(isChecked = termIsChecked)
                is WAAgreementTerm.WAGroupTermsTitle -> term.copy(isChecked = termIsChecked)
                is WAAgreementTerm.WATerm -> term.copy(isChecked = termIsChecked)
            }
                .also { newEntity ->
                    termStateMap[termId] = newEntity

                    if (newEntity is WAAgreementTerm.WAGroupTermsTitle) {
                        // Members are found by scanning every entry for a matching groupId, so a
                        // title's cascade costs a full pass over the map.
                        val groupEntities = termStateMap.values
                            .filter { (it as? WAAgreementTerm.WAGroupTerm)?.groupId == termId }

                        groupEntities.forEach {
                            setTermCheckedRecursive(
                                it.id,
                                termIsChecked,
                                termStateMap
                            )
                        }
                    } else if (newEntity is WAAgreementTerm.WAGroupTerm) {
                        // Checking follows selectWithList and unchecking follows unselectWithList,
                        // so the two links can differ.
                        val withList = if (termIsChecked) {
                            newEntity.selectWithList
                        } else {
                            newEntity.unselectWithList
                        }

                        withList.forEach {
                            setTermCheckedRecursive(it, termIsChecked, termStateMap)
                        }
                    }
                }
        }
    }

    /**
     * Each login-agree override passes its arguments unchanged to the login-agree tracker.
     */
    override fun onLoginAgreeView(socialType: String?, screenName: String?) {
        loginAgreeAnalytics.onLoginAgreeView(socialType, screenName)
    }

    override fun onLoginAgreeClickCheckAgreeAll(socialType: String?, agreeAll: String?) {
        loginAgreeAnalytics.onLoginAgreeClickCheckAgreeAll(socialType, agreeAll)
    }

    override fun onLoginAgreeClickBottomAgree(socialType: String?) {
        loginAgreeAnalytics.onLoginAgreeClickBottomAgree(socialType)
    }

    override fun onLoginAgreeClickBottomRejectAll(socialType: String?) {
        loginAgreeAnalytics.onLoginAgreeClickBottomRejectAll(socialType)
    }

    override fun onLoginAgreeClickAgreeSeeDetail(socialType: String?) {
        loginAgreeAnalytics.onLoginAgreeClickAgreeSeeDetail(socialType)
    }

    override fun onLoginAgreeClickCheckExpand(groupName: String?) {
        loginAgreeAnalytics.onLoginAgreeClickCheckExpand(groupName)
    }

    override fun onLoginAgreeClickCheckFold(groupName: String?) {
        loginAgreeAnalytics.onLoginAgreeClickCheckFold(groupName)
    }

    override fun onLoginAgreeClickCheckSeeMore(itemName: String?) {
        loginAgreeAnalytics.onLoginAgreeClickCheckSeeMore(itemName)
    }

    override fun onLoginAgreeClickCheckAgree(
        itemName: String?,
        agreeOrNot: String?,
        itemMandatory: String?,
        groupName: String?
    ) {
        loginAgreeAnalytics.onLoginAgreeClickCheckAgree(
            itemName,
            agreeOrNot,
            itemMandatory,
            groupName
        )
    }

    override fun onLoginAgreeClickConfirmRejectAllCancel(rejectAllOrNot: String?) {
        loginAgreeAnalytics.onLoginAgreeClickConfirmRejectAllCancel(rejectAllOrNot)
    }

    override fun onLoginAgreeClickConfirmRejectAllReject(rejectAllOrNot: String?) {
        loginAgreeAnalytics.onLoginAgreeClickConfirmRejectAllReject(rejectAllOrNot)
    }

    override fun onLoginAgreeClickPopupDetailOk(status: String?) {
        loginAgreeAnalytics.onLoginAgreeClickPopupDetailOk(status)
    }

    /**
     * Two-argument sign-up view, separate from onView() above and from onView(uid), which goes to
     * the sign-up confirm popup tracker.
     */
    override fun onView(socialType: String?, screenName: String?) {
        signupAgreeAnalytics.onView(socialType, screenName)
    }

    override fun onClickCheckAgreeAll(socialType: String?, agreeAll: String?) {
        signupAgreeAnalytics.onClickCheckAgreeAll(socialType, agreeAll)
    }

    /**
     * This override takes mandatory before agree, while the login override above takes agree
     * before mandatory; each forwards in its own order.
     */
    override fun onClickCheckAgree(
        itemName: String?,
        itemMandatory: String?,
        agreeOrNot: String?,
        groupName: String?
    ) {
        signupAgreeAnalytics.onClickCheckAgree(
            itemName,
            itemMandatory,
            agreeOrNot,
            groupName
        )
    }

    override fun onClickCheckExpand(groupName: String?) {
        signupAgreeAnalytics.onClickCheckExpand(groupName)
    }

    override fun onClickCheckFold(groupName: String?) {
        signupAgreeAnalytics.onClickCheckFold(groupName)
    }

    override fun onClickBottomAgree(socialType: String?) {
        signupAgreeAnalytics.onClickBottomAgree(socialType)
    }

    override fun onClickAgreeSeeDetail(socialType: String?) {
        signupAgreeAnalytics.onClickAgreeSeeDetail(socialType)
    }

    override fun onClickHeaderCancel() {
        signupAgreeAnalytics.onClickHeaderCancel()
    }

    /**
     * The popup and detail overrides forward unchanged to their own trackers.
     */
    override fun onPopUpLoginAgreeConfirmView(socialType: String?) {
        popUpLoginAgreeConfirmAnalytics.onPopUpLoginAgreeConfirmView(socialType)
    }

    override fun onPopUpLoginAgreeConfirmClickTopConfirm(socialType: String?) {
        popUpLoginAgreeConfirmAnalytics.onPopUpLoginAgreeConfirmClickTopConfirm(socialType)
    }

    override fun onView(uid: String?) {
        popUpSignupAgreeConfirmAnalytics.onView(uid)
    }

    override fun onClickTopConfirm(uid: String?) {
        popUpSignupAgreeConfirmAnalytics.onClickTopConfirm(uid)
    }

    override fun onSignUpAgreeDetailView(termTitleType: String?) {
        signupAgreeDetailAnalytics.onSignUpAgreeDetailView(termTitleType)
    }

    fun onDeclineAllTerms() {
        // The reject-all click is logged before the state check, so it is recorded even when no
        // dialog follows.
        onLoginAgreeClickBottomRejectAll(termsRoute.socialType ?: WAEntryLoginType.EMAIL.name)

        val progress = uiState.value as? WATermsAgreementUiState.Success ?: return
        viewModelScope.launch {
            // The decline dialog is emitted only when at least one term is loaded.
            if (progress.terms.isNotEmpty()) {
                uiEventSource.emit(
                    WATermsAgreementUiEvent.ShowDialog(
                        dialogType = WADialogType.TermsDecline
                    )
                )
            }
        }
    }

    fun onDeclineAllConfirmed(context: Context) {
        // The social type is passed as the rejectAllOrNot value.
        onLoginAgreeClickConfirmRejectAllReject(termsRoute.socialType ?: WAEntryLoginType.EMAIL.name)

        // Opens the profile page. Only a finish with no user clears the stored session and closes;
        // a returned user leaves this screen open, and errors are ignored.
        EvleraAccountClient.showProfilePage(context, null, object : EvleraAccountListener.ShowProfilePageListener {
                override fun onProfilePageFinished(evleraUser: EvleraUser?) {
                    if (evleraUser == null) {
                        viewModelScope.launch {
                            localRepository.clearUserStore()
                        }
                        // onClose runs at once, without waiting for the launched coroutine to
                        // clear the store.
                        navigator.onClose()
                    }
                }

                override fun onError(e: Exception) = Unit
            }
        )
    }

    fun onDeclineAllCanceled() {
        // Cancel only logs the event and changes no state.
        onLoginAgreeClickConfirmRejectAllCancel(termsRoute.socialType ?: WAEntryLoginType.EMAIL.name)
    }
}
