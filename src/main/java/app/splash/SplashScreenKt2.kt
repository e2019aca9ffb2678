/*
 * Shows the splash screen (the logo centred over a full-screen background inside a Scaffold with a
 * snackbar host) and connects it to SplashViewModel. SplashRoute reads the view model's state,
 * shows its error on the same snackbar host the Scaffold displays, and after a short pause starts
 * the permission check that leads on to the login and profile checks.
 */
package app.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.theme.ZenvarexTheme
import app.theme.ZenvarexThemeTokens
import commonui.component.AnalyticsEffectWidget
import commonui.component.ZenvarexSnackbarHost
import commonui.component.ShowErrorMessage
import kotlinx.coroutines.delay

/**
 * Pause in milliseconds before checkPermission is first called, so 200 keeps the logo on screen
 * for at least 0.2 s before any check can navigate away.
 */
internal const val splashDelayMillis = 200L

private const val logoContentDescription = "Zenvarex Logo"

@Composable
internal fun SplashRoute(
  viewModel: SplashViewModel = hiltViewModel(),
  snackbarHostState: SnackbarHostState = remember { SnackbarHostState() },
) {
  // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so error
  // updates reach the screen only while it is visible.
  val uiState: SplashUiState by viewModel.uiState.collectAsStateWithLifecycle()

  SplashScreen(
    snackbarHostState = snackbarHostState,
  )

  // Retry calls checkPermission, so the whole chain starts again from the first check, not from
  // the step that failed.
  ShowErrorMessage(
    uiState.error,
    snackbarHostState = snackbarHostState,
    viewModel::hideError,
    onRetry = viewModel::checkPermission,
  )

  AnalyticsEffectWidget(screenName = "splash")

  // Start the permission and login checks after a short delay.
  LaunchedEffect(Unit) {
    // Keyed on Unit, this runs once when the route enters composition, not on recomposition;
    // leaving composition during the delay cancels it before any check starts.
    delay(splashDelayMillis)
    viewModel.checkPermission()
  }
}

@Composable
private fun SplashScreen(snackbarHostState: SnackbarHostState) {
  Scaffold(
    containerColor = ZenvarexThemeTokens.colors.background,
    snackbarHost = { ZenvarexSnackbarHost(hostState = snackbarHostState) },
  ) { innerPadding ->
    Box(
      modifier = Modifier
        .fillMaxSize()
        .padding(innerPadding)
        .background(color = ZenvarexThemeTokens.colors.logoBackground),
      contentAlignment = Alignment.Center,
    ) {
      Image(
        imageVector = ZenvarexLogo,
        contentDescription = logoContentDescription,
        modifier = Modifier
          .size(150.dp),
      )
    }
  }
}

@Preview
@Composable
private fun PreviewSplashScreen() {
  ZenvarexTheme {
    SplashScreen(
      snackbarHostState = SnackbarHostState(),
    )
  }
}
