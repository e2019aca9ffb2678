/*
 * Hosts the account flow screen: on creation it closes at once if no service listener is
 * registered, otherwise it renders a Compose tree whose start route comes from intent extras and
 * listens to a shared global event stream. A FinishHomeActivity event stores its result and closes
 * the activity, while CompleteLogin passes its login data to the view model. The overridden
 * finish() reports the stored result, or a cancel when none was set, to the external listeners,
 * resumes the app-start check and clears account data.
 */
package co.evlera.account.ui.scene.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import co.evlera.account.EvleraService
import co.evlera.account.core.WAToastController
import co.evlera.account.core.di.WAInjector
import co.evlera.account.core.event.WAAccountResult
import co.evlera.account.core.event.WAGlobalHomeEvent
import co.evlera.account.defines.StartDestination
import co.evlera.account.external.EvleraAccountListener
import co.evlera.account.model.WAAgreementType
import co.evlera.account.model.WATimeZoneType
import co.evlera.account.ui.base.WABaseActivity
import co.evlera.account.util.Logx
import co.evlera.account.util.setContentWithWindowSizeClass
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSTheme
import kotlinx.coroutines.launch

class WAMainActivity : WABaseActivity() {
    private val viewModelDelegate by viewModels<WAMainViewModel>()
    private val globalEvent = WAInjector.provideGlobalEvent()

    /**
     * Set only from a FinishHomeActivity event just before finish(); if it is still null when
     * finish() runs, the flow counts as cancelled and authListener.onCancel is called instead.
     */
    private var accountResult: WAAccountResult? = null

    @Composable
    private fun renderMainContent() {
        val context = LocalContext.current
        // The flag starts as false, so no text style invalidation happens before the view model
        // emits a value.
        val needTextStyleInvalidation by viewModelDelegate.needTextStyleInvalidation.collectAsState(initial = false)
        if (needTextStyleInvalidation) {
            viewModelDelegate.onTextStyleInvalidate()
            WDS.InvalidateTextStyle(context)
        }
        val currentTheme by WDS.currentThemeFlow.collectAsState()
        // remember keeps one toast controller for this composition, so recompositions after a
        // theme change reuse it instead of fetching a new one.
        val waToastController = remember { WAInjector.provideToastController() }
        WDSTheme(currentTheme.isDark) {
            renderMainScreen(waToastController)
        }
    }

    @Composable
    private fun renderMainScreen(toastController: WAToastController) {
        // A missing start destination falls back to "ENTRY" and missing strings become "". The
        // value matches StartDestination.name written by the first factory or the literal
        // "TIMEZONE_MOVED" written by the second.
        val startDestination = intent.getStringExtra(INTENT_EXTRA_START_DESTINATION) ?: "ENTRY"
        val isSignUp = intent.getBooleanExtra(INTENT_EXTRA_SIGN_UP, false)
        val isTimeZoneUpdateRequired = intent.getBooleanExtra(INTENT_EXTRA_TIMEZONE_UPDATE_REQUIRED, false)
        val originalDisplayName = intent.getStringExtra(INTENT_ORIGINAL_DISPLAY_NAME) ?: ""
        val originalZoneId = intent.getStringExtra(INTENT_ORIGINAL_ZONE_ID) ?: ""
        val suggestionDisplayName = intent.getStringExtra(INTENT_SUGGESTION_DISPLAY_NAME) ?: ""
        val suggestionZoneId = intent.getStringExtra(INTENT_SUGGESTION_ZONE_ID) ?: ""

        // Example: "AD_TERMS" with the time-zone flag true gives TermsAgreement(AdTerms, true),
        // and any unrecognised name gives WARoute.Empty. isSignUp only reaches the ENTRY route,
        // and the time-zone flag only reaches the two terms routes.
        val startRoute = when(startDestination) {
            "ENTRY" -> WARoute.Entry(isSignUp)
            "TIMEZONE" -> WARoute.TimeZone(WATimeZoneType.Signin)
            "TIMEZONE_MOVED" -> WARoute.TimeZoneMoved(
                originalDisplayName,
                originalZoneId,
                suggestionDisplayName,
                suggestionZoneId,
            )

            "UPDATED_TERMS" -> WARoute.TermsAgreement(
                type = WAAgreementType.UpdatedTerms,
                timeZoneUpdateRequired = isTimeZoneUpdateRequired,
            )

            "AD_TERMS" -> WARoute.TermsAgreement(
                type = WAAgreementType.AdTerms,
                timeZoneUpdateRequired = isTimeZoneUpdateRequired,
            )

            else -> WARoute.Empty
        }

        WAMainScreen(
            viewModelDelegate,
            startRoute,
        )
        WAToastHost(toastController)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, giving the navigation bar a transparent scrim in both
        // light and dark modes.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb())
        )
        super.onCreate(savedInstanceState)

        // With no listener there is nobody to receive a result, so the activity closes before
        // setting content. The overridden finish() still runs here: with a null result it calls
        // authListener?.onCancel(), resumes the app-start check and clears account data.
        if (EvleraAccountListener.allServiceListenersNull) {
            finish()
            return
        }

        setContentWithWindowSizeClass(false) {
            renderMainContent()
        }

        lifecycleScope.launch {
            // Events are collected only while the activity is at least STARTED; the collector is
            // cancelled on stop and launched again on the next start.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                globalEvent.event.collect { event ->
                    when (event) {
                        is WAGlobalHomeEvent.FinishHomeActivity -> {
                            // The result must be stored before finish(), because finish() reads it
                            // to choose which listener to notify.
                            accountResult = event.accountResult
                            finish()
                        }
                        is WAGlobalHomeEvent.CompleteLogin -> {
                            with(viewModelDelegate) {
                                completeLogin(
                                    event.serviceConnected,
                                    event.accessToken,
                                    event.refreshToken,
                                    event.serviceUserId,
                                    event.email,
                                    event.socialType,
                                    event.agreementUpdateRequired,
                                    event.adAgreementUpdateRequired,
                                    event.timeZoneUpdateRequired,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: a SignIn result hands its access and refresh tokens to processCommonLoginSuccess,
     * and an UpdatedTerms result passes the ad-consent and token-expiry flags to
     * termsScreenListener. Every path then resumes the app-start check and clears account data
     * before super.finish().
     */
    override fun finish() {
        val event = accountResult
        if (event != null) {
            when (event) {
                is WAAccountResult.SignIn -> {
                    viewModelDelegate.processCommonLoginSuccess(event.accessToken, event.refreshToken)
                }

                is WAAccountResult.UpdatedTerms -> {
                    EvleraAccountListener.termsScreenListener?.onFinished(
                        event.consentReceivedAd,
                        event.isRefreshTokenExpire,
                    )
                }
            }
        } else {
            EvleraAccountListener.authListener?.onCancel()
        }

        EvleraService.resumeAppStartCheck()
        viewModelDelegate.clearEvleraAccountData()
        Logx.d("WAMainActivity finish With accountResult=$accountResult")
        super.finish()
    }

    companion object {
        const val INTENT_EXTRA_START_DESTINATION = "startDestination"
        const val INTENT_EXTRA_SIGN_UP = "signUp"
        const val INTENT_EXTRA_TIMEZONE_UPDATE_REQUIRED = "timeZoneUpdateRequired"
        const val INTENT_ORIGINAL_DISPLAY_NAME = "originalDisplayName"
        const val INTENT_ORIGINAL_ZONE_ID = "originalZoneId"
        const val INTENT_SUGGESTION_DISPLAY_NAME = "suggestionDisplayName"
        const val INTENT_SUGGESTION_ZONE_ID = "suggestionZoneId"

        /**
         * Writes the enum name as the start destination and always writes both boolean flags, so
         * renderMainScreen reads exactly what was passed.
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            startDestination: StartDestination,
            isSignUp: Boolean = false,
            isTimeZoneUpdateRequired: Boolean = false,
        ): Intent = Intent(context, WAMainActivity::class.java)
            .putExtra(INTENT_EXTRA_START_DESTINATION, startDestination.name)
            .putExtra(INTENT_EXTRA_SIGN_UP, isSignUp)
            .putExtra(INTENT_EXTRA_TIMEZONE_UPDATE_REQUIRED, isTimeZoneUpdateRequired)

        /**
         * Fixes the start destination to "TIMEZONE_MOVED". Null suggestion values are stored as
         * null extras, and renderMainScreen reads them back as "".
         */
        @JvmStatic
        fun newInstance(
            context: Context,
            originalDisplayName: String,
            originalZoneId: String,
            suggestionDisplayName: String?,
            suggestionZoneId: String?,
        ): Intent = Intent(context, WAMainActivity::class.java)
            .putExtra(INTENT_EXTRA_START_DESTINATION, "TIMEZONE_MOVED")
            .putExtra(INTENT_ORIGINAL_DISPLAY_NAME, originalDisplayName)
            .putExtra(INTENT_ORIGINAL_ZONE_ID, originalZoneId)
            .putExtra(INTENT_SUGGESTION_DISPLAY_NAME, suggestionDisplayName)
            .putExtra(INTENT_SUGGESTION_ZONE_ID, suggestionZoneId)
    }
}
