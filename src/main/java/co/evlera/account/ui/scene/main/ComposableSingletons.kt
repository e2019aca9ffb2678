/*
 * Holds the content lambdas for the main graph's destinations. Each lambda has
 * AnimatedContentScope as receiver and takes a NavBackStackEntry, which is the content type that
 * Navigation Compose destinations use. Every lambda ignores the entry and calls one screen
 * composable with no arguments. The trailing Unit only restates the lambda's Unit return type and
 * changes nothing.
 */
package co.evlera.account.ui.scene.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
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

// Destination contents of the main navigation graph.

internal val signInScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WASignInScreen()
    Unit
}

/**
 * The back stack entry is never read, so no route argument reaches the screen through this lambda.
 */
internal val emailEnterScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WAEmailEnterScreen()
    Unit
}

internal val signUpScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WASignUpScreen()
    Unit
}

internal val entryScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WAEntryScreen()
    Unit
}

/**
 * The screen gets no URL or other argument here.
 */
internal val webViewScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WAWebViewScreen()
    Unit
}

/**
 * Like the other lambdas, it forwards nothing, so the screen must get its state on its own.
 */
internal val passwordScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WAPasswordScreen()
    Unit
}

// Empty full-size background.
internal val blankScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    Box(Modifier.fillMaxSize().background(Color.c()))

}

/**
 * This is a plain screen destination. It is separate from the sheet lambda that follows.
 */
internal val timeZoneScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WATimeZoneScreen()
    Unit
}

/**
 * It renders a sheet composable but has the same lambda type as the full screens.
 */
internal val timeZoneMovedSheetContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WATimeZoneMovedSheet()
    Unit
}

internal val termsAgreementScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WATermsAgreementScreen()
    Unit
}

/**
 * It follows the same pattern as the others.
 */
internal val signUpCompleteScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    WASignUpCompleteScreen()
    Unit
}
