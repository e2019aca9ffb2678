/*
 * One immutable snapshot of the settings screen; the view model replaces it through copy, and an
 * empty string marks a value that has not been received yet.
 */
package app.settings.items

import app.model.AppLanguage
import app.model.TranslationLanguage

/**
 * The view model never sets licensePath, so it keeps this default asset file URI.
 */
data class SettingsUiState(
    val isLoading: Boolean = false,
    val nickname: String = "",
    val appLanguage: AppLanguage = AppLanguage.EN,
    val translationLanguage: TranslationLanguage = TranslationLanguage.EN,
    val notificationStatus: Boolean = false,
    val appVersion: String = "",
    val noticeUrl: String = "",
    val faqUrl: String = "",
    val termOfUseUrl: String = "",
    val premiumTermOfUseUrl: String = "",
    val privacyPolicyUrl: String = "",
    val serviceOperationUrl: String = "",
    val youthProtectionPolicyUrl: String = "",
    val businessUrl: String = "",
    val licensePath: String = "file:///android_asset/licenses/license_evlera_android.txt"
)
