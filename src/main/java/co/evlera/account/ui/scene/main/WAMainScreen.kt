/*
 * Hosts the account flow's navigation. The main screen sizes its content to the available width
 * and passes it to a NavHost whose destinations are the typed WARoute screens registered below.
 * One NavHostController is published through localNavController for child screens and also handed
 * to the view model, so both drive the same back stack. Screen switches are not animated. An
 * effect beside the host watches the back stack and the WDS theme, and restyles the activity's
 * status and navigation bars on each destination change or theme darkness switch.
 */
package co.evlera.account.ui.scene.main

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import co.evlera.account.ui.scene.main.email.WAEmailEnterScreen
import co.evlera.account.ui.scene.main.entry.WAEntryScreen
import co.evlera.account.ui.scene.main.password.WAPasswordScreen
import co.evlera.account.ui.scene.main.signin.WASignInScreen
import co.evlera.account.ui.scene.main.signup.WASignUpScreen
import co.evlera.account.ui.scene.main.signupcomplete.WASignUpCompleteScreen
import co.evlera.account.ui.scene.main.termsagreement.WATermsAgreementScreen
import co.evlera.account.ui.scene.main.timezone.WATimeZoneScreen
import co.evlera.account.ui.scene.main.timezone.moved.WATimeZoneMovedSheet
import co.evlera.account.ui.scene.main.webview.WAWebViewScreen
import co.evlera.account.util.fillMaxSizeAdaptive
import co.evlera.account.util.rememberAvailableContentWidth
import co.evlera.account.wds.WDS

@Composable
internal fun WAMainScreen(
    mainViewModel: WAMainViewModel,
    startRoute: WARoute
) {
    // The width is turned into one size modifier for the whole navigation host, so every screen
    // inside shares the same constraint.
    val availableContentWidth = rememberAvailableContentWidth()
    WAMainNavHost(
        modifier = Modifier.fillMaxSizeAdaptive(availableContentWidth),
        model = mainViewModel,
        route = startRoute
    )
}

@Composable
private fun WAMainNavHost(
    modifier: Modifier,
    model: WAMainViewModel,
    route: WARoute
) {
    // Remembered, so the back stack survives recomposition; a new controller only appears if this
    // composable leaves and re-enters composition.
    val navController = rememberNavController()
    CompositionLocalProvider(
        localNavController provides navController
    ) {
        // Runs during composition, so the view model receives the same controller again on every
        // recomposition of this block, always before NavHost is composed.
        model.setNavController(navController)

        SystemBarThemeEffect(navController = navController)

        // startDestination must be one of the route types registered in WAMainNavGraph. All four
        // transition functions return None, so pushes and pops swap screens instantly whichever
        // function fills which slot.
        NavHost(
            navController = navController,
            startDestination = route,
            modifier = modifier,
            enterTransition = ::navHostPopEnterTransition,
            exitTransition = ::navHostPopExitTransition,
            popEnterTransition = ::navHostEnterTransition,
            popExitTransition = ::navHostExitTransition,
            builder = { WAMainNavGraph() }
        )
    }
}

private fun navHostPopEnterTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>
): EnterTransition = EnterTransition.None

private fun navHostPopExitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>
): ExitTransition = ExitTransition.None

private fun navHostEnterTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>
): EnterTransition = EnterTransition.None

private fun navHostExitTransition(
    scope: AnimatedContentTransitionScope<NavBackStackEntry>
): ExitTransition = ExitTransition.None

/**
 * Each route's screen, as ComposableSingletons.kt maps them. Routes whose screen has not joined the
 * build yet are not registered (see the README).
 */
private fun NavGraphBuilder.WAMainNavGraph() {
    // Each entry binds one WARoute type to its screen; the screen composables take no arguments,
    // so no route data is passed in here.
    composable<WARoute.Empty> { WAMainBoxContent() }
    composable<WARoute.Entry> { WAEntryScreen() }
    composable<WARoute.SignIn> { WASignInScreen() }
    composable<WARoute.SignUp> { WASignUpScreen() }
    composable<WARoute.EmailEnter> { WAEmailEnterScreen() }
    composable<WARoute.TermsAgreement> { WATermsAgreementScreen() }
    composable<WARoute.WebView> { WAWebViewScreen() }
    composable<WARoute.SignUpComplete> { WASignUpCompleteScreen() }
    composable<WARoute.TimeZone> { WATimeZoneScreen() }
    composable<WARoute.TimeZoneMoved> { WATimeZoneMovedSheet() }
    composable<WARoute.Password> { WAPasswordScreen() }
}

/** The blank destination (WARoute.Empty). */
@Composable
private fun WAMainBoxContent() {
    Box(Modifier.fillMaxSize().background(Color.Blue))
}

/**
 * Collects current back stack entry and sets system bar style accordingly.
 * - fixedDarkTheme=true: dark mode (white icons)
 * - Otherwise: adapt to current WDS theme
 */
@Composable
private fun SystemBarThemeEffect(navController: NavHostController) {
    // If the context is not a ComponentActivity, this returns before collecting anything, so the
    // bar styling is left unchanged.
    val activity = LocalContext.current as? ComponentActivity ?: return
    val wdsTheme by WDS.currentThemeFlow.collectAsStateWithLifecycle()

    // Keyed on the theme's darkness, so this restarts when the theme switches and the current back
    // stack entry is emitted again. Bar styles are reapplied whenever an entry is emitted, using the
    // theme value current at that moment.
    LaunchedEffect(wdsTheme.isDark) {
        navController.currentBackStackEntryFlow.collect { entry ->
            if (entry.arguments?.getBoolean("fixedDarkTheme") == true) {
                // An entry gets forced dark bars only if its arguments hold fixedDarkTheme=true.
                // Null arguments or a missing key both fall to the theme-following branch. Here
                // both bars get black scrims and light icons, ignoring the WDS theme.
                activity.enableEdgeToEdge(
                    statusBarStyle = androidx.activity.SystemBarStyle.dark(Color.Black.toArgb()),
                    navigationBarStyle = androidx.activity.SystemBarStyle.dark(Color.Black.toArgb())
                )
                setSystemBarsIconColor(activity, true)
            } else {
                // Transparent auto styles let the platform choose bar handling from the system
                // setting, and the icon colours are then overridden from the WDS theme. For
                // example, a dark WDS theme on a light system yields light icons on transparent
                // bars.
                activity.enableEdgeToEdge(
                    statusBarStyle = androidx.activity.SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb()),
                    navigationBarStyle = androidx.activity.SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb())
                )
                // The theme is read when each entry arrives. Because the effect restarts whenever
                // isDark changes, this value matches the theme that started the current run.
                setSystemBarsIconColor(activity, wdsTheme.isDark)
            }
        }
    }
}

// Dark backgrounds get light icons, light backgrounds get dark icons.
private fun setSystemBarsIconColor(activity: Activity, isDark: Boolean) {
    val window = activity.window
    val isLight = !isDark
    // Content is laid out behind both bars, matching the edge-to-edge call made just before this
    // function in both branches.
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowInsetsControllerCompat(window, window.decorView)
        .apply {
            // Example: isDark=true gives isLight=false, so status and navigation bar icons are
            // both drawn light.
            isAppearanceLightStatusBars = isLight
            isAppearanceLightNavigationBars = isLight
        }
}
