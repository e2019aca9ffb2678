/*
 * Builds the settings screen with Jetpack Compose. SettingsRoute collects SettingsUiState from a
 * Hilt-provided SettingsViewModel and passes it to SettingsScreen, along with one lambda per user
 * action. SettingsScreen draws a background image, a Scaffold with a transparent, scroll-aware top
 * bar, and a vertically scrolling column. That column holds SettingsItemsContent and a loading
 * overlay on top. SettingsItemsContent lays out the rows in a fixed order; most row lambdas log an
 * analytics click under the "settings" name and then forward to the matching callback. A lifecycle
 * hook reloads settings on start and re-checks notification permission on resume.
 */
package app.settings.items

import android.content.Intent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.analytics.EventLogger as AnalyticsEventLogger
import analytics.LocalEventLogger as LocalAnalyticsLogger
import app.config.BuildInfo
import app.resources.R
import app.theme.ZenvarexThemeTokens as ZenvarexTheme
import commonui.component.AnalyticsEffectWidget
import commonui.component.ImageBackgroundScreen
import commonui.component.LifecycleEffect
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import commonui.component.ZenvarexLoadingProgress
import androidx.compose.ui.platform.testTag

/**
 * Route string for this screen; internal, so only code in this module can reference it.
 */
internal const val settingsRoute = "settings"
/**
 * Custom intent action for the developer mode entry. The intent built from it is limited to this
 * app's own package with setPackage, so Android resolves it only against activities inside this
 * app.
 */
internal const val developerModeAction = "com.example.app.DEVELOPER_MODE"

/**
 * These are the values passed to testTag. Anything that looks up nodes by tag must use these
 * exact strings, so renaming one breaks those lookups.
 */
internal const val settingTitleTag = "Setting title"
internal const val settingColumnTag = "Setting column"
internal const val profileNicknameTag = "Profile nickname"
internal const val editProfileTag = "Edit profile"
internal const val appLanguageSettingTag = "App language setting"
internal const val translationLanguageSettingTag = "Translation language setting"
internal const val getNotificationSettingTag = "Get notification setting"
internal const val getNotificationSettingGuideTag = "Get notification setting guide"
internal const val pushNotificationSettingTag = "Push notification setting"
internal const val noticeTag = "Notice"
internal const val faqTag = "FAQ"
internal const val termOfUseTag = "Term of use"
internal const val paidServiceTermsTag = "Paid service terms and conditions"
internal const val personalInfoPolicyTag = "Personal information processing policy"
internal const val servicePolicyTag = "Service operation policy"
internal const val youthProtectionTag = "Youth protection policy"
internal const val openSourceLicenseTag = "Open source license"
internal const val logoutTag = "Logout"
internal const val withdrawTag = "Withdraw from service"
internal const val appVersionTag = "App version"

/** Logs a click with no extras (the Java interface has no default for them). */
private fun AnalyticsEventLogger.logEvent(name: String, type: String) = logEvent(name, type, emptyMap())

/**
 * Stateless body of the screen: everything it shows comes from uiState and everything it does goes
 * through the callbacks. The modifier parameter is applied to the inner padded column, not the
 * outer one, so callers can only style the sectioned part above the footer.
 */
@Composable
private fun SettingsItemsContent(
    modifier: Modifier = Modifier,
    uiState: SettingsUiState,
    onEditProfileClick: (String) -> Unit,
    onAppLanguageClick: () -> Unit,
    onTranslationLanguageClick: () -> Unit,
    onPushNotificationClick: () -> Unit,
    onPushSettingClick: () -> Unit,
    onPurchasesClick: () -> Unit,
    onWebPageClick: (String, String) -> Unit,
    onWithdrawClick: () -> Unit,
    onGoEvleraClick: () -> Unit,
    onLogoutClick: () -> Unit,
) {
    // Read once per composition and captured by the row lambdas. Each wrapped lambda logs first
    // and forwards second, so the event is recorded before any navigation the callback starts.
    val analyticsEventLogger = LocalAnalyticsLogger.current
    Column(
        modifier = Modifier,
    ) {
        // Only this inner column gets the 20dp side padding. The light dividers, footer and
        // version row below it sit in the outer column, so the full-width divider spans edge to
        // edge.
        Column(
            modifier = modifier
                .padding(horizontal = 20.dp),
        ) {
            Spacer(modifier = Modifier.height(39.dp))
            // The row hands back a String as it, and the wrapper passes that same value to
            // onEditProfileClick unchanged after logging.
            editProfileItem(
                nickname = uiState.nickname,
                onEditProfileClick = {
                    analyticsEventLogger.logEvent("settings", "click.profile.edit")

                    onEditProfileClick(it)
                },
            )
            Spacer(modifier = Modifier.height(30.dp))
            // The developer mode entry is only offered outside production builds
            if (!BuildInfo.isProduction) {
                // LocalContext is read during composition, inside the non-production branch, and
                // captured for use when the row is clicked.
                val context = LocalContext.current
                // The label is a literal rather than a string resource, so it is not localized.
                otherSettingsItem(
                    itemName = "Developer Mode",
                    onItemClick = {
                        context.startActivity(Intent(developerModeAction).setPackage(context.packageName))
                    },
                )
                Spacer(modifier = Modifier.height(30.dp))
            }
            headerItem(itemName = stringResource(R.string.settings_header_service))
            Spacer(modifier = Modifier.height(8.dp))
            // The callback is passed straight through, so this row logs no analytics event, unlike
            // the translation row below.
            appLanguage(
                appLanguage = uiState.appLanguage,
                onAppLanguageClick = onAppLanguageClick,
            )
            val translationLanguage = uiState.translationLanguage
            translateLanguage(
                translationLanguage = translationLanguage,
                onTranslationLanguageClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_list.lang")

                    onTranslationLanguageClick()
                },
            )
            // One composable exposes two actions with separate events: "click.service_list.push"
            // for the notification toggle and "click.service_list.setting_push" for the push
            // setting screen. uiState.notificationStatus decides what it shows.
            notificationSettings(
                isNotificationEnabled = uiState.notificationStatus,
                onPushNotificationClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_list.push")

                    onPushNotificationClick()
                },
                onPushSettingClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_list.setting_push")

                    onPushSettingClick()
                },
            )
            // The section dividers use 20dp above and 30dp below. The last one, before logout,
            // uses only 10dp below.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 30.dp),
                color = ZenvarexTheme.colors.divider,
            )
            headerItem(itemName = stringResource(R.string.settings_header_subscription))
            Spacer(modifier = Modifier.height(8.dp))
            subscription(
                onPurchasesClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_list.purchases")

                    onPurchasesClick()
                },
            )
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 30.dp),
                color = ZenvarexTheme.colors.divider,
            )
            headerItem(itemName = stringResource(R.string.settings_header_support))
            Spacer(modifier = Modifier.height(8.dp))
            // Each title is resolved with stringResource during composition and captured by its
            // lambda. The web page screen therefore receives the same localized text the row
            // shows, paired with the URL from uiState.
            val noticeTitle = stringResource(R.string.settings_notice)
            otherSettingsItem(
                modifier = Modifier.testTag(noticeTag),
                itemName = noticeTitle,
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.support.notice")

                    onWebPageClick(
                        noticeTitle,
                        uiState.noticeUrl,
                    )
                },
            )
            val faqTitle = stringResource(R.string.settings_faq)
            otherSettingsItem(
                modifier = Modifier.testTag(faqTag),
                itemName = faqTitle,
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.support.faq")

                    onWebPageClick(
                        faqTitle,
                        uiState.faqUrl,
                    )
                },
            )
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 30.dp),
                color = ZenvarexTheme.colors.divider,
            )
            headerItem(itemName = stringResource(R.string.settings_header_service_guide))
            Spacer(modifier = Modifier.height(8.dp))
            val termOfUseTitle = stringResource(R.string.settings_terms_of_use)
            otherSettingsItem(
                modifier = Modifier.testTag(termOfUseTag),
                itemName = termOfUseTitle,
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_guide.terms_common")

                    onWebPageClick(
                        termOfUseTitle,
                        uiState.termOfUseUrl,
                    )
                },
            )
            val paidTermsTitle = stringResource(R.string.settings_paid_terms)
            otherSettingsItem(
                modifier = Modifier.testTag(paidServiceTermsTag),
                itemName = paidTermsTitle,
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_guide.terms_paid")

                    onWebPageClick(
                        paidTermsTitle,
                        uiState.premiumTermOfUseUrl,
                    )
                },
            )
            val privacyPolicyTitle = stringResource(R.string.settings_privacy_policy)
            // This row uses privacyPolicyItem instead of otherSettingsItem but follows the same
            // log-then-open pattern.
            privacyPolicyItem(
                modifier = Modifier.testTag(personalInfoPolicyTag),
                itemName = privacyPolicyTitle,
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_guide.privacy")

                    onWebPageClick(
                        privacyPolicyTitle,
                        uiState.privacyPolicyUrl,
                    )
                },
            )
            val servicePolicyTitle = stringResource(R.string.settings_service_operation_policy)
            otherSettingsItem(
                modifier = Modifier.testTag(servicePolicyTag),
                itemName = servicePolicyTitle,
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_guide.service_ops")

                    onWebPageClick(
                        servicePolicyTitle,
                        uiState.serviceOperationUrl,
                    )
                },
            )
            val youthProtectionTitle = stringResource(R.string.settings_youth_protection_policy)
            otherSettingsItem(
                modifier = Modifier.testTag(youthProtectionTag),
                itemName = youthProtectionTitle,
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.service_guide.youth_protect")

                    onWebPageClick(
                        youthProtectionTitle,
                        uiState.youthProtectionPolicyUrl,
                    )
                },
            )
            // Unlike the other support and guide rows, this one logs nothing. It passes
            // uiState.licensePath, not a URL field, as the second argument of onWebPageClick.
            val openSourceLicenseTitle = stringResource(R.string.settings_open_source_license)
            otherSettingsItem(
                modifier = Modifier.testTag(openSourceLicenseTag),
                itemName = openSourceLicenseTitle,
                onItemClick = {
                    onWebPageClick(
                        openSourceLicenseTitle,
                        uiState.licensePath,
                    )
                },
            )
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp, bottom = 10.dp),
                color = ZenvarexTheme.colors.divider,
            )
            // Logout keeps the log-then-forward pattern under the event name
            // "click.logout.logout".
            logout(
                modifier = Modifier.testTag(logoutTag),
                onLogoutClick = {
                    analyticsEventLogger.logEvent("settings", "click.logout.logout")

                    onLogoutClick()
                },
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The withdraw row is logged as "click.bottom.account" before onWithdrawClick runs.
            otherSettingsItem(
                modifier = Modifier.testTag(withdrawTag),
                itemName = stringResource(R.string.settings_withdraw),
                onItemClick = {
                    analyticsEventLogger.logEvent("settings", "click.bottom.account")

                    onWithdrawClick()
                },
            )
            Spacer(modifier = Modifier.height(48.dp))
        }
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = ZenvarexTheme.colors.dividerLight,
        )
        Spacer(modifier = Modifier.height(24.dp))
        // The footer gets the current app language from uiState. Its click lambda only forwards to
        // onGoEvleraClick and logs nothing.
        footerItem(
            appLanguage = uiState.appLanguage,
            onGoEvleraClick = {
                onGoEvleraClick()
            },
        )
        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 10.dp),
            color = ZenvarexTheme.colors.dividerLight,
        )
        // The version row takes the 20dp side padding explicitly because it sits outside the
        // padded inner column.
        appVersionItem(
            appVersion = uiState.appVersion,
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .testTag(appVersionTag),
        )
        // 64dp bottom spacer at the end of the scrolling column.
        Spacer(modifier = Modifier.height(64.dp))
    }
}

/**
 * Entry point that binds the screen to its view model. hiltViewModel() returns the instance for
 * the nearest ViewModelStoreOwner, so recomposition reuses the same view model rather than
 * creating a new one.
 */
@Composable
fun SettingsRoute(viewModel: SettingsViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Through
    // the by delegate, each read of uiState returns the latest collected value.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // Translates UI callbacks into view model calls. Most are method references or one-line
    // lambdas, so SettingsScreen itself never touches the view model.
    SettingsScreen(
        uiState = uiState,
        onEditProfileClick = { viewModel.editNickname(it) },
        onAppLanguageClick = viewModel::openAppLanguageScreen,
        onTranslationLanguageClick = viewModel::openTranslationLanguageScreen,
        onPushNotificationClick = viewModel::openPermissionSettings,
        onPushSettingClick = viewModel::openPushSetting,
        onPurchasesClick = viewModel::openMySubscription,
        onWebPageClick = { title, url -> viewModel.openWebPageScreen(title, url) },
        onWithdrawClick = {
            viewModel.goEvlera()
        },
        onGoEvleraClick = { viewModel.openBusinessWebpage() },
        onLogoutClick = { viewModel.logout() },
        onBackClick = {
            viewModel.goBack()
        },
    )

    // onStart always reloads settings. onResume reloads only on a mismatch: if
    // uiState.notificationStatus is true but areNotificationsEnabled() now returns false,
    // refreshAppSettings runs; if both are true or both false, nothing happens.
    LifecycleEffect(
        onStart = { viewModel.refreshAppSettings() },
        onResume = {
            // The notification permission may have been changed outside the app
            val isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
            if (uiState.notificationStatus != isEnabled)
                viewModel.refreshAppSettings()
        },
    )
}

/**
 * Stateless screen shell. scrollState defaults to a remembered ScrollState but can be passed in,
 * so a caller can own or observe the scroll position.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingsScreen(
    uiState: SettingsUiState,
    onEditProfileClick: (String) -> Unit,
    onAppLanguageClick: () -> Unit,
    onTranslationLanguageClick: () -> Unit,
    onPushNotificationClick: () -> Unit,
    onPushSettingClick: () -> Unit,
    onPurchasesClick: () -> Unit,
    onWebPageClick: (String, String) -> Unit,
    onLogoutClick: () -> Unit,
    onWithdrawClick: () -> Unit,
    onGoEvleraClick: () -> Unit,
    onBackClick: () -> Unit,
    scrollState: ScrollState = rememberScrollState(),
) {
    // Used only for the back button event here; the row events use the logger read inside
    // SettingsItemsContent.
    val analyticsEventLogger: AnalyticsEventLogger = LocalAnalyticsLogger.current
    // enterAlwaysScrollBehavior hides the top bar as content scrolls up and brings it back on any
    // downward scroll, whatever the list position. The bar's state is remembered across
    // recompositions.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior(rememberTopAppBarState())

    AnalyticsEffectWidget(screenName = "settings")

    // The Scaffold container and both top bar colours are transparent so this background image
    // stays visible behind the whole screen, including the bar.
    ImageBackgroundScreen(
        imageRes = R.drawable.settings_background,
        contentDescription = "settings_background",
    ) {
        // In the column's modifier chain, nestedScroll comes before verticalScroll. That order
        // lets scroll deltas reach the top bar's connection so it can collapse and expand.
        Scaffold(
            topBar = {
                SettingsTopAppBar(
                    modifier = Modifier.testTag(settingTitleTag),
                    scrollBehavior = scrollBehavior,
                    onBackClick = {
                        analyticsEventLogger.logEvent("settings", "click.top.back")

                        onBackClick()
                    },
                )
            },
            containerColor = Color.Transparent,
        ) { innerPadding ->
            Column(
                modifier = Modifier
                    .testTag(settingColumnTag)
                    .fillMaxSize()
                    .padding(innerPadding)
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .verticalScroll(scrollState),
            ) {
                // The row list is placed inside the scrolling column, so the whole settings list
                // scrolls as one unit under the top bar.
                SettingsItemsContent(
                    uiState = uiState,
                    onEditProfileClick = onEditProfileClick,
                    onAppLanguageClick = onAppLanguageClick,
                    onTranslationLanguageClick = onTranslationLanguageClick,
                    onPushNotificationClick = onPushNotificationClick,
                    onPushSettingClick = onPushSettingClick,
                    onPurchasesClick = onPurchasesClick,
                    onWebPageClick = onWebPageClick,
                    onWithdrawClick = onWithdrawClick,
                    onGoEvleraClick = onGoEvleraClick,
                    onLogoutClick = onLogoutClick,
                )
            }

            // Emitted after the column in the same content slot, so it is drawn over the list
            // while uiState.isLoading is true.
            ZenvarexLoadingProgress(
                visible = uiState.isLoading,
                color = ZenvarexTheme.colors.loadingIndicator,
            )
        }
    }
}

/**
 * Top bar with an empty title and only a back button. Scrolled and unscrolled container colours
 * are both transparent, so scrolling does not change the bar's colour. The AutoMirrored arrow
 * flips in right-to-left layouts.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun SettingsTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior,
    onBackClick: () -> Unit,
) {
    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {},
        navigationIcon = {
            IconButton(
                onClick = onBackClick,
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null,
                )
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent,
        ),
        scrollBehavior = scrollBehavior,
    )
}

/**
 * Design-time preview with no-op callbacks and only a nickname set; every other SettingsUiState
 * field keeps its default.
 */
@Preview
@Composable
private fun PreviewSettingsScreen() {
    // The name is fully qualified because ZenvarexTheme in this file is an import alias for
    // ZenvarexThemeTokens, not this theme composable.
    app.theme.ZenvarexTheme {
        SettingsScreen(
            uiState = SettingsUiState(nickname = "Nickname"),
            onEditProfileClick = {},
            onAppLanguageClick = {},
            onTranslationLanguageClick = {},
            onPushNotificationClick = {},
            onPushSettingClick = {},
            onPurchasesClick = {},
            onWebPageClick = { _, _ -> },
            onWithdrawClick = {},
            onGoEvleraClick = { },
            onLogoutClick = {},
            onBackClick = {},
        )
    }
}
