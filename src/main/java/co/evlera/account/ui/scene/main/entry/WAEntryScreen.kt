/*
 * Renders the account entry screen, where the user picks email or a social provider to sign in or
 * sign up. It also connects the view model's state flows and one-shot events to dialogs, bottom
 * sheets and analytics calls. WAEntryScreen collects state from WAEntryViewModel and starts Apple,
 * Google and X logins through an activity-result launcher. It maps each WAEntryUiEvent to a dialog
 * or sheet state and passes values saved in the back stack into the model. WAEntryContent lays out
 * a logo, one button per login type from the state, and a bottom text that switches between
 * sign-in and sign-up. The running social type from the model marks the matching button as busy
 * and is set before each provider login starts.
 */
package co.evlera.account.ui.scene.main.entry

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.defines.SocialType
import co.evlera.account.ui.component.WABackStackSavedStateHandler
import co.evlera.account.ui.component.blockoverseassignin.WABlockOverseasSignInSheet
import co.evlera.account.ui.component.dialog.WADialog
import co.evlera.account.ui.component.dialog.WADialogCallbacks
import co.evlera.account.ui.component.dialog.WADialogType
import co.evlera.account.ui.component.dialog.rememberWADialogState
import co.evlera.account.ui.component.progress.WALoadingDot
import co.evlera.account.ui.component.removeKeys
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.ui.scene.main.entry.analytics.rememberPopupLoginDupEmailConnectAnalyticsAction
import co.evlera.account.ui.scene.main.entry.analytics.rememberPopupLoginSnsConnectAnalyticsAction
import co.evlera.account.ui.scene.main.entry.analytics.rememberPopupLoginSnsSignupAnalyticsAction
import co.evlera.account.ui.scene.main.entry.analytics.rememberPopupLoginSnsUnverifiedEmailAnalyticsAction
import co.evlera.account.ui.scene.main.entry.analytics.rememberPopupLoginXUnsupportedAnalyticsAction
import co.evlera.account.ui.scene.main.entry.component.AppleButton
import co.evlera.account.ui.scene.main.entry.component.BottomText
import co.evlera.account.ui.scene.main.entry.component.EmailButton
import co.evlera.account.ui.scene.main.entry.component.GoogleButton
import co.evlera.account.ui.scene.main.entry.component.KakaoButton
import co.evlera.account.ui.scene.main.entry.component.LogoBox
import co.evlera.account.ui.scene.main.entry.component.WAEmailNotVerifiedDialog
import co.evlera.account.ui.scene.main.entry.component.WASocialEmailSheet
import co.evlera.account.ui.scene.main.entry.component.WAUserSocialInfo
import co.evlera.account.ui.scene.main.entry.component.XButton
import co.evlera.account.ui.scene.main.entry.contract.SnsLoginContract
import co.evlera.account.ui.scene.main.entry.model.WAEntryLoginType
import co.evlera.account.ui.scene.main.entry.sns.WAAppleAccountActivity
import co.evlera.account.ui.scene.main.entry.sns.WAGoogleAccountActivity
import co.evlera.account.ui.scene.main.entry.sns.WAXAccountActivity
import co.evlera.account.ui.scene.main.signup.analytics.rememberPopupSignupEmailErrorAnalyticsAction
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSTheme
import co.evlera.account.wds.ui.WDSNavigationBar
import co.evlera.account.wds.ui.conditional
import co.evlera.account.wds.ui.rememberWDSBottomSheetWithPayloadState
import co.evlera.account.wds.ui.rememberWDSDialogState

/**
 * Stateful entry composable. The default model comes from the current view-model store owner
 * through WAViewModelFactory, so composables sharing that owner get the same WAEntryViewModel.
 */
@Composable
internal fun WAEntryScreen(
    model: WAEntryViewModel = run {
        val viewModelStoreOwner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // Keyed on the nav controller, so the owner captured first is kept until the controller
        // changes, even if the local owner changes. requireNotNull throws IllegalArgumentException
        // when no owner is provided in the composition.
        val owner = remember(navController) { requireNotNull(viewModelStoreOwner) }
        viewModel(viewModelStoreOwner = owner, factory = WAViewModelFactory)
    },
) {
    // These collections pause while the lifecycle is below STARTED and trigger recomposition on
    // each new value.
    val uiState by model.uiState.collectAsStateWithLifecycle()
    val isInitialDataLoading by model.isInitialDataLoading.collectAsStateWithLifecycle()
    val runningSocialType by model.runningSocialType.collectAsStateWithLifecycle()
    val uiAction = rememberWAEntryUiAction(model)

    // Each sheet or dialog state carries the payload passed to show(), and the sheet callbacks
    // below read it back.
    val socialEmailExistState =
        rememberWDSBottomSheetWithPayloadState<WAUserSocialInfo>()
    val socialEmailSignUpState =
        rememberWDSBottomSheetWithPayloadState<WAUserSocialInfo>()
    val emailNotVerifiedState =
        rememberWDSDialogState<WAUserSocialInfo>()
    val blockOverseasState =
        rememberWDSBottomSheetWithPayloadState<String>()
    val dialogState = rememberWADialogState()

    // Holds the snsType of the last ShowDialog event received in sign-up mode. The RetiredUser and
    // NotAllowedInstantEmail OK handlers read it when tapped so their analytics match the dialog
    // that was logged on view.
    val emailError = remember { mutableStateOf<String?>(null) }

    val xUnsupportedAction =
        rememberPopupLoginXUnsupportedAnalyticsAction(model.popupLoginXUnsupportedAnalytics)
    val unverifiedEmailAction =
        rememberPopupLoginSnsUnverifiedEmailAnalyticsAction(model.popupLoginSnsUnverifiedEmailAnalytics)
    val snsSignupAction =
        rememberPopupLoginSnsSignupAnalyticsAction(model.popupLoginSnsSignupAnalytics)
    val snsConnectAction =
        rememberPopupLoginSnsConnectAnalyticsAction(model.popupLoginSnsConnectAnalytics)
    val dupEmailConnectAction =
        rememberPopupLoginDupEmailConnectAnalyticsAction(model.popupLoginDupEmailConnectAnalytics)
    val signupEmailErrorAction = rememberPopupSignupEmailErrorAnalyticsAction()

    val contract = SnsLoginContract()
    val snsLoginLauncher = rememberLauncherForActivityResult(contract) {
        // The running type is cleared before the result is checked, so the button's busy state
        // ends even when the launcher returns null and no login is attempted.
        uiAction.setRunningSocialType(null)
        it?.let { uiAction.onSocial(it.socialType, it.socialIdToken) }
    }

    // Marks the provider as running before launching, so its button shows busy until the result
    // callback clears it. googleServiceId is read from the current state each time the lambda
    // runs.
    val launchSocialLogin = { targetActivityClass: Class<*>, socialType: SocialType ->
        uiAction.setRunningSocialType(socialType)
        snsLoginLauncher.launch(
            SnsLoginContract.Input(
                targetActivityClass,
                socialType,
                uiState.googleServiceId
            )
        )
    }
    // Passed as a function so WAEntryContent reads the running type itself during its own
    // composition.
    val currentRunningSocialType = { runningSocialType }

    // Resolved here because the event collector below runs in a coroutine, where stringResource
    // cannot be called; the collector captures these strings as they were when it started.
    val exceedSocialConnectionTitle = stringResource(R.string.wa_exceed_social_connection_title)
    val retiredUserMessage = stringResource(R.string.wa_message_your_account_is_retired)
    val notAllowedInstantEmailMessage = stringResource(R.string.wa_error_not_allowed_instant_email)

    // Keyed on Unit, so a single collector runs for as long as the screen stays in the
    // composition. It reads uiState.signUp at the moment each event arrives.
    LaunchedEffect(Unit) {
        model.uiEvents.collect { uiEvent ->
            when (uiEvent) {
                is WAEntryUiEvent.ShowDialog -> {
                    // Only in sign-up mode does a ShowDialog event record its snsType and log a
                    // signup-error view, and only for the two email-error types. A missing message
                    // falls back to the matching localized default, so the logged text matches
                    // what the dialog shows.
                    if (uiState.signUp) {
                        emailError.value = uiEvent.snsType
                        when (uiEvent.dialogType) {
                            WADialogType.RetiredUser -> {
                                signupEmailErrorAction.onView(
                                    uiEvent.snsType,
                                    uiEvent.message ?: retiredUserMessage
                                )
                            }

                            WADialogType.NotAllowedInstantEmail -> {
                                signupEmailErrorAction.onView(
                                    uiEvent.snsType,
                                    uiEvent.message ?: notAllowedInstantEmailMessage
                                )
                            }

                            else -> Unit
                        }
                    }
                    // Shown in both modes and for every dialog type, after the optional sign-up
                    // logging.
                    dialogState.show(
                        uiEvent.dialogType,
                        uiEvent.message
                    )
                }

                is WAEntryUiEvent.ShowSocialEmailExistDialog -> socialEmailExistState.show(uiEvent.userSocialInfo)
                is WAEntryUiEvent.HideSocialEmailExistDialog -> socialEmailExistState.hide()
                is WAEntryUiEvent.ShowSocialEmailSignUpDialog -> socialEmailSignUpState.show(uiEvent.userSocialInfo)
                is WAEntryUiEvent.ShowEmailNotVerifiedDialog -> emailNotVerifiedState.show(
                    uiEvent.userSocialInfo
                )

                is WAEntryUiEvent.ShowExceedSocialConnectionCount3Dialog -> {
                    // String.format fills the title's placeholders in order with the provider
                    // name; an argument with no matching placeholder is ignored.
                    dialogState.show(
                        WADialogType.ExceedSocialConnectionCount3,
                        String.format(
                            exceedSocialConnectionTitle,
                            uiEvent.socialTypeName
                        )
                    )
                }

                is WAEntryUiEvent.ShowBlockOverseasSignInSheet -> {
                    // The blocked email is stored as the sheet payload for
                    // WABlockOverseasSignInSheet to read.
                    blockOverseasState.show(uiEvent.email)
                }
            }
        }
    }


    // Runs once when the screen enters the composition and again each time signUp flips, so onView
    // fires for each mode shown.
    LaunchedEffect(uiState.signUp) {
        uiAction.onView()
    }

    // Reads results that the screen being returned from wrote into the back-stack saved state.
    WABackStackSavedStateHandler { data ->
        val email = data?.get<String>("SNS_EMAIL")
        val snsType = data?.get<String>("SNS_SOCIAL_TYPE")
        val authCode = data?.get<String>("SNS_AUTH_CODE")
        val idToken = data?.get<String>("SNS_ID_TOKEN")
        val isSignUpOtpVerified = data?.get<Boolean>("SNS_IS_SIGNUP_OTP_VERIFIED")
        // All five keys are removed before the check, so a result is handled at most once and a
        // partial result is thrown away. For example, if SNS_ID_TOKEN is missing, the other four
        // keys are still cleared and the model is not called.
        data?.removeKeys(
            "SNS_EMAIL",
            "SNS_SOCIAL_TYPE",
            "SNS_AUTH_CODE",
            "SNS_ID_TOKEN",
            "SNS_IS_SIGNUP_OTP_VERIFIED"
        )
        // The model is called only when every value is present; the Boolean must also be non-null.
        if (email != null && snsType != null && authCode != null && idToken != null && isSignUpOtpVerified != null) {
            model.onEmailEnterScreenResult(snsType, email, idToken, authCode, isSignUpOtpVerified)
        }
    }

    // Rebuilt when signUp changes and otherwise kept across recompositions. The lambdas read
    // emailError and dialogState when tapped, so they see the values set when the dialog was last shown.
    val callbacks = remember(uiState.signUp) {
        // Maps dialog types to button actions. A dialog type without an entry gets no action from
        // this screen.
        WADialogCallbacks().apply {
            // For an existing user, the positive button switches the screen to sign-in.
            setPositive(WADialogType.AlreadyExistUser, { uiAction.onChangeSignIn() })
            setPositive(WADialogType.XAccountLoginGuide, { xUnsupportedAction.onClickBodyLoginOtherMethod(WAEntryLoginType.TWITTER.clogSnsType) })
            // The negative button of the X guide logs the choice and then switches the screen to
            // sign-up mode, which also re-triggers the signUp-keyed effect above.
            setNegative(WADialogType.XAccountLoginGuide, {
                xUnsupportedAction.onClickBodySignupOtherMethod(WAEntryLoginType.TWITTER.clogSnsType)
                model.setSignUpScreen(true)
            })
            setPositive(WADialogType.AlreadyExistUserCanNotLogin, {dupEmailConnectAction.onClickBodyOk() } )

            // Registered only in sign-up mode, in step with the view logging in the event
            // collector. In sign-in mode these two dialogs get no positive action from this map.
            if (uiState.signUp) {
                setPositive(WADialogType.RetiredUser, {
                    signupEmailErrorAction.onClickBodyOk(
                        emailError.value, dialogState.message
                            ?: retiredUserMessage
                    )
                })
                setPositive(WADialogType.NotAllowedInstantEmail, {
                    signupEmailErrorAction.onClickBodyOk(
                        emailError.value, dialogState.message
                            ?: notAllowedInstantEmailMessage
                    )
                })
            }
        }
    }

    // The third argument receives a dialog type. Only the X login guide and the
    // AlreadyExistUserCanNotLogin dialog log a view from it.
    WADialog(
        dialogState,
        callbacks,
        {
            when (it) {
                WADialogType.XAccountLoginGuide -> xUnsupportedAction.onView(WAEntryLoginType.TWITTER.clogSnsType)
                WADialogType.AlreadyExistUserCanNotLogin -> dupEmailConnectAction.onView()
                else -> Unit
            }
        }
    )

    // Sheet shown when the social account's email already belongs to an account. Confirm logs the
    // connect and asks the model to link the account, using the tapped payload. findBySocialType
    // can return null, and then the analytics get a null type.
    WASocialEmailSheet(
        socialEmailExistState,
        stringResource(R.string.wa_social_email_exist_title),
        stringResource(R.string.wa_button_connect),
        { info ->
            snsConnectAction.onClickBodyConnect(
                WAEntryLoginType.findBySocialType(info.type.name)?.clogSnsType
            )
            // Passes the SocialType enum itself, the ID token and the email from the payload.
            model.onSocialConnect(info.type, info.idToken, info.email)
        },
        {
            // The cancel and view callbacks get no argument, so they read the type from the
            // sheet's current payload, which may be null.
            snsConnectAction.onClickBodyCancel(
                WAEntryLoginType.findBySocialType(socialEmailExistState.payload?.type?.name)?.clogSnsType
            )
        },
        {
            snsConnectAction.onView(
                WAEntryLoginType.findBySocialType(socialEmailExistState.payload?.type?.name)?.clogSnsType
            )
        }
    )

    // Sign-up sheet for a social account with no matching user. Its analytics read the type from
    // the sheet state's payload, while the model call uses the info passed to the callback.
    WASocialEmailSheet(
        socialEmailSignUpState,
        stringResource(R.string.wa_miss_page_signUp_main_title),
        stringResource(R.string.wa_interg_connected_service_btn),
        { info ->
            snsSignupAction.onClickBodySignup(
                WAEntryLoginType.findBySocialType(socialEmailSignUpState.payload?.type?.name)?.clogSnsType
            )
            // Unlike the connect path, this call passes the type's name as a string and no email.
            model.onSignUpSocial(info.type.name, info.idToken)
        },
        {
            snsSignupAction.onClickBodyCancel(
                WAEntryLoginType.findBySocialType(socialEmailSignUpState.payload?.type?.name)?.clogSnsType
            )
        },
        {
            snsSignupAction.onView(
                WAEntryLoginType.findBySocialType(socialEmailSignUpState.payload?.type?.name)?.clogSnsType
            )
        }
    )

    // Shown when the provider's email is unverified. Only the sign-up choice reaches the model;
    // choosing another account just logs the choice and leaves the dialog's own handling to close
    // it.
    WAEmailNotVerifiedDialog(
        emailNotVerifiedState,
        { info ->
            unverifiedEmailAction.onClickBodySignup(
                WAEntryLoginType.findBySocialType(info.type.name)?.clogSnsType
            )
            // Starts sign-up with the same provider type and ID token from the payload.
            model.onSocialSignUp(info.type, info.idToken)
        },
        { info ->
            unverifiedEmailAction.onClickBodyLoginOtherAccount(
                WAEntryLoginType.findBySocialType(info.type.name)?.clogSnsType
            )
        },
        { info ->
            unverifiedEmailAction.onView(
                WAEntryLoginType.findBySocialType(info.type.name)?.clogSnsType
            )
        },
    )

    // Everything in this sheet, including its dismissal, is handled inside the component, driven
    // by the email payload.
    WABlockOverseasSignInSheet(blockOverseasState)

    // Drawn last, after the dialog and sheet composables, and gets only state and callbacks so its
    // layout does not depend on the view model.
    WAEntryContent(
        isInitialDataLoading = isInitialDataLoading,
        uiState = uiState,
        uiAction = uiAction,
        launchSocialLogin = launchSocialLogin,
        runningSocialType = currentRunningSocialType,
    )
}

/**
 * Stateless layout. When launchSocialLogin is null, the Apple, Google and X buttons only log the
 * click. Kakao never uses it.
 */
@Composable
private fun WAEntryContent(
    isInitialDataLoading: Boolean = false,
    uiState: WAEntryUiState,
    uiAction: WAEntryUiAction,
    launchSocialLogin: ((Class<*>, SocialType) -> Unit)? = null,
    runningSocialType: () -> SocialType?,
) {
    // Read once per composition so every button compares against the same running type.
    val socialType = runningSocialType()
    val context = LocalContext.current
    WDSTheme(true) {
        // Paints the surface colour and insets the content by the safe-drawing area, keeping it
        // clear of system bars and cutouts.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(WDS.color.surfaceDefault)
                .windowInsetsPadding(WindowInsets.safeDrawing)
        ) {
            Scaffold(
                modifier = Modifier.fillMaxSize(),
                topBar = {
                    WDSNavigationBar.CloseNoTitleAppBar(uiAction::onClose)
                },
                containerColor = WDS.color.surfaceDefault,
            ) { padding ->
                if (isInitialDataLoading) {
                    // A centered loading dot replaces the whole layout until the initial data has
                    // loaded.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        WALoadingDot()
                    }
                } else {
                    val signUp = uiState.signUp
                    val screenWidthDp = LocalConfiguration.current.screenWidthDp
                    // 현재 화면의 높이 정보 (dp 단위)
                    val screenHeightDp = LocalConfiguration.current.screenHeightDp
                    // Below 500 dp of screen height the column scrolls. For example, at 480 dp the
                    // column gets a scroll state and the logo wraps its height instead of filling
                    // the free space.
                    val isTightSpace = screenHeightDp < 500
                    // The list from the state sets both which buttons appear and their order; an
                    // empty list shows no buttons.
                    val types = if (signUp) uiState.loginTypesForSignUp else uiState.loginTypesForSignIn

                    // Horizontal padding has three steps: width above 360 dp uses paddingBox600,
                    // 321 to 360 dp uses paddingBox400, and 320 dp or less uses paddingBox200. A
                    // 360 dp screen therefore gets paddingBox400.
                    Column(
                        modifier = Modifier
                            .padding(padding)
                            .padding(
                                horizontal = if (screenWidthDp > 360) WDS.size.paddingBox600
                                else if (screenWidthDp > 320) WDS.size.paddingBox400
                                else WDS.size.paddingBox200
                            )
                            .padding(bottom = WDS.size.paddingBox250)
                            // 화면 높이가 낮으면 스크롤 가능하도록
                            .conditional(
                                isTightSpace,
                                { wrapContentHeight().verticalScroll(rememberScrollState()) }
                            ),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // Normally weight(1f) lets the logo take the height left over, pushing the
                        // buttons to the bottom. In tight space the scrolling column has no
                        // bounded height to share, so the logo wraps its content with vertical
                        // padding instead.
                        LogoBox(
                            Modifier
                                .padding(top = WDS.size.paddingBox150)
                                .fillMaxWidth()
                                .conditional(
                                    isTightSpace,
                                    { wrapContentHeight().padding(vertical = WDS.size.paddingBox250) },
                                    { weight(1f) }
                                ),
                            signUp,
                            uiState.entryScreenDesignRes,
                        )

                        Column {
                            types.forEach {
                                when (it) {
                                    // Each branch logs the selected method together with whether
                                    // it was the most recently used one, then acts. Email routes
                                    // to sign-up or sign-in by the current mode.
                                    WAEntryLoginType.EMAIL -> {
                                        EmailButton(
                                            signUp,
                                            uiState.recentlyUsedLoginType == WAEntryLoginType.EMAIL
                                        ) {
                                            uiAction.onClickLoginSelectMethod(it, uiState.recentlyUsedLoginType == WAEntryLoginType.EMAIL)
                                            if (signUp) {
                                                uiAction.onEmailSignUp()
                                            } else {
                                                uiAction.onEmailSignIn()
                                            }
                                        }
                                    }

                                    // Apple, Google and X share the same pattern. The button is
                                    // busy while its SocialType is running, and a click launches
                                    // that provider's account activity through the result
                                    // launcher.
                                    WAEntryLoginType.APPLE -> {
                                        AppleButton(
                                            signUp,
                                            socialType == SocialType.APPLE,
                                            uiState.recentlyUsedLoginType == WAEntryLoginType.APPLE
                                        ) {
                                            uiAction.onClickLoginSelectMethod(it, uiState.recentlyUsedLoginType == WAEntryLoginType.APPLE)
                                            launchSocialLogin?.invoke(WAAppleAccountActivity::class.java, SocialType.APPLE)
                                        }
                                    }

                                    WAEntryLoginType.GOOGLE -> {
                                        GoogleButton(
                                            signUp,
                                            socialType == SocialType.GOOGLE,
                                            uiState.recentlyUsedLoginType == WAEntryLoginType.GOOGLE
                                        ) {
                                            uiAction.onClickLoginSelectMethod(it, uiState.recentlyUsedLoginType == WAEntryLoginType.GOOGLE)
                                            launchSocialLogin?.invoke(WAGoogleAccountActivity::class.java, SocialType.GOOGLE)
                                        }
                                    }

                                    WAEntryLoginType.TWITTER -> {
                                        XButton(
                                            signUp,
                                            socialType == SocialType.TWITTER,
                                            uiState.recentlyUsedLoginType == WAEntryLoginType.TWITTER
                                        ) {
                                            uiAction.onClickLoginSelectMethod(it, uiState.recentlyUsedLoginType == WAEntryLoginType.TWITTER)
                                            launchSocialLogin?.invoke(WAXAccountActivity::class.java, SocialType.TWITTER)
                                        }
                                    }

                                    // Kakao does not go through the result launcher. It marks
                                    // itself running and hands the context to onKakao, so the
                                    // launcher callback never clears this running type.
                                    WAEntryLoginType.KAKAO -> {
                                        KakaoButton(
                                            signUp,
                                            socialType == SocialType.KAKAO,
                                            uiState.recentlyUsedLoginType == WAEntryLoginType.KAKAO
                                        ) {
                                            uiAction.onClickLoginSelectMethod(it, uiState.recentlyUsedLoginType == WAEntryLoginType.KAKAO)
                                            uiAction.setRunningSocialType(SocialType.KAKAO)
                                            uiAction.onKakao(context)
                                        }
                                    }
                                }
                            }
                        }

                        // Keeps a fixed gap between the buttons and the bottom text in both
                        // layouts.
                        Spacer(modifier = Modifier.height(WDS.size.paddingBox300))

                        // Gets both mode-switch actions; which one it offers is left to
                        // BottomText, based on signUp.
                        BottomText(
                            Modifier,
                            signUp,
                            uiState.entryScreenDesignRes,
                            uiAction::onChangeSignUp,
                            uiAction::onChangeSignIn
                        )
                    }
                }
            }
        }
    }
}
