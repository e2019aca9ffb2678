/*
 * Adapts the remote account API to the UserRepository contract by wrapping each API call in a cold
 * Kotlin flow that emits one value when collected. Most methods emit the API's NetworkResponse
 * unchanged, which leaves success and failure handling to the caller. changePw,
 * getAuthTokenByCredential and getTokenWithOtpCode instead unwrap it with getOrThrow, so a failure
 * ends the flow with an exception. changePw is the only method that writes outside the request: it
 * saves the returned tokens through the local repository that WAInjector provides. Some methods
 * build request bodies from plain arguments, or put a Bearer prefix on a token, before calling the
 * API.
 */
package co.evlera.account.repository.remote

import co.evlera.account.defines.SupportLanguage
import co.evlera.account.defines.TermsCategory
import co.evlera.account.external.model.IdentificationCategory
import co.evlera.account.external.model.TermsCodeAndVersion
import co.evlera.account.repository.domain.UserRepository
import co.evlera.account.repository.entity.request.CreateIdentificationSessionForApplicationRequest
import co.evlera.account.repository.entity.request.CreateIdentificationSessionsForServiceConnectionRequest
import co.evlera.account.repository.entity.request.EmailRequest
import co.evlera.account.repository.entity.request.IdentificationSubject
import co.evlera.account.repository.entity.request.TermsAgreementRequest
import co.evlera.account.repository.entity.response.ConnectableIdentificationSessionResponse
import co.evlera.account.repository.entity.response.UserStatusResponse
import co.evlera.account.repository.entity.request.ChangePasswordRequest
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
import co.evlera.account.repository.entity.request.WAChangePwRequest
import co.evlera.account.core.di.WAInjector
import co.evlera.account.repository.entity.request.WATimeZoneRequest
import co.evlera.account.repository.entity.request.WATokenByCredentialWithOtpCodeRequest
import co.evlera.account.repository.entity.response.ChangePasswordResponse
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
import co.evlera.account.repository.remote.retrofit.NetworkResponse
import co.evlera.account.repository.remote.retrofit.getOrThrow
import co.evlera.account.repository.remote.retrofit.EvleraAccountApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import okhttp3.ResponseBody

/**
 * Every method only builds a flow and returns it. No request is sent until the flow is collected,
 * and collecting the same flow twice sends the request twice.
 */
internal class UserRepositoryImpl : UserRepository {

    /**
     * Created once, when the repository is constructed, and shared by every method below, so all
     * calls go through the same client.
     */
    private val api = EvleraAccountApi.create()

    /**
     * Returns the response still wrapped and saves no token. changePw is the variant that stores
     * the returned tokens and turns a failure into an exception.
     */
    override fun changePassword(request: ChangePasswordRequest): Flow<NetworkResponse<ChangePasswordResponse>> = flow {
        emit(api.changePassword(request))
    }

    /**
     * Sends the same ChangePasswordRequest that changePassword sends, then unwraps it in map. A
     * failed call ends the flow before any save happens. The save runs before the collector
     * receives the value. An empty access token skips the save and leaves the previously stored
     * tokens in place.
     */
    override fun changePw(request: WAChangePwRequest): Flow<ChangePasswordResponse> = flow {
        // The constructor arguments are positional (email, otpToken, logoutOtherLogins, password),
        // so this order must stay in step with the ChangePasswordRequest constructor.
        emit(api.changePassword(ChangePasswordRequest(request.email, request.otpToken, request.logoutOtherLogins, request.password)))
    }.map { response ->
        // The new session the server hands back is stored, where the auto login reads it.
        response.getOrThrow().also { if (it.accessToken.isNotEmpty()) WAInjector.provideLocalRepository().saveToken(it.accessToken, it.refreshToken) }
    }

    /**
     * No token is passed from here. Which token gets checked depends on the API client, and the
     * result arrives wrapped, so an expired token is a response value, not an exception.
     */
    override fun checkAccessToken(): Flow<NetworkResponse<TokenValidationResponse>> = flow {
        emit(api.checkAccessToken())
    }

    override fun checkSignInSocialConnections(
        oAuthProvider: String,
        socialIdTokenRequest: SocialIdTokenRequest
    ): Flow<NetworkResponse<IsConnectedSocialResponse>> = flow {
        // This method and checkSignUpSocialConnections send the same provider and social ID token
        // to different endpoints and return different response types. Neither is unwrapped.
        emit(api.checkSignInSocialConnections(oAuthProvider, socialIdTokenRequest))
    }

    override fun checkSignUpSocialConnections(
        oAuthProvider: String,
        socialIdTokenRequest: SocialIdTokenRequest
    ): Flow<NetworkResponse<WASignUpSocialConnectionsResponse>> = flow {
        emit(api.checkSignUpSocialConnections(oAuthProvider, socialIdTokenRequest))
    }

    override fun connectService(
        userId: String,
        accessToken: String,
        termsAgreementsRequest: TermsAgreementsRequest
    ): Flow<NetworkResponse<ConnectServiceResponse>> = flow {
        // The header value is built as "Bearer " plus the given token, so the token must be passed
        // bare. A token that already carries the prefix would go out as "Bearer Bearer ...".
        emit(
            api.connectService(
                userId,
                "Bearer $accessToken",
                termsAgreementsRequest
            )
        )
    }

    override fun connectSocialAndGetToken(
        oAuthProvider: String,
        socialIdTokenRequest: SocialIdTokenRequest
    ): Flow<NetworkResponse<TokenResponse>> = flow {
        // Takes the same provider and social ID token as getTokenBySocial but calls a separate
        // connect endpoint. Both return a wrapped TokenResponse, and nothing is saved locally.
        emit(
            api.connectSocialAndGetToken(
                oAuthProvider,
                socialIdTokenRequest
            )
        )
    }

    /**
     * The four OTP-session creators (auth, password reset, sign-up, social connection) share one
     * request type and differ only in endpoint. A session created by one is not implied to work
     * with another flow's send or verify call.
     */
    override fun createAuthOtpSessions(request: CreateOtpSessionsRequest): Flow<NetworkResponse<CreateOtpSessionsResponse>> = flow {
        emit(
            api.createAuthOtpSessions(request)
        )
    }

    override fun createPasswordResetOtpSessions(request: CreateOtpSessionsRequest): Flow<NetworkResponse<CreateOtpSessionsResponse>> = flow {
        emit(
            api.createPasswordResetOtpSessions(request)
        )
    }

    override fun createSignUpOtpSessions(request: CreateOtpSessionsRequest): Flow<NetworkResponse<CreateOtpSessionsResponse>> = flow {
        emit(
            api.createSignUpOtpSessions(request)
        )
    }

    override fun createSocialConnectionsOtpSessions(
        socialProvider: String, request: CreateOtpSessionsRequest
    ): Flow<NetworkResponse<CreateOtpSessionsResponse>> = flow {
        // Only this creator also passes the social provider, alongside the same request body the
        // other three send.
        emit(
            api.createSocialConnectionsOtpSessions(
                socialProvider, request
            )
        )
    }

    // Unwraps the network response into the token itself.
    override fun getAuthTokenByCredential(request: TokenByCredentialRequest): Flow<TokenResponse> = flow {
        // A Success gives its body; a refusal ends the flow with the exception it carries
        // (AccountException with the server's code and message, or an IOException).
        emit(api.getAuthTokenByCredentials(request))
    }.map { it.getOrThrow() }

    override fun getLocation(): Flow<NetworkResponse<WALocationResponse>> = flow {
        emit(
            api.getLocation()
        )
    }

    /**
     * Payment grade and privacy grade are separate requests keyed by user ID, so a screen that
     * needs both makes two network calls.
     */
    override fun getPaymentGrade(userId: String): Flow<NetworkResponse<PaymentGradeResponse>> = flow {
        emit(api.getPaymentGrade(userId))
    }

    override fun getPrivacyGrade(userId: String): Flow<NetworkResponse<PrivacyGradeResponse>> = flow {
        emit(api.getPrivacyGrade(userId))
    }

    override fun getProvisioning(serviceId: String): Flow<NetworkResponse<ProvisioningResponse>> = flow {
        emit(api.getProvisioning(serviceId))
    }

    override fun getSsoUrl(
        userId: String,
        targetServiceId: String,
        targetUrl: String
    ): Flow<NetworkResponse<SsoUrlResponse>> = flow {
        // Builds the SsoUrlRequest body from the target service ID and target URL, in that
        // positional order. The user ID is passed to the API separately, outside the body.
        emit(
            api.getSsoUrl(
                userId,
                SsoUrlRequest(
                    targetServiceId,
                    targetUrl
                )
            )
        )
    }

    /**
     * Service-connection terms and sign-up terms are both keyed by service ID and both return
     * TermsResponse, but they come from different endpoints and are not interchangeable.
     */
    override fun getTermsServiceConnection(serviceId: String): Flow<NetworkResponse<TermsResponse>> = flow {
        emit(
            api.getTermsServiceConnection(serviceId)
        )
    }

    override fun getTermsSignUp(serviceId: String): Flow<NetworkResponse<TermsResponse>> = flow {
        emit(
            api.getTermsSignUp(serviceId)
        )
    }

    /**
     * Keyed by the service user ID and returns a single time zone. getTimeZones and
     * getTimeZonesByLocation below take no arguments and return lists of their own response types.
     */
    override fun getTimeZoneByLocation(serviceUserId: String): Flow<NetworkResponse<WATimeZoneResponse>> = flow {
        emit(
            api.getTimeZoneByLocation(serviceUserId)
        )
    }

    override fun getTimeZones(): Flow<NetworkResponse<WATimeZonesResponse>> = flow {
        emit(
            api.getTimeZones()
        )
    }

    override fun getTimeZonesByLocation(): Flow<NetworkResponse<WATimeZonesByLocationResponse>> = flow {
        emit(
            api.getTimeZonesByLocation()
        )
    }

    override fun getTokenBySocial(
        oAuthProvider: String,
        socialIdTokenRequest: SocialIdTokenRequest
    ): Flow<NetworkResponse<TokenResponse>> = flow {
        // Returns the token still wrapped. Unlike changePw, nothing here stores it, so a caller
        // that needs it persisted must save it itself.
        emit(
            api.getTokenBySocial(oAuthProvider, socialIdTokenRequest)
        )
    }

    // Unwraps the network response into the token itself.
    override fun getTokenWithOtpCode(request: WATokenByCredentialWithOtpCodeRequest): Flow<TokenResponse> = flow {
        // Same unwrapping as getAuthTokenByCredential: a wrong code ends the flow with the
        // server's refusal (INVALID_OTP_CODE and its message).
        emit(api.getAuthTokenByCredentialsWithOtp(request))
    }.map { it.getOrThrow() }

    override fun getUpdateRequired(userId: String): Flow<NetworkResponse<WAUpdateRequiredResponse>> = flow {
        emit(
            api.getUpdateRequired(userId)
        )
    }

    override fun getUserInfo(): Flow<NetworkResponse<UserInformationResponse>> = flow {
        emit(api.getUserInfo())
    }

    override fun getUserInfo(accessToken: String): Flow<NetworkResponse<UserInformationResponse>> = flow {
        // This overload builds the header from the token it is given, with the same bare-token
        // rule as connectService. The no-argument getUserInfo above passes no token from here.
        emit(api.getUserInfo("Bearer $accessToken"))
    }

    override fun getUsersAdTerms(serviceUserId: String): Flow<NetworkResponse<TermsResponse>> = flow {
        emit(api.getUsersAdTerms(serviceUserId))
    }

    /**
     * Ad terms and updated terms are two separate lookups by service user ID, both returning
     * TermsResponse.
     */
    override fun getUsersUpdatedTerms(serviceUserId: String): Flow<NetworkResponse<TermsResponse>> = flow {
        emit(api.getUsersUpdatedTerms(serviceUserId))
    }

    /**
     * The result stays wrapped, so a rejected word and a failed request are told apart by the
     * caller, not here.
     */
    override fun isBadWords(isBadWordsRequest: IsBadWordsRequest): Flow<NetworkResponse<IsBadWordsResponse>> = flow {
        emit(api.isBadWords(isBadWordsRequest))
    }

    override fun refreshToken(refreshTokenRequest: RefreshTokenRequest): Flow<NetworkResponse<ResponseBody>> = flow {
        // Emits the raw OkHttp ResponseBody rather than a parsed token. The caller must read and
        // parse it, and a ResponseBody can be read only once and should be closed. The refreshed
        // tokens are not saved here.
        emit(api.refreshToken(refreshTokenRequest))
    }

    override fun requestProfilePageUrl(
        userId: String,
        request: ProfilePageUrlRequest
    ): Flow<NetworkResponse<ProfilePageUrlResponse>> = flow {
        emit(api.requestProfilePageUrl(userId, request))
    }

    override fun sendAuthOtpCode(
        request: WAAuthOtpCodeRequest
    ): Flow<NetworkResponse<SendOptCodeResponse>> = flow {
        // The auth code is sent with a full request body, while the password-reset and sign-up
        // senders below take only the OTP session ID.
        emit(api.sendAuthOtpCode(request))
    }

    override fun sendPasswordResetOtpCode(otpSessionId: String): Flow<NetworkResponse<SendOptCodeResponse>> = flow {
        emit(api.sendPasswordResetOtpCode(otpSessionId))
    }

    override fun sendSignUpOtpCode(otpSessionId: String): Flow<NetworkResponse<SendOptCodeResponse>> = flow {
        emit(
            api.sendSignUpOtpCode(otpSessionId)
        )
    }

    override fun sendSocialConnectionsOtpCode(
        socialProvider: String, otpSessionId: String
    ): Flow<NetworkResponse<SendOptCodeResponse>> = flow {
        // The social variant passes the provider name together with the session ID. Its result
        // type matches the other senders'.
        emit(
            api.sendSocialConnectionsOtpCode(
                socialProvider, otpSessionId
            )
        )
    }

    override fun signInBySocialAndSocialConnection(
        socialProvider: String,
        requestBody: SignInBySocialAndConnectionRequest
    ): Flow<NetworkResponse<TokenResponse>> = flow {
        // The provider and request body are passed through unchanged. The returned token stays
        // wrapped and is not stored.
        emit(
            api.signInBySocialAndSocialConnection(
                socialProvider,
                requestBody
            )
        )
    }

    override fun signOut(): Flow<NetworkResponse<String>> = flow {
        // Calls the token-deletion endpoint only. Nothing in this method clears tokens saved
        // locally, so clearing them is up to the caller.
        emit(api.deleteToken())
    }

    override fun signUpByCredentials(request: SignUpByCredentialRequest): Flow<NetworkResponse<SignUpResponse>> = flow {
        emit(api.signUpByCredentials(request))
    }

    override fun signUpBySocial(
        socialProvider: String,
        signUpBySocialRequest: SignUpBySocialRequest
    ): Flow<NetworkResponse<SignUpResponse>> = flow {
        // signUpBySocial and signUpBySocialWithEmail differ only in request body type and
        // endpoint. Both return SignUpResponse wrapped.
        emit(
            api.signUpBySocial(socialProvider, signUpBySocialRequest)
        )
    }

    override fun signUpBySocialWithEmail(
        socialProvider: String,
        signUpBySocialWithEmailRequest: SignUpBySocialWithEmailRequest
    ): Flow<NetworkResponse<SignUpResponse>> = flow {
        emit(
            api.signUpBySocialWithEmail(socialProvider, signUpBySocialWithEmailRequest)
        )
    }

    override fun suggestNickname(): Flow<NetworkResponse<SuggestNicknameResponse>> = flow {
        // Takes no input. Each collection asks the server again, so repeated collection may give
        // different suggestions.
        emit(
            api.suggestNickname()
        )
    }

    override fun updateProfile(
        userId: String,
        updateProfileRequest: UpdateProfileRequest
    ): Flow<NetworkResponse<UpdateProfileResponse>> = flow {
        // The user ID selects whose profile changes. The request body goes through as given.
        emit(api.updateProfile(userId, updateProfileRequest))
    }

    override fun updateTimeZone(
        serviceUserId: String,
        request: WATimeZoneRequest
    ): Flow<NetworkResponse<Any>> = flow {
        // The response is typed Any, so only success or failure is meaningful to a caller. The
        // body's shape is not checked here.
        emit(api.updateTimeZone(serviceUserId, request))
    }

    override fun updateTimeZoneAskLater(
        serviceUserId: String
    ): Flow<NetworkResponse<Any>> = flow {
        // Same Any-typed response as updateTimeZone, with no request body: only the service user
        // ID is sent.
        emit(api.updateTimeZoneAskLater(serviceUserId))
    }

    override fun updateTokenBy1(): Flow<NetworkResponse<ResponseBody>> = flow {
        // Like refreshToken, this emits a raw ResponseBody that the caller must read once and
        // close. Nothing is parsed or saved here.
        emit(api.updateTokenBy1())
    }

    override fun updateUpdatedTerms(
        userId: String,
        termsAgreementsRequest: TermsAgreementsRequest
    ): Flow<NetworkResponse<UpdateTermsResponse>> = flow {
        // Calls the API's updateAgreementTerms with the user ID and the agreements list.
        emit(api.updateAgreementTerms(userId, termsAgreementsRequest))
    }

    override fun verifyPasswordOtpCode(request: VerifyOtpCodeRequest): Flow<NetworkResponse<VerifyOtpCodeResponse>> = flow {
        // Calls the API's verifyPasswordAuthCode. The verify result stays wrapped, so a wrong code
        // does not end the flow.
        emit(api.verifyPasswordAuthCode(request))
    }

    override fun verifySignUpOtpCode(request: VerifyOtpCodeRequest): Flow<NetworkResponse<VerifyOtpCodeResponse>> = flow {
        // Sign-up verification shares its request and response types with the password and social
        // verifiers. Only the endpoint differs.
        emit(
            api.verifySignUpOtpCode(request)
        )
    }

    override fun verifySocialConnectionsAuthCode(
        socialProvider: String, request: VerifyOtpCodeRequest
    ): Flow<NetworkResponse<VerifyOtpCodeResponse>> = flow {
        // The provider is passed alongside the same VerifyOtpCodeRequest the other verifiers use.
        emit(
            api.verifySocialConnectionsAuthCode(
                socialProvider, request
            )
        )
    }

    // ---- the old view/fragment flow's calls

    override fun getUserStatusByEmail(email: String): Flow<NetworkResponse<UserStatusResponse>> = flow {
        // The email goes to the API as a plain argument, while verifyEmail and resetPassword below
        // wrap it in an EmailRequest body.
        emit(api.getUserStatusByEmail(email))
    }

    override fun verifyEmail(email: String): Flow<NetworkResponse<Any>> = flow {
        // Response typed Any: only success or failure of the request carries information.
        emit(api.verifyEmail(EmailRequest(email)))
    }

    override fun resetPassword(email: String): Flow<NetworkResponse<Any>> = flow {
        // Wraps the email the same way as verifyEmail. It is a separate endpoint, and nothing is
        // returned beyond success or failure.
        emit(api.resetPassword(EmailRequest(email)))
    }

    override fun getTokenByCredential(request: TokenByCredentialRequest): Flow<NetworkResponse<TokenResponse>> = flow {
        // Same API call as getAuthTokenByCredential, but the response stays wrapped. A refused
        // sign-in arrives here as a value instead of ending the flow with an exception, so the two
        // methods are not interchangeable.
        emit(api.getAuthTokenByCredentials(request))
    }

    override fun getAccountTerms(category: TermsCategory): Flow<NetworkResponse<TermsResponse>> = flow {
        // The enum constant's name is sent as it is, so renaming a TermsCategory constant changes
        // the value the server receives. For example, a constant named X is sent as "X".
        emit(api.getAccountTerms(category.name))
    }

    override fun getServiceTermsByUserStatus(category: TermsCategory, serviceId: String): Flow<NetworkResponse<TermsResponse>> = flow {
        // Sends the category by enum name, like getAccountTerms, together with the service ID.
        emit(api.getServiceTermsByUserStatus(category.name, serviceId))
    }

    override fun connectSocialWithEmail(
        userId: String,
        provider: String,
        socialIdTokenRequest: SocialIdTokenRequest
    ): Flow<NetworkResponse<TokenResponse>> = flow {
        // Links a social account to an existing user by ID and returns a wrapped TokenResponse. No
        // token is stored here.
        emit(api.connectSocialWithEmail(userId, provider, socialIdTokenRequest))
    }

    override fun createIdentificationSessionsForServiceConnection(
        termsAgreements: List<TermsAgreementRequest>,
        language: SupportLanguage,
        serviceId: String
    ): Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> = flow {
        // The language is sent through its code property, not its enum name, unlike the terms
        // categories above.
        emit(
            api.createIdentificationSessionsForServiceConnection(
                CreateIdentificationSessionsForServiceConnectionRequest(termsAgreements, language.code, serviceId)
            )
        )
    }

    override fun getIdentificationSessionsForServiceConnection(serviceId: String): Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> = flow {
        // Looks the session up by service ID. getIdentificationSessions below looks it up by
        // session ID and returns the same response type.
        emit(api.getIdentificationSessionsForServiceConnection(serviceId))
    }

    override fun createIdentificationSessionsForApplication(
        category: IdentificationCategory,
        content: String,
        serviceId: String,
        terms: List<TermsCodeAndVersion>
    ): Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> = flow {
        // The request holds a list of subjects, but this method always sends exactly one, built
        // from all four arguments.
        emit(
            api.createIdentificationSessionsForApplication(
                CreateIdentificationSessionForApplicationRequest(listOf(IdentificationSubject(category, content, serviceId, terms)))
            )
        )
    }

    override fun getIdentificationSessions(sessionId: String): Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> = flow {
        // Fetched by session ID. The response type matches both create methods, so callers can
        // read a created session and a fetched one the same way.
        emit(api.getIdentificationSessions(sessionId))
    }
}
