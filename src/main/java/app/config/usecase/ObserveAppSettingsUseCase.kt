/*
 * Builds a live AppSettings stream by combining the stored language id, account settings changes
 * and server settings. Each combined emission re-reads the language, translation language, notice
 * URL, device state and access token through other use cases. It then builds the customer-service
 * and legal URLs from domains the server supplies. Values from the first two sources only trigger
 * a rebuild; their contents are ignored.
 */
package app.config.usecase

import app.data.repository.AccountRepository
import app.model.AppSettings
import app.profile.AccessTokenUseCase
import app.usecase.NoParams
import app.usecase.ObservableUseCase
import device.DeviceDataSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import preferences.PhoningPreferencesDataSource

public class ObserveAppSettingsUseCase @Inject constructor(
    private val observeServerSettingsUseCase: ObserveServerSettingsUseCase,
    private val userSettingsRepository: AccountRepository,
    private val zenvarexPreferencesDataSource: PhoningPreferencesDataSource,
    private val deviceDataSource: DeviceDataSource,
    private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase,
    private val getCurrentTranslationLanguageUseCase: GetCurrentTranslationLanguageUseCase,
    private val getNoticeUrlUseCase: GetNoticeUrlUseCase,
    private val getAccessTokenUseCase: AccessTokenUseCase,
) : ObservableUseCase<NoParams, AppSettings>() {
    /**
     * combine emits nothing until each of the three flows has emitted once, so a silent source
     * delays the first AppSettings.
     */
    override fun buildObservable(arg: NoParams): Flow<AppSettings> {
        // Settings are rebuilt whenever any of the three sources emits
        return combine(
            zenvarexPreferencesDataSource.observeAppLanguageId(),
            userSettingsRepository.observeSettingsChanges(),
            observeServerSettingsUseCase.buildObservable(NoParams),
        ) { _, _, serverSetting ->
            val appLanguage = getCurrentLanguageUseCase.buildSuspend(NoParams)
            val appTranslationLanguage = getCurrentTranslationLanguageUseCase.buildSuspend(NoParams)
            val appNoticeUrl = getNoticeUrlUseCase.buildSuspend("")
            val appSsoUrl = serverSetting.ssoUrl
            val redirectUrl = serverSetting.customerServiceUrl
            // Notification status is read from deviceDataSource.isReady() on each rebuild rather
            // than observed.
            val pushNotiEnable = deviceDataSource.isReady()
            val applicationVersion = deviceDataSource.getAppVersionName()
            // The token is fetched on each emission, so both customer-service URLs carry the
            // current value.
            val accessToken = getAccessTokenUseCase.buildSuspend(NoParams)
            val appCode = appLanguage.code
            val deviceCode = deviceDataSource.getDeviceId()
            // The inner URL adds the token, app language code, app version and device id as query
            // parameters to the customer-service address. For code "ko" and version "1.2.0" the
            // middle reads "language=ko&version=1.2.0".
            val enCodeUrl = redirectUrl + "?accessToken=" + accessToken + "&service=zenvarex&os=Android&" +
                    "language=" + appCode + "&version=" + applicationVersion + "&device_id=" +
                    deviceCode + "&clientId=cs-integration"
            // The outer SSO URL nests the inner URL, after deviceDataSource.encodeText, as
            // redirectUri; the result is exposed as faqUrl.
            val appCustomerServiceUrl = appSsoUrl + "?departure=zenvarex&destination=cs-integration&" +
                    "accessToken=" + accessToken + "&" +
                    "redirectUri=" + deviceDataSource.encodeText(enCodeUrl)
            // Legal pages follow legalDomain + "/content/" + language code +
            // "/legal/<page>.html"; for code "ko" the path is
            // "/content/ko/legal/terms-of-use.html".
            val appTermsUrl = serverSetting.legalDomain + "/content/" + appLanguage.code + "/legal/terms-of-use.html"
            val appPurchaseTermsUrl = serverSetting.legalDomain + "/content/" + appLanguage.code + "/legal/premium-service-terms-of-use.html"
            // The privacy URL skips the legal pattern: privacyUrl is suffixed directly with the
            // code and ".html", so for "ko" it ends in "ko.html".
            val appPrivacyUrl = serverSetting.privacyUrl + appLanguage.code + ".html"
            val appCopyrightPolicyUrl = serverSetting.legalDomain + "/content/" + appLanguage.code + "/legal/service-operation-policy.html"
            val appProtectingYouthPolicyUrl = serverSetting.legalDomain + "/content/" + appLanguage.code + "/legal/youth-protection-policy.html"
            // The business URL comes straight from server settings and has no language code.
            val localLogoutUrl = serverSetting.businessUrl
            AppSettings(
                appLanguage = appLanguage,
                translationLanguage = appTranslationLanguage,
                notificationStatus = pushNotiEnable,
                appVersion = applicationVersion,
                noticeUrl = appNoticeUrl,
                faqUrl = appCustomerServiceUrl,
                termOfUseUrl = appTermsUrl,
                premiumTermOfUseUrl = appPurchaseTermsUrl,
                privacyPolicyUrl = appPrivacyUrl,
                serviceOperationUrl = appCopyrightPolicyUrl,
                youthProtectionPolicyUrl = appProtectingYouthPolicyUrl,
                businessUrl = localLogoutUrl,
            )
        }
    }
}
