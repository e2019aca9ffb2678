/*
 * Starts the app: the activity gets its injected logger, asks its view model to migrate the
 * language and load start data, then composes the theme, the composition locals and ZenvarexApp.
 * ZenvarexApp wires the view model's flows into navigation, snackbars, in-app notifications and
 * dialogs, and hosts a podcast player in a bottom sheet. It also routes the launch intent and
 * every later new intent through openDeepLink, using the same view model instance the activity
 * created.
 */
package co.evlera.zenvarex

import age.verification.ErrorType
import age.verification.MainActivityViewModel
import analytics.LocalEventLogger
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.rememberBottomSheetScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalConfiguration
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.unit.dp
import androidx.core.util.Consumer
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import app.analytics.EventLogger
import app.navigation.HomeNavigator
import app.navigation.LocalNavigator
import app.notification.NotificationItem
import app.theme.ZenvarexTheme
import app.zenvarex.ui.AgeDialog
import app.zenvarex.ui.InAppNotificationHost
import app.zenvarex.ui.IntentListenerDisposer
import app.zenvarex.ui.NavigationEventCollector
import app.zenvarex.ui.UpdateDialog
import app.zenvarex.ui.ZenvarexAppToastCollector
import app.zenvarex.ui.ZenvarexScaffoldContent
import app.zenvarex.ui.openOwnStoreListing
import app.zenvarex.ui.showMaintenanceScreen
import commonui.component.GenericSnackbarHostState
import commonui.component.ShowErrorMessage
import commonui.component.ZenvarexSnackbarHost
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import overlay.OverlayState
import podcast.player.PodCastPlayer
import podcast.player.PodCastPlayerViewModel

/**
 * The launcher activity: runs the start checks and hosts the app's root composable. An AppCompat activity:
 * AppCompatDelegate hands the app language (settings) to the system only through a live AppCompat activity.
 */
@AndroidEntryPoint(androidx.appcompat.app.AppCompatActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Hilt sets this during super.onCreate, so it is ready when setContent provides it below.
     */
    @Inject lateinit var eventLogger: EventLogger

    private val viewModel: MainActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Both calls run on every onCreate, including after recreation, since nothing here checks
        // savedInstanceState.
        viewModel.migrateAppLanguage()
        viewModel.loadInitialData()
        setContent {
            ZenvarexTheme {
                // home's background image and artist page, from the server settings the start check reads
                val home by viewModel.updateStates.collectAsStateWithLifecycle()
                // The navigator is rebuilt with the latest background image and promotion URLs
                // each time updateStates emits.
                CompositionLocalProvider(
                    LocalEventLogger provides eventLogger,
                    LocalNavigator provides HomeNavigator(homeImageUrl = home.bgImgUrl, artistUrl = home.promotionUrl),
                ) { ZenvarexApp(this, viewModel) }
            }
        }
    }
}

/** Opens a `zenvarex://` link: an episode link in the podcast player, any other in the nav graph. */
internal fun MainActivityViewModel.openDeepLink(intent: Intent) {
    // Intents that are not zenvarex links return here, so an ordinary launcher intent does
    // nothing.
    if (!isZenvarexDeepLink(intent)) return
    val episodeId = parseEpisodeId(intent)
    // An id above 0 opens the episode through observeTimeout with a no-op callback; an id of 0 or
    // below sends the link's data string to handleDeepLink, where !! throws NullPointerException
    // if the intent carries no data.
    if (episodeId > 0) observeTimeout(episodeId) { _, _, _ -> } else handleDeepLink(intent.dataString!!)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ZenvarexApp(activity: ComponentActivity, viewModel: MainActivityViewModel) {
    val navController = rememberNavController()
    val scaffoldState = rememberBottomSheetScaffoldState()
    val scope = rememberCoroutineScope()
    // Shared by the toast collector and the scaffold content and keyed by RecomposeScope; remember
    // keeps the same map across recompositions.
    val consumers = remember { mutableMapOf<RecomposeScope, (NotificationItem) -> Boolean>() }
    // Remembered so that one derived state lives across recompositions; the overlay is dimmed only
    // while the sheet is fully Expanded.
    val overlayState = remember {
        derivedStateOf { OverlayState(isDimmed = scaffoldState.bottomSheetState.currentValue == SheetValue.Expanded) }
    }
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // the podcast player sheet: shown while an episode is open; closing it collapses the sheet, then ends the episode
    val playerViewModel: PodCastPlayerViewModel = hiltViewModel()
    val episodeOpen by playerViewModel.episodeState.collectAsStateWithLifecycle()
    var playerClosing by remember { mutableStateOf(false) }
    // playerClosing is set once the sheet has collapsed, which hides the player; this resets it
    // when episodeOpen turns true again, so the next episode shows the player.
    LaunchedEffect(episodeOpen) { if (episodeOpen) playerClosing = false }
    val landscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE
    // the error any screen's view model shows through the app's one ErrorHandler
    val snackbarHostState = remember { SnackbarHostState() }
    val errorMessage by viewModel.errorMessageFlow.collectAsStateWithLifecycle()
    ShowErrorMessage(errorMessage, snackbarHostState, onErrorDismiss = viewModel::clearError)

    LaunchedEffect(navController) {
        // Keyed on navController, so the collection starts once and restarts only if a new
        // controller is remembered; the collector also receives the player view model, the sheet
        // state and the composition scope.
        viewModel.observeStates.collect(NavigationEventCollector(navController, activity, playerViewModel, scaffoldState.bottomSheetState, scope))
    }
    // the pushes that arrive while the app is in the foreground, as in-app notifications
    val inAppNotifications = remember { GenericSnackbarHostState<NotificationItem>() }
    LaunchedEffect(viewModel) { viewModel.observeEvents().collect(ZenvarexAppToastCollector(viewModel, consumers, inAppNotifications)) }
    DisposableEffect(activity) {
        // The intent that started the activity is handled once when the effect starts; later
        // intents arrive through the listener.
        viewModel.openDeepLink(activity.intent)
        val listener = Consumer<Intent> { viewModel.openDeepLink(it) }
        activity.addOnNewIntentListener(listener)
        // Returned as the effect's disposer, so it runs when the activity key changes or the
        // composition ends.
        IntentListenerDisposer(activity, listener)
    }

    // A peek height of 0 means the collapsed sheet shows nothing; the content lambda is built once
    // per navController by ZenvarexScaffoldContent and only re-invoked with new padding.
    BottomSheetScaffold(
        scaffoldState = scaffoldState,
        sheetPeekHeight = 0.dp,
        snackbarHost = { ZenvarexSnackbarHost(hostState = snackbarHostState) },
        sheetContent = {
            if (episodeOpen && !playerClosing) {
                // Landscape gives fullScreen = true and buffering = false, portrait the reverse;
                // onClose waits for partialExpand to finish before setting playerClosing, so the
                // player stays drawn while the sheet collapses.
                PodCastPlayer(
                    viewModel = playerViewModel,
                    fullScreen = landscape,
                    buffering = !landscape,
                    onClose = { scope.launch { scaffoldState.bottomSheetState.partialExpand(); playerClosing = true } },
                )
            }
        },
        content = { padding ->
            remember(navController) { ZenvarexScaffoldContent(consumers, overlayState, navController, scaffoldState) }.invoke(padding)
        },
    )

    InAppNotificationHost(inAppNotifications, onAction = viewModel::handleDeepLink)
    // Shown only while isMaintenance is true, with the start and end times from the same ui state.
    if (uiState.isMaintenance) showMaintenanceScreen(uiState.maintenanceStartTime, uiState.maintenanceEndTime)
    UpdateDialog(uiState.dialogState, onUpdate = { openOwnStoreListing(activity) }, onLater = viewModel::dismissUpdate)
    AgeDialog(uiState.ageDialogState) { type ->
        when (type) {
            // Only the three update errors open the store listing; every other age error finishes
            // the activity.
            ErrorType.SdkUpdate, ErrorType.GooglePlayUpdate, ErrorType.GooglePlayServiceUpdate -> openOwnStoreListing(activity)
            else -> activity.finish()
        }
    }
}
