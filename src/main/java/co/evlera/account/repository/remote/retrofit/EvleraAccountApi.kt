/*
 * Describes the account server's HTTP endpoints as a Retrofit interface, and its companion holds
 * the settings and factories that turn that description into working clients. Callers set
 * timeouts, server URLs, token, language, device id and a login-version provider through the
 * companion setters, then call create(). create() copies the timeouts, server URL and provider
 * into an OkHttp client and Retrofit instance at that moment. Each request through that instance
 * then passes HeaderInterceptor, which rebuilds the default headers from the companion's current
 * token, language and device id. createWAAnalyticsApi builds a separate client for the log server,
 * and createConfigClient returns a bare client with short timeouts.
 */
package co.evlera.account.repository.remote.retrofit

import co.evlera.account.AppInfo
import co.evlera.account.defines.SupportLanguage
import co.evlera.account.external.model.LoginVersion
import co.evlera.account.repository.entity.request.ChangePasswordRequest
import co.evlera.account.repository.entity.request.CreateIdentificationSessionForApplicationRequest
import co.evlera.account.repository.entity.request.CreateIdentificationSessionsForServiceConnectionRequest
import co.evlera.account.repository.entity.request.EmailRequest
import co.evlera.account.repository.entity.request.CreateOtpSessionsRequest
import co.evlera.account.repository.entity.request.IsBadWordsRequest
import co.evlera.account.repository.entity.request.ProfilePageUrlRequest
import co.evlera.account.repository.entity.request.RefreshTokenRequest
import co.evlera.account.repository.entity.request.SignInBySocialAndConnectionRequest
import co.evlera.account.repository.entity.request.SignUpByCredentialRequest
import co.evlera.account.repository.entity.request.SignUpBySocialRequest
import co.evlera.account.repository.entity.request.SignUpBySocialWithEmailRequest
import co.evlera.account.repository.entity.request.SocialIdTokenRequest
import co.evlera.account.repository.entity.request.SsoUrlRequest
import co.evlera.account.repository.entity.request.TermsAgreementsRequest
import co.evlera.account.repository.entity.request.TokenByCredentialRequest
import co.evlera.account.repository.entity.request.UpdateProfileRequest
import co.evlera.account.repository.entity.request.VerifyOtpCodeRequest
import co.evlera.account.repository.entity.request.WAAuthOtpCodeRequest
import co.evlera.account.repository.entity.request.WATimeZoneRequest
import co.evlera.account.repository.entity.request.WATokenByCredentialWithOtpCodeRequest
import co.evlera.account.repository.entity.response.ChangePasswordResponse
import co.evlera.account.repository.entity.response.ConnectableIdentificationSessionResponse
import co.evlera.account.repository.entity.response.UserStatusResponse
import co.evlera.account.repository.entity.response.ConnectServiceResponse
import co.evlera.account.repository.entity.response.CreateOtpSessionsResponse
import co.evlera.account.repository.entity.response.IsBadWordsResponse
import co.evlera.account.repository.entity.response.IsConnectedSocialResponse
import co.evlera.account.repository.entity.response.PaymentGradeResponse
import co.evlera.account.repository.entity.response.PrivacyGradeResponse
import co.evlera.account.repository.entity.response.ProfilePageUrlResponse
import co.evlera.account.repository.entity.response.ProvisioningResponse
import co.evlera.account.repository.entity.response.SendOptCodeResponse
import co.evlera.account.repository.entity.response.SignUpResponse
import co.evlera.account.repository.entity.response.SsoUrlResponse
import co.evlera.account.repository.entity.response.SuggestNicknameResponse
import co.evlera.account.repository.entity.response.TermsResponse
import co.evlera.account.repository.entity.response.TokenResponse
import co.evlera.account.repository.entity.response.TokenValidationResponse
import co.evlera.account.repository.entity.response.UpdateProfileResponse
import co.evlera.account.repository.entity.response.UpdateTermsResponse
import co.evlera.account.repository.entity.response.UserInformationResponse
import co.evlera.account.repository.entity.response.VerifyOtpCodeResponse
import co.evlera.account.repository.entity.response.WALocationResponse
import co.evlera.account.repository.entity.response.WASignUpSocialConnectionsResponse
import co.evlera.account.repository.entity.response.WATimeZoneResponse
import co.evlera.account.repository.entity.response.WATimeZonesByLocationResponse
import co.evlera.account.repository.entity.response.WATimeZonesResponse
import co.evlera.account.repository.entity.response.WAUpdateRequiredResponse
import co.evlera.account.util.Logx
import android.os.Build
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import java.text.Normalizer
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

internal interface EvleraAccountApi {

    /**
     * The service id is the whole final segment after /api/v2/, so this route is told apart from
     * the other v2 routes only by that value.
     */
    @GET("/api/v2/{serviceId}")
    suspend fun getProvisioning(
        @Path("serviceId") serviceId: String
    ): NetworkResponse<ProvisioningResponse>

    /**
     * HeaderInterceptor sends only the token stored through setAccessToken, so a token from this
     * response reaches later requests only after it is passed there.
     */
    @POST("/api/v3/auth/token/by-credentials")
    suspend fun getAuthTokenByCredentials(
        @Body tokenByCredentialRequest: TokenByCredentialRequest
    ): NetworkResponse<TokenResponse>

    /**
     * Same TokenResponse as the plain credential sign-in, but the body type also carries an OTP
     * code.
     */
    @POST("/api/v1/auth/token/by-credentials-with-otp")
    suspend fun getAuthTokenByCredentialsWithOtp(
        @Body watokenByCredentialWithOtpCodeRequest: WATokenByCredentialWithOtpCodeRequest
    ): NetworkResponse<TokenResponse>

    /**
     * ScalarsConverterFactory, the first added converter, reads the String result. With no
     * parameters, the request names the token only through the Authorization header that
     * HeaderInterceptor adds when the stored token is non-empty.
     */
    @DELETE("/api/v1/auth/token")
    suspend fun deleteToken(): NetworkResponse<String>

    /**
     * The provider fills a path segment and its id token goes in the body. The sign-in check below
     * sends the same inputs to a different route with a different response type.
     */
    @POST("/api/v2/signup/social-connections/{oAuthProvider}")
    suspend fun checkSignUpSocialConnections(
        @Path("oAuthProvider") oAuthProvider: String,
        @Body socialIdTokenRequest: SocialIdTokenRequest
    ): NetworkResponse<WASignUpSocialConnectionsResponse>

    /**
     * Same path and body shape as the sign-up check, under /auth instead of /signup.
     */
    @POST("/api/v2/auth/social-connections/{oAuthProvider}")
    suspend fun checkSignInSocialConnections(
        @Path("oAuthProvider") oAuthProvider: String,
        @Body socialIdTokenRequest: SocialIdTokenRequest
    ): NetworkResponse<IsConnectedSocialResponse>

    /**
     * Exchanges a social id token for a TokenResponse. The connect-and-sign-in call below posts
     * the same body to a route that also links the social account.
     */
    @POST("/api/v2/auth/token/by-social/{oAuthProvider}")
    suspend fun getTokenBySocial(
        @Path("oAuthProvider") oAuthProvider: String,
        @Body socialIdTokenRequest: SocialIdTokenRequest
    ): NetworkResponse<TokenResponse>

    // 기존유저 Social 연결하면서 로그인
    @POST("/api/v2/auth/token/by-social-and-social-connection/{oAuthProvider}")
    suspend fun connectSocialAndGetToken(
        @Path("oAuthProvider") oAuthProvider: String,
        @Body socialIdTokenRequest: SocialIdTokenRequest
    ): NetworkResponse<TokenResponse>

    /**
     * None of the three resource lookups takes an argument, so the request itself and the default
     * headers such as X-SDK-LANGUAGE are all the server receives.
     */
    @GET("/api/v1/resources/location")
    suspend fun getLocation(): NetworkResponse<WALocationResponse>

    @GET("/api/v1/resources/time-zones/by-location")
    suspend fun getTimeZonesByLocation(): NetworkResponse<WATimeZonesByLocationResponse>

    @GET("/api/v1/resources/time-zones")
    suspend fun getTimeZones(): NetworkResponse<WATimeZonesResponse>

    /**
     * Per-user lookup, keyed by the service user id in the path.
     */
    @GET("/api/v1/users/{serviceUserId}/time-zone/by-location")
    suspend fun getTimeZoneByLocation(
        @Path("serviceUserId") serviceUserId: String
    ): NetworkResponse<WATimeZoneResponse>

    /**
     * Sends no body, and the result is typed Any, so no response fields are modelled.
     */
    @PUT("/api/v1/users/{serviceUserId}/time-zone/ask-later")
    suspend fun updateTimeZoneAskLater(@Path("serviceUserId") serviceUserId: String): NetworkResponse<Any>

    /**
     * Same route prefix as the ask-later call, but it carries the chosen zone in a
     * WATimeZoneRequest.
     */
    @PUT("/api/v1/users/{serviceUserId}/time-zone")
    suspend fun updateTimeZone(@Path("serviceUserId") serviceUserId: String, @Body request: WATimeZoneRequest): NetworkResponse<Any>

    /**
     * Posts the user's agreements. connectService reuses the same TermsAgreementsRequest type for
     * a different route.
     */
    @POST("/api/v1/users/{userId}/terms")
    suspend fun updateAgreementTerms(@Path("userId") userId: String, @Body request: TermsAgreementsRequest): NetworkResponse<UpdateTermsResponse>

    /**
     * Its exact path is listed in authenticatePathList in create(), which hands that list to
     * AccountSDKAuthenticator.
     */
    @GET("/api/v2/auth/token/validate")
    suspend fun checkAccessToken(): NetworkResponse<TokenValidationResponse>

    /**
     * Retrofit's built-in converters handle the raw ResponseBody ahead of the added factories, so
     * the caller parses it. This path is also in authenticatePathList.
     */
    @POST("/api/v2/auth/token/refresh")
    suspend fun refreshToken(@Body refreshTokenRequest: RefreshTokenRequest): NetworkResponse<ResponseBody>

    /**
     * Credential sign-up. The social sign-ups below return the same SignUpResponse.
     */
    @POST("/api/v5/signup/by-credentials")
    suspend fun signUpByCredentials(@Body request: SignUpByCredentialRequest): NetworkResponse<SignUpResponse>

    /**
     * PUT under the password-reset prefix shared with the OTP session, send and verify calls
     * further down.
     */
    @PUT("/api/v1/auth/password-reset/password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): NetworkResponse<ChangePasswordResponse>

    /**
     * Posts no body, returns a raw ResponseBody and is the third path in authenticatePathList.
     */
    @POST("/api/v2/auth/token/by-v1")
    suspend fun updateTokenBy1(): NetworkResponse<ResponseBody>

    /**
     * socialProvider and oAuthProvider in the next method both fill the provider segment. Only the
     * parameter names differ.
     */
    @POST("/api/v5/signup/by-social/{socialProvider}")
    suspend fun signUpBySocial(
        @Path("socialProvider") socialProvider: String,
        @Body request: SignUpBySocialRequest
    ): NetworkResponse<SignUpResponse>

    /**
     * Adds an e-mail to the social sign-up body and posts to its own route.
     */
    @POST("/api/v5/signup/by-social-with-email/{oAuthProvider}")
    suspend fun signUpBySocialWithEmail(
        @Path("oAuthProvider") oAuthProvider: String,
        @Body request: SignUpBySocialWithEmailRequest
    ): NetworkResponse<SignUpResponse>

    /**
     * Sign-up terms for one service, returned as the same TermsResponse used by the other terms
     * calls.
     */
    @GET("/api/v3/terms/signup/{serviceId}")
    suspend fun getTermsSignUp(@Path("serviceId") serviceId: String): NetworkResponse<TermsResponse>

    /**
     * No arguments, so each call relies only on the default headers.
     */
    @GET("/api/v1/signup/nickname/suggestion")
    suspend fun suggestNickname(): NetworkResponse<SuggestNicknameResponse>

    /**
     * Sends an OTP straight from a request body. The sign-up, password-reset and social-connection
     * flows instead create a session and then send by its id.
     */
    @POST("/api/v1/auth/otp")
    suspend fun sendAuthOtpCode(@Body request: WAAuthOtpCodeRequest):
            NetworkResponse<SendOptCodeResponse>

    /**
     * Session creation for the /auth OTP flow, sharing its request and response types with the
     * other session creators.
     */
    @POST("/api/v1/auth/otp-sessions")
    suspend fun createAuthOtpSessions(@Body request: CreateOtpSessionsRequest):
            NetworkResponse<CreateOtpSessionsResponse>

    /**
     * No body. The session is named only by otpSessionId in the path, the id space created by the
     * sign-up session call.
     */
    @POST("/api/v1/signup/otp-sessions/{otpSessionId}/send")
    suspend fun sendSignUpOtpCode(@Path("otpSessionId") otpSessionId: String):
            NetworkResponse<SendOptCodeResponse>

    /**
     * Creates the sign-up OTP session whose id the send call above expects in its path.
     */
    @POST("/api/v1/signup/otp-sessions")
    suspend fun createSignUpOtpSessions(@Body request: CreateOtpSessionsRequest):
            NetworkResponse<CreateOtpSessionsResponse>

    /**
     * Verifies the code through the /signup/auth-codes route, separate from the session routes.
     */
    @POST("/api/v1/signup/auth-codes")
    suspend fun verifySignUpOtpCode(@Body request: VerifyOtpCodeRequest):
            NetworkResponse<VerifyOtpCodeResponse>

    /**
     * userId is a path segment and the request options go in the body.
     */
    @POST("/api/v1/users/{userId}/profile-page-url")
    suspend fun requestProfilePageUrl(
        @Path("userId") userId: String,
        @Body request: ProfilePageUrlRequest
    ): NetworkResponse<ProfilePageUrlResponse>

    /**
     * PUT on the user resource itself, with the new values in UpdateProfileRequest.
     */
    @PUT("/api/v1/users/{userId}")
    suspend fun updateProfile(
        @Path("userId") userId: String,
        @Body request: UpdateProfileRequest
    ): NetworkResponse<UpdateProfileResponse>

    /**
     * Same userId-plus-body shape as the profile-page URL call, under /sso-url.
     */
    @POST("/api/v1/users/{userId}/sso-url")
    suspend fun getSsoUrl(
        @Path("userId") userId: String,
        @Body request: SsoUrlRequest
    ): NetworkResponse<SsoUrlResponse>

    /**
     * POST rather than GET, so the text to check travels in the body instead of the URL.
     */
    @POST("/api/v1/resources/bad-words")
    suspend fun isBadWords(@Body request: IsBadWordsRequest): NetworkResponse<IsBadWordsResponse>

    /**
     * Keyed by service user id, like the updated-terms call.
     */
    @GET("/api/v1/users/{serviceUserId}/ad-terms")
    suspend fun getUsersAdTerms(@Path("serviceUserId") serviceUserId: String): NetworkResponse<TermsResponse>

    /**
     * Terms for a service connection. connectService below then posts the user's agreements.
     */
    @GET("/api/v3/terms/service-connection/{serviceId}")
    suspend fun getTermsServiceConnection(@Path("serviceId") serviceId: String): NetworkResponse<TermsResponse>

    /**
     * Relies on HeaderInterceptor's stored token. The overload below replaces it with a
     * caller-given Authorization value.
     */
    @POST("/api/v3/users/{userId}/services")
    suspend fun connectService(@Path("userId") userId: String, @Body request: TermsAgreementsRequest): NetworkResponse<ConnectServiceResponse>

    /**
     * This overload sends the given Authorization value for a token other than the stored one.
     * HeaderInterceptor then leaves out the stored token.
     */
    @POST("/api/v3/users/{userId}/services")
    suspend fun connectService(@Path("userId") userId: String,
                               @Header("Authorization") authorization:String,
                               @Body request: TermsAgreementsRequest): NetworkResponse<ConnectServiceResponse>

    /**
     * Returns TermsResponse like the other terms calls, but is per user and under /api/v4.
     */
    @GET("/api/v4/users/{serviceUserId}/updated-terms")
    suspend fun getUsersUpdatedTerms(@Path("serviceUserId") serviceUserId: String): NetworkResponse<TermsResponse>

    /**
     * Payment and privacy grades share the /users/{userId} prefix and differ only in the last
     * segment.
     */
    @GET("/api/v1/users/{userId}/payment-grade")
    suspend fun getPaymentGrade(@Path("userId") userId: String): NetworkResponse<PaymentGradeResponse>

    @GET("/api/v1/users/{userId}/privacy-grade")
    suspend fun getPrivacyGrade(@Path("userId") userId: String): NetworkResponse<PrivacyGradeResponse>

    /**
     * Per user, under /api/v2.
     */
    @GET("/api/v2/users/{userId}/update-required")
    suspend fun getUpdateRequired(@Path("userId") userId: String): NetworkResponse<WAUpdateRequiredResponse>

    /**
     * Both category and service id are encoded path segments, in that order.
     */
    @GET("/api/v2/terms/{category}/{serviceId}/by-user-status")
    suspend fun getServiceTermsByUserStatus(@Path("category") category: String, @Path("serviceId") serviceId: String): NetworkResponse<TermsResponse>

    /**
     * Carries the stored token. With an empty token the request goes out with no Authorization
     * header.
     */
    @GET("/api/v2/auth/token")
    suspend fun getUserInfo(): NetworkResponse<UserInformationResponse>

    /**
     * Because the header is set here, HeaderInterceptor skips the stored token. The value is sent
     * as given, so it must include any scheme prefix such as the "bearer " used for the stored
     * one.
     */
    @GET("/api/v2/auth/token")
    suspend fun getUserInfo(@Header("Authorization") authorization:String): NetworkResponse<UserInformationResponse>

    /**
     * First of four social-connection routes under the same provider: create a session, send by
     * its id, verify the code, then sign in by auth code.
     */
    @POST("/api/v1/auth/social-connections/{socialProvider}/otp-sessions")
    suspend fun createSocialConnectionsOtpSessions(
        @Path("socialProvider") socialProvider: String,
        @Body request: CreateOtpSessionsRequest
    ): NetworkResponse<CreateOtpSessionsResponse>

    /**
     * Both provider and session id are path segments, and there is no body.
     */
    @POST("/api/v1/auth/social-connections/{socialProvider}/otp-sessions/{otpSessionId}/send")
    suspend fun sendSocialConnectionsOtpCode(
        @Path("socialProvider") socialProvider: String,
        @Path("otpSessionId") otpSessionId: String
    ): NetworkResponse<SendOptCodeResponse>

    /**
     * Reuses VerifyOtpCodeRequest, as the sign-up and password-reset verifications do.
     */
    @POST("/api/v1/auth/social-connections/{socialProvider}/auth-codes")
    suspend fun verifySocialConnectionsAuthCode(
        @Path("socialProvider") socialProvider: String,
        @Body request: VerifyOtpCodeRequest
    ): NetworkResponse<VerifyOtpCodeResponse>

    /**
     * Final step of the social-connection flow, returning a TokenResponse.
     */
    @POST("/api/v1/auth/token/by-social-and-social-connection/{socialProvider}/by-auth-code")
    suspend fun signInBySocialAndSocialConnection(
        @Path("socialProvider") socialProvider: String,
        @Body request: SignInBySocialAndConnectionRequest
    ): NetworkResponse<TokenResponse>

    /**
     * Password-reset session creation. Its send and verify routes follow.
     */
    @POST("/api/v1/auth/password-reset/otp-sessions")
    suspend fun createPasswordResetOtpSessions(@Body request: CreateOtpSessionsRequest):
            NetworkResponse<CreateOtpSessionsResponse>

    /**
     * No body. The session id is the path segment.
     */
    @POST("/api/v1/auth/password-reset/otp-sessions/{otpSessionId}/send")
    suspend fun sendPasswordResetOtpCode(@Path("otpSessionId") otpSessionId: String):
            NetworkResponse<SendOptCodeResponse>

    /**
     * Verifies under /auth/password-reset/auth-codes, beside the PUT route used by changePassword.
     */
    @POST("/api/v1/auth/password-reset/auth-codes")
    suspend fun verifyPasswordAuthCode(@Body request: VerifyOtpCodeRequest):
            NetworkResponse<VerifyOtpCodeResponse>

    // ---- the old view/fragment flow's calls (MainViewModel, agreements, social password, identification page)

    @GET("/api/v1/users/status")
    suspend fun getUserStatusByEmail(@Query("email") email: String): NetworkResponse<UserStatusResponse>

    /** Sends the account's e-mail verification mail again. */
    @POST("/api/v1/users/verification-email")
    suspend fun verifyEmail(@Body request: EmailRequest): NetworkResponse<Any>

    /** Sends the password-reset mail. */
    @POST("/api/v1/auth/password-reset/email")
    suspend fun resetPassword(@Body request: EmailRequest): NetworkResponse<Any>

    /**
     * Category is the only path argument, so the answer can vary only by it and the default
     * headers.
     */
    @GET("/api/v3/terms/{category}")
    suspend fun getAccountTerms(@Path("category") category: String): NetworkResponse<TermsResponse>

    /** Connects the social account of the id token to the signed-in user. */
    @POST("/api/v1/users/{userId}/social-connections/{socialProvider}")
    suspend fun connectSocialWithEmail(
        @Path("userId") userId: String,
        @Path("socialProvider") socialProvider: String,
        @Body socialIdTokenRequest: SocialIdTokenRequest
    ): NetworkResponse<TokenResponse>

    /**
     * Two creators and two readers of identification sessions. The service-connection reader is
     * keyed by service id, the general one by session id.
     */
    @POST("/api/v1/identification-sessions/service-connection")
    suspend fun createIdentificationSessionsForServiceConnection(
        @Body request: CreateIdentificationSessionsForServiceConnectionRequest
    ): NetworkResponse<ConnectableIdentificationSessionResponse>

    /**
     * Reads by service id, not by a session id.
     */
    @GET("/api/v1/identification-sessions/service-connection/{serviceId}")
    suspend fun getIdentificationSessionsForServiceConnection(
        @Path("serviceId") serviceId: String
    ): NetworkResponse<ConnectableIdentificationSessionResponse>

    /**
     * General creator, whose sessions the reader below fetches by id.
     */
    @POST("/api/v1/identification-sessions")
    suspend fun createIdentificationSessionsForApplication(
        @Body request: CreateIdentificationSessionForApplicationRequest
    ): NetworkResponse<ConnectableIdentificationSessionResponse>

    /**
     * The session id is the last path segment.
     */
    @GET("/api/v1/identification-sessions/{sessionId}")
    suspend fun getIdentificationSessions(
        @Path("sessionId") sessionId: String
    ): NetworkResponse<ConnectableIdentificationSessionResponse>

    /**
     * The settings are plain vars shared by every client built here. Clients already built keep
     * the timeouts, URLs and provider they read, while token, language and device id are read
     * again on each request.
     */
    companion object {
        // 30 seconds is both the starting value and the setter's fallback for negative input.
        private var readTimeoutSecond = 30L

        private var writeTimeoutSecond = 30L

        private var connectTimeoutSecond = 30L

        // An empty value means HeaderInterceptor adds no Authorization header.
        private var accessToken: String = ""

        // Must be set before create(). Retrofit's baseUrl throws IllegalArgumentException for a
        // string that is not an http or https URL, the empty default included.
        private var serverUrl: String = ""

        // Read only by createWAAnalyticsApi, where the same baseUrl rule applies.
        private var logServerUrl: String = ""

        // Taken from the device locale once, when the companion is first loaded. Later locale
        // changes reach the headers only through setLanguageCode.
        private var languageCode: String = SupportLanguage.from(Locale.getDefault()).code

        // Sent as X-CLOG-USER-DEVICE-ID even while it is empty.
        private var userDeviceId: String = ""

        // Computed once at companion initialization from AppInfo and Build, so HeaderInterceptor
        // keeps the AppInfo values of that moment. LogHeaderInterceptor reads builtUserAgent
        // instead and recomputes it per request.
        private val userAgent: String = builtUserAgent

        // create() passes the current provider to AccountSDKAuthenticator, so replacing it later
        // does not change clients already built.
        private var loginVersionProvider: suspend () -> LoginVersion = { LoginVersion.NONE }

        fun setReadTimeoutSecond(second: Long) {
            // Example: -5 becomes 30, while 0 is kept, and OkHttp treats 0 as no timeout. This
            // only affects clients built afterward.
            readTimeoutSecond = if (second < 0L) 30L else second
        }

        fun setWriteTimeoutSecond(second: Long) {
            // Same negative-to-30 rule as the read timeout.
            writeTimeoutSecond = if (second < 0L) 30L else second
        }

        fun setConnectTimeoutSecond(second: Long) {
            // Same rule again. createConfigClient ignores all three settings.
            connectTimeoutSecond = if (second < 0L) 30L else second
        }

        fun setAccessToken(accessToken: String?) {
            // Null becomes empty, which removes the Authorization header from later requests.
            this.accessToken = accessToken ?: ""
        }

        fun setServerUrl(serverUrl: String?) {
            // Null becomes empty, so a later create() fails in Retrofit's baseUrl.
            this.serverUrl = serverUrl ?: ""
        }

        fun setLogServerUrl(logServerUrl: String?) {
            this.logServerUrl = logServerUrl ?: ""
        }

        fun setLanguageCode(code: String) {
            // No fallback here: any string, blank included, goes straight into X-SDK-LANGUAGE.
            languageCode = code
        }

        fun setUserDeviceId(userDeviceId: String?) {
            // Null becomes empty, and the header is still sent.
            this.userDeviceId = userDeviceId ?: ""
        }

        fun setLoginVersionProvider(loginVersionProvider: suspend () -> LoginVersion) {
            // Affects only clients created after this call.
            this.loginVersionProvider = loginVersionProvider
        }

        // A getter with no backing field, so each read rebuilds and normalizes the string.
        private val builtUserAgent: String
            get() {
                // Parts are joined by single spaces. SystemVersion has no space after "Android",
                // so a release of "14" gives "SystemVersion/Android14".
                val userAgent = "AppName/"+ AppInfo.serviceId+" "+
                        "AppVersion/"+ "4.3.3"+" "+
                        "BundleId/"+ AppInfo.packageName+" "+
                        "OS/"+"Android"+" "+
                        "SystemVersion/Android"+ Build.VERSION.RELEASE+" "+
                        "DeviceModel/"+Build.MODEL
                // Decompose accented characters and drop everything outside ASCII
                val normalizedUserAgent = Normalizer.normalize(userAgent, Normalizer.Form.NFD)
                    .replace("[^\\x00-\\x7F]".toRegex(), "")
                // Example: "é" decomposes to "e" plus a combining accent, and the accent is
                // dropped, leaving "e". A character with no ASCII base is removed entirely.
                return normalizedUserAgent
            }

        // Builds a new map on every read. HeaderInterceptor reads it once per request, so each
        // request gets a fresh trace id and the current token.
        private val headers: HashMap<String, String>
            get() {
                val defaultHeaderMap = HashMap<String, String>()
                defaultHeaderMap["X-SDK-SERVICE-ID"] = AppInfo.serviceId
                defaultHeaderMap["X-SDK-SERVICE-SECRET"] = AppInfo.serviceSecret
                defaultHeaderMap["X-SDK-PLATFORM"] = "Android"
                defaultHeaderMap["X-CLOG-PRODUCER"] = "account-android"
                defaultHeaderMap["X-SDK-VERSION"] = "4.3.3"
                defaultHeaderMap["X-SDK-APP-VERSION"] = AppInfo.appVersion
                defaultHeaderMap["X-SDK-LANGUAGE"] = languageCode
                // A random UUID without its four hyphens, uppercased: 32 hex characters, new for
                // every request.
                defaultHeaderMap["X-SDK-TRACE-ID"] = UUID.randomUUID().toString().replace("-", "").uppercase()
                defaultHeaderMap["X-CLOG-USER-DEVICE-ID"] = userDeviceId
                // OkHttp matches header names without regard to case, so this lowercase key is the
                // same header as User-Agent.
                defaultHeaderMap["user-agent"] = userAgent
                // Sent with a lowercase "bearer " prefix, and only when the stored token is
                // non-empty.
                accessToken.takeIf { it.isNotEmpty() }?.let { defaultHeaderMap["Authorization"] = "bearer $it" }
                return defaultHeaderMap
            }

        // Added first in create(), so its headers are on the request before
        // WADynamicUrlInterceptor and the logging interceptor run.
        private class HeaderInterceptor : Interceptor {

            override fun intercept(chain: Interceptor.Chain): Response {
                val requestBuilder = chain.request().newBuilder()
                // addHeader appends and never replaces. A call that already sets Authorization,
                // such as the explicit-token overloads, keeps its own value and does not get the
                // stored token.
                headers.forEach { e ->
                    if (e.key == "Authorization" && chain.request().header("Authorization") != null) return@forEach
                    requestBuilder.addHeader(e.key, e.value)
                }
                // The rebuilt request, not the original, goes down the chain.
                return chain.proceed(requestBuilder.build())
            }

        }

        // Used only by createWAAnalyticsApi. It adds no token, trace id or device id.
        private class LogHeaderInterceptor : Interceptor {

            override fun intercept(chain: Interceptor.Chain): Response {
                val requestBuilder = chain.request().newBuilder()
                // Set on every request through this client, including those without a body.
                requestBuilder.addHeader("Content-Type", "application/json")
                requestBuilder.addHeader("X-Clog-Service", "account")
                requestBuilder.addHeader("X-Clog-Producer", "account-android")
                // Calls builtUserAgent again, so it reflects AppInfo and Build as they are at
                // request time.
                requestBuilder.addHeader("user-agent", builtUserAgent)
                return chain.proceed(requestBuilder.build())
            }
        }

        // Reads the timeouts, serverUrl and loginVersionProvider once, so the setters must run
        // before this call.
        fun create(): EvleraAccountApi {
            // Exact path strings. They must match the @GET and @POST values above character for
            // character.
            val authenticatePathList = listOf("/api/v2/auth/token/validate", "/api/v2/auth/token/refresh", "/api/v2/auth/token/by-v1")
            val accountSdkAuthenticator = AccountSDKAuthenticator(
                serverUrl,
                authenticatePathList,
                loginVersionProvider
            )

            // OkHttp runs application interceptors in the order added, and calls the authenticator
            // when a response comes back 401.
            val client = OkHttpClient.Builder()
                .connectTimeout(connectTimeoutSecond, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSecond, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSecond, TimeUnit.SECONDS)
                .authenticator(accountSdkAuthenticator)
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(WADynamicUrlInterceptor())
                .addInterceptor(
                    HttpLoggingInterceptor { message -> Logx.json(message, "HTTP Body") }
                        .apply {
                            // Level NONE logs nothing, so the Logx callback is not reached.
                            level = HttpLoggingInterceptor.Level.NONE
                        }
                )
                .build()

            val gson = GsonBuilder().create()

            // Retrofit asks converter factories in order and uses the first that accepts a type.
            // Scalars claims String and primitives, NullOnEmptyConverterFactory is asked next, and
            // Gson handles the rest.
            return Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .baseUrl(serverUrl)
                .client(client)
                .build()
                .create(EvleraAccountApi::class.java)
        }

        // Fixed 5-second timeouts, with no header interceptor, no authenticator and no base URL.
        // None of the companion setters affect it.
        fun createConfigClient(): OkHttpClient {
            return OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(
                    HttpLoggingInterceptor { message -> Logx.json(message, "HTTP Body") }
                        .apply {
                            level = HttpLoggingInterceptor.Level.NONE
                        }
                ).build()
        }

        // Points at logServerUrl, uses the configured timeouts and has no authenticator, so a 401
        // from the log server is returned as is.
        fun createWAAnalyticsApi(): WAAnalyticsApi {

            val client = OkHttpClient.Builder()
                .connectTimeout(connectTimeoutSecond, TimeUnit.SECONDS)
                .writeTimeout(writeTimeoutSecond, TimeUnit.SECONDS)
                .readTimeout(readTimeoutSecond, TimeUnit.SECONDS)
                .addInterceptor(LogHeaderInterceptor())
                .addInterceptor(
                    HttpLoggingInterceptor { message -> Logx.json(message, "HTTP Body") }
                        .apply {
                            level = HttpLoggingInterceptor.Level.NONE
                        }
                ).build()

            val gson = GsonBuilder().create()

            // Same converter and adapter order as create(). Builder call order does not matter,
            // only the order of addConverterFactory calls.
            return Retrofit.Builder()
                .baseUrl(logServerUrl)
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(NullOnEmptyConverterFactory())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(NetworkResponseAdapterFactory())
                .build()
                .create(WAAnalyticsApi::class.java)
        }
    }
}
