/*
 * Draws a screen for choosing a residence time zone and whether to block overseas sign-in, for the
 * route held by the view model. It collects three state flows from that model and feeds them to a
 * picker bottom sheet, a close-confirmation dialog and the scaffolded content. Before forwarding a
 * tap to the UI action or the model, each top-bar and body callback logs an analytics event. When
 * the route type is Signin the event goes to the login analytics; for every other type it goes to
 * the SNS analytics. The body shows a title, a description, the dropdown and a bottom button that
 * is enabled only once a zone id is set.
 */
package co.evlera.account.ui.scene.main.timezone

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.analytics.AnalyticsManager
import co.evlera.account.extension.toBooleanNumber
import co.evlera.account.model.WATimeZoneType
import co.evlera.account.ui.component.timezone.WAUserTimeZoneDropDown
import co.evlera.account.ui.component.timezone.WAUserTimeZoneUiState
import co.evlera.account.ui.component.timezone.bottomsheet.WATimeZonePickerBottomSheet
import co.evlera.account.ui.scene.main.localNavController as LocalNavController
import co.evlera.account.ui.scene.main.WAViewModelFactory
import co.evlera.account.ui.scene.main.timezone.analytics.SnsResidenceCountryAnalyticsAction
import co.evlera.account.ui.scene.main.timezone.analytics.WAInduceCountryAnalyticsAction
import co.evlera.account.ui.scene.main.timezone.analytics.WALoginResidenceCountryAnalytics
import co.evlera.account.ui.scene.main.timezone.analytics.WALoginResidenceCountryAnalyticsAction
import co.evlera.account.ui.scene.main.timezone.analytics.WASnsResidenceCountryAnalytics
import co.evlera.account.ui.scene.main.timezone.analytics.rememberInduceCountryAnalyticsAction
import co.evlera.account.ui.scene.main.timezone.analytics.rememberLoginResidenceCountryAnalyticsAction
import co.evlera.account.ui.scene.main.timezone.analytics.rememberSnsResidenceCountryAnalyticsAction
import co.evlera.account.wds.WDS
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.WDSNavigationBar

@Composable
internal fun WATimeZoneScreen(
    model: WATimeZoneViewModel = run {
        // requireNotNull runs only inside the remember block, so it throws when no
        // ViewModelStoreOwner is provided at first composition or after the nav controller
        // changes.
        val owner = LocalViewModelStoreOwner.current
        val navController = LocalNavController.current
        // The store owner is kept until the nav controller changes
        val viewModelStoreOwner = remember(navController) { requireNotNull(owner) }
        // For the same owner and the default key, the same view model instance is returned across
        // recompositions, so state survives them.
        viewModel(viewModelStoreOwner = viewModelStoreOwner, factory = WAViewModelFactory)
    },
) {
    val action = rememberWATimeZoneUiAction(model)

    // The callbacks below read these State objects' value when a tap happens, not when the lambda
    // is created, so they log and act on the latest state.
    val userTimeZoneUiState = model.userTimeZoneUiState.collectAsStateWithLifecycle()
    val bottomSheetState = model.timeZonePickerBottomSheetState.collectAsStateWithLifecycle()
    val closeDialogState = model.timeZoneCloseConfirmationDialogState.collectAsStateWithLifecycle()

    val induceCountryAction = rememberInduceCountryAnalyticsAction(model)
    // Both analytics wrappers are remembered with no key, so each is built once while this screen
    // stays in composition.
    val snsResidenceCountryAnalytics = remember { WASnsResidenceCountryAnalytics(AnalyticsManager) }
    val snsResidenceCountryAction =
        rememberSnsResidenceCountryAnalyticsAction(snsResidenceCountryAnalytics)
    val loginResidenceCountryAnalytics =
        remember { WALoginResidenceCountryAnalytics(AnalyticsManager) }
    val loginResidenceCountryAction =
        rememberLoginResidenceCountryAnalyticsAction(loginResidenceCountryAnalytics)

    // Keyed on Unit, so the view event is logged once on entering composition and not on
    // recompositions.
    LaunchedEffect(Unit) {
        if (model.route.type == WATimeZoneType.Signin) {
            loginResidenceCountryAction.onView(model.route.socialType)
        } else {
            snsResidenceCountryAction.onView(model.route.socialType)
        }
    }

    // Confirm and dismiss go straight to the model, and no analytics event is logged for them.
    WATimeZonePickerBottomSheet(
        state = bottomSheetState.value,
        onConfirm = model::onTimeZonePickerBottomSheetConfirm,
        onDismiss = model::hideTimeZonePickerBottomSheet,
    )

    // The positive button cancels closing and keeps the user here, while the negative button
    // closes. Each logs an induce-country event first; a plain dismiss logs nothing.
    WATimeZoneCloseConfirmationDialog(
        state = closeDialogState.value,
        onView = { induceCountryAction.onView() },
        dismissAction = action::onCloseConfirmationDialogDismiss,
        positiveAction = {
            induceCountryAction.onClickBodyOk()
            action.cancelClosing()
        },
        negativeAction = {
            induceCountryAction.onClickBodyCancel()
            action.onClose()
        },
    )

    WATimeZoneContent(
        action = action,
        state = userTimeZoneUiState.value,
        onTopBack = {
            if (model.route.type == WATimeZoneType.Signin) {
                loginResidenceCountryAction.onClickTopBack(model.route.socialType)
            } else {
                snsResidenceCountryAction.onClickTopBack(model.route.socialType)
            }
            action.onBack()
        },
        onTopCancel = {
            if (model.route.type == WATimeZoneType.Signin) {
                loginResidenceCountryAction.onClickTopCancel(model.route.socialType)
                action.showCloseConfirmationDialog()
            } else {
                snsResidenceCountryAction.onClickTopCancel(model.route.socialType)
                action.onClose()
            }
        },
        onSelectResidence = {
            val zoneId = userTimeZoneUiState.value.timeZone.zoneId
            if (model.route.type == WATimeZoneType.Signin) {
                loginResidenceCountryAction.onClickBodySelectResidenceCountry(
                    model.route.socialType,
                    zoneId,
                )
            } else {
                snsResidenceCountryAction.onClickBodySelectResidenceCountry(
                    model.route.socialType,
                    zoneId,
                )
            }
            action.onTimeZoneDropDown()
        },
        onBlockForeignLogin = {
            val status = userTimeZoneUiState.value.blockOverseasSignin.not().toBooleanNumber()
            if (model.route.type == WATimeZoneType.Signin) {
                loginResidenceCountryAction.onClickBodyBlockForeignLogin(
                    model.route.socialType,
                    status,
                )
            } else {
                snsResidenceCountryAction.onClickBodyBlockForeignLogin(
                    model.route.socialType,
                    status,
                )
            }
            action.toggleBlockOverseasSignin()
        },
        onBottomNext = {
            val zoneId = userTimeZoneUiState.value.timeZone.zoneId
            if (model.route.type == WATimeZoneType.Signin) {
                loginResidenceCountryAction.onClickBottomNext(
                    model.route.socialType,
                    zoneId,
                )
            } else {
                snsResidenceCountryAction.onClickBottomNext(
                    model.route.socialType,
                    zoneId,
                )
            }
            action.onNext()
        },
    )
}

@Composable
private fun WATimeZoneContent(
    action: WATimeZoneUiAction,
    state: WAUserTimeZoneUiState,
    onTopBack: () -> Unit,
    onTopCancel: () -> Unit,
    onSelectResidence: () -> Unit,
    onBlockForeignLogin: () -> Unit,
    onBottomNext: () -> Unit,
) {
    // System-bar insets are applied on the scaffold itself, and the scaffold's own content padding
    // is handed to the body as paddingValue.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .background(WDS.color.surfaceDefault)
            .windowInsetsPadding(WindowInsets.systemBars),
        topBar = {
            WATimeZoneAppBar(
                state = state,
                onTopBack = onTopBack,
                onTopCancel = onTopCancel,
            )
        },
        containerColor = WDS.color.surfaceDefault,
    ) {
        WATimeZoneBody(
            state = state,
            onSelectResidence = onSelectResidence,
            onBlockForeignLogin = onBlockForeignLogin,
            onBottomNext = onBottomNext,
            paddingValue = it,
        )
    }
}

@Composable
private fun WATimeZoneAppBar(
    state: WAUserTimeZoneUiState,
    onTopBack: () -> Unit,
    onTopCancel: () -> Unit,
) {
    // None shows no top bar, and Signin shows only a close button. So onTopBack can fire only for
    // the SNS signup, service-connection and SNS-with-email types.
    when (state.type) {
        WATimeZoneType.None -> Unit
        WATimeZoneType.SnsSignup,
        WATimeZoneType.ServiceConnection,
        WATimeZoneType.SnsSignupWithEmail,
        -> {
            WDSNavigationBar.BackTitleCloseAppBar(
                title = stringResource(R.string.wa_miss_page_myPage_myInfo_content_residence),
                onClickBackLeft = onTopBack,
                onClickCloseRight = onTopCancel,
            )
        }

        WATimeZoneType.Signin -> {
            WDSNavigationBar.TitleCloseAppBar(
                title = stringResource(R.string.wa_miss_page_myPage_myInfo_content_residence),
                onClickCloseRight = onTopCancel,
            )
        }
    }
}

@Composable
private fun WATimeZoneBody(
    state: WAUserTimeZoneUiState,
    onSelectResidence: () -> Unit,
    onBlockForeignLogin: () -> Unit,
    onBottomNext: () -> Unit,
    paddingValue: PaddingValues,
) {
    // The scaffold padding is applied first, then the fixed box padding inside it.
    Column(
        modifier = Modifier
            .padding(paddingValue)
            .padding(WDS.size.paddingBox250),
    ) {
        Text(
            text = stringResource(R.string.wa_country_title),
            style = WDS.textStyle.titleS800,
            color = WDS.color.textDefault,
        )
        Text(
            modifier = Modifier.padding(
                top = WDS.size.paddingBox100,
            ),
            text = stringResource(
                if (state.timeZone.displayName.isEmpty()) {
                    R.string.wa_country_null_text
                } else {
                    R.string.wa_country_text
                },
            ),
            style = WDS.textStyle.bodyS400,
            color = WDS.color.textGray800,
        )
        WAUserTimeZoneDropDown(
            modifier = Modifier.padding(
                top = WDS.size.paddingBox400,
            ),
            timeZone = state.timeZone.displayName.ifEmpty {
                stringResource(R.string.wa_country_input_ph)
            },
            timeZoneRequired = state.blockOverseasSignin,
            onTimeZoneDropDown = onSelectResidence,
            toggleBlockOverseasSignin = onBlockForeignLogin,
        )
        // With weight 1f the spacer takes the remaining height, which pushes the button to the
        // bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        WDSButton.Filled(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    top = WDS.size.paddingBox400,
                ),
            text = stringResource(
                if (state.type == WATimeZoneType.Signin) {
                    R.string.wa_country_null_popup_ok_btn
                } else {
                    R.string.wa_button_next
                },
            ),
            enabled = state.timeZone.zoneId.isNotEmpty(),
            onClick = onBottomNext,
        )
    }
}
