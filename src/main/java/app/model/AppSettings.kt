/*
 * Holds the app and translation languages, the notification flag, the app version string and a set
 * of page URLs in one immutable value.
 */
package app.model

data class AppSettings(
    val appLanguage: AppLanguage,
    val translationLanguage: TranslationLanguage,
    val notificationStatus: Boolean,
    val appVersion: String,
    val noticeUrl: String,
    val faqUrl: String,
    val termOfUseUrl: String,
    val premiumTermOfUseUrl: String,
    val privacyPolicyUrl: String,
    val serviceOperationUrl: String,
    val youthProtectionPolicyUrl: String,
    val businessUrl: String,
) {

    companion object {
        /**
         * Fallback value with English for both languages, notifications off, and every string
         * empty, including the version and all URLs.
         */
        val DEFAULT =
            AppSettings(
                appLanguage = AppLanguage.EN,
                translationLanguage = TranslationLanguage.EN,
                notificationStatus = false,
                appVersion = "",
                noticeUrl = "",
                faqUrl = "",
                termOfUseUrl = "",
                premiumTermOfUseUrl = "",
                privacyPolicyUrl = "",
                serviceOperationUrl = "",
                youthProtectionPolicyUrl = "",
                businessUrl = "",
            )
    }
}
