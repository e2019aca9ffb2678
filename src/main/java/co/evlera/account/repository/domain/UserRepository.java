/*
 * Declares the remote account API as Kotlin Flows: sign-in and sign-up by credentials or social
 * provider, token checks and refresh, OTP sessions, terms, service connection, time zones and
 * identification sessions. Most methods wrap the payload in NetworkResponse so the caller inspects
 * success or failure as a value, while changePw, getAuthTokenByCredential and getTokenWithOtpCode
 * emit the bare response type instead. Methods acting for a third-party login take a provider
 * string beside their request, and those scoped to a connected service take a serviceId. Sign-up,
 * password reset and social connection each have create-session, send-code and verify-code calls.
 */
package co.evlera.account.repository.domain;

import co.evlera.account.defines.SupportLanguage;
import co.evlera.account.defines.TermsCategory;
import co.evlera.account.external.model.IdentificationCategory;
import co.evlera.account.external.model.TermsCodeAndVersion;
import co.evlera.account.repository.entity.request.ChangePasswordRequest;
import co.evlera.account.repository.entity.request.CreateOtpSessionsRequest;
import co.evlera.account.repository.entity.request.IsBadWordsRequest;
import co.evlera.account.repository.entity.request.ProfilePageUrlRequest;
import co.evlera.account.repository.entity.request.RefreshTokenRequest;
import co.evlera.account.repository.entity.request.SignInBySocialAndConnectionRequest;
import co.evlera.account.repository.entity.request.SignUpByCredentialRequest;
import co.evlera.account.repository.entity.request.SignUpBySocialRequest;
import co.evlera.account.repository.entity.request.SignUpBySocialWithEmailRequest;
import co.evlera.account.repository.entity.request.SocialIdTokenRequest;
import co.evlera.account.repository.entity.request.TermsAgreementRequest;
import co.evlera.account.repository.entity.request.TermsAgreementsRequest;
import co.evlera.account.repository.entity.request.TokenByCredentialRequest;
import co.evlera.account.repository.entity.request.UpdateProfileRequest;
import co.evlera.account.repository.entity.request.VerifyOtpCodeRequest;
import co.evlera.account.repository.entity.request.WAChangePwRequest;
import co.evlera.account.repository.entity.request.WAAuthOtpCodeRequest;
import co.evlera.account.repository.entity.request.WATimeZoneRequest;
import co.evlera.account.repository.entity.request.WATokenByCredentialWithOtpCodeRequest;
import co.evlera.account.repository.entity.response.ChangePasswordResponse;
import co.evlera.account.repository.entity.response.ConnectableIdentificationSessionResponse;
import co.evlera.account.repository.entity.response.ConnectServiceResponse;
import co.evlera.account.repository.entity.response.CreateOtpSessionsResponse;
import co.evlera.account.repository.entity.response.IsBadWordsResponse;
import co.evlera.account.repository.entity.response.IsConnectedSocialResponse;
import co.evlera.account.repository.entity.response.PaymentGradeResponse;
import co.evlera.account.repository.entity.response.PrivacyGradeResponse;
import co.evlera.account.repository.entity.response.ProfilePageUrlResponse;
import co.evlera.account.repository.entity.response.ProvisioningResponse;
import co.evlera.account.repository.entity.response.SendOptCodeResponse;
import co.evlera.account.repository.entity.response.SignUpResponse;
import co.evlera.account.repository.entity.response.SsoUrlResponse;
import co.evlera.account.repository.entity.response.SuggestNicknameResponse;
import co.evlera.account.repository.entity.response.TermsResponse;
import co.evlera.account.repository.entity.response.TokenResponse;
import co.evlera.account.repository.entity.response.TokenValidationResponse;
import co.evlera.account.repository.entity.response.UpdateProfileResponse;
import co.evlera.account.repository.entity.response.UpdateTermsResponse;
import co.evlera.account.repository.entity.response.UserStatusResponse;
import co.evlera.account.repository.entity.response.UserInformationResponse;
import co.evlera.account.repository.entity.response.VerifyOtpCodeResponse;
import co.evlera.account.repository.entity.response.WALocationResponse;
import co.evlera.account.repository.entity.response.WASignUpSocialConnectionsResponse;
import co.evlera.account.repository.entity.response.WATimeZoneResponse;
import co.evlera.account.repository.entity.response.WATimeZonesByLocationResponse;
import co.evlera.account.repository.entity.response.WATimeZonesResponse;
import co.evlera.account.repository.entity.response.WAUpdateRequiredResponse;
import co.evlera.account.repository.remote.retrofit.NetworkResponse;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

/**
 * Every method returns a Flow rather than suspending, so each result arrives by collecting it; no
 * method here takes a Continuation.
 */
public interface UserRepository {

    /**
     * There is no parameter for the token, so the caller cannot choose which token is checked.
     */
    @NotNull
    Flow<NetworkResponse<TokenValidationResponse>> checkAccessToken();

    /**
     * Returns the NetworkResponse-wrapped form, whereas changePw below emits the bare
     * ChangePasswordResponse; the two also take different request types.
     */
    @NotNull
    Flow<NetworkResponse<ChangePasswordResponse>> changePassword(@NotNull ChangePasswordRequest changePasswordRequest);

    /**
     * The password reset: a refusal ends the flow with its exception; the session handed back is kept.
     */
    @NotNull
    Flow<ChangePasswordResponse> changePw(@NotNull WAChangePwRequest waChangePwRequest);

    /**
     * Takes the service, the provider and the terms agreements together, so the agreements are
     * supplied in the same call as the connection.
     */
    @NotNull
    Flow<NetworkResponse<ConnectServiceResponse>> connectService(@NotNull String serviceId, @NotNull String provider, @NotNull TermsAgreementsRequest termsAgreementsRequest);

    /**
     * Same argument shape and result type as getTokenBySocial, so callers must pick between the
     * two by intent, not by signature.
     */
    @NotNull
    Flow<NetworkResponse<TokenResponse>> connectSocialAndGetToken(@NotNull String provider, @NotNull SocialIdTokenRequest socialIdTokenRequest);

    /**
     * The auth, password-reset and sign-up session calls share CreateOtpSessionsRequest and
     * CreateOtpSessionsResponse; only the social-connection variant adds a provider.
     */
    @NotNull
    Flow<NetworkResponse<CreateOtpSessionsResponse>> createAuthOtpSessions(@NotNull CreateOtpSessionsRequest createOtpSessionsRequest);

    @NotNull
    Flow<NetworkResponse<CreateOtpSessionsResponse>> createPasswordResetOtpSessions(@NotNull CreateOtpSessionsRequest createOtpSessionsRequest);

    @NotNull
    Flow<NetworkResponse<CreateOtpSessionsResponse>> createSignUpOtpSessions(@NotNull CreateOtpSessionsRequest createOtpSessionsRequest);

    @NotNull
    Flow<NetworkResponse<CreateOtpSessionsResponse>> createSocialConnectionsOtpSessions(@NotNull String provider, @NotNull CreateOtpSessionsRequest createOtpSessionsRequest);

    @NotNull
    Flow<NetworkResponse<WALocationResponse>> getLocation();

    @NotNull
    Flow<NetworkResponse<PaymentGradeResponse>> getPaymentGrade(@NotNull String serviceId);

    @NotNull
    Flow<NetworkResponse<PrivacyGradeResponse>> getPrivacyGrade(@NotNull String serviceId);

    @NotNull
    Flow<NetworkResponse<ProvisioningResponse>> getProvisioning(@NotNull String serviceId);

    /**
     * Takes three plain Strings in the order serviceId, provider, clientId, so swapped arguments
     * still compile without error.
     */
    @NotNull
    Flow<NetworkResponse<SsoUrlResponse>> getSsoUrl(@NotNull String serviceId, @NotNull String provider, @NotNull String clientId);

    @NotNull
    Flow<NetworkResponse<TermsResponse>> getTermsServiceConnection(@NotNull String serviceId);

    @NotNull
    Flow<NetworkResponse<TermsResponse>> getTermsSignUp(@NotNull String serviceId);

    @NotNull
    Flow<NetworkResponse<WATimeZonesResponse>> getTimeZones();

    @NotNull
    Flow<NetworkResponse<WATimeZonesByLocationResponse>> getTimeZonesByLocation();

    /**
     * getTimeZonesByLocation above takes nothing and emits the plural response type, while this
     * one takes a geoType string and emits a single WATimeZoneResponse; the names differ by one
     * letter.
     */
    @NotNull
    Flow<NetworkResponse<WATimeZoneResponse>> getTimeZoneByLocation(@NotNull String geoType);

    @NotNull
    Flow<NetworkResponse<TokenResponse>> getTokenBySocial(@NotNull String provider, @NotNull SocialIdTokenRequest socialIdTokenRequest);

    @NotNull
    Flow<NetworkResponse<WAUpdateRequiredResponse>> getUpdateRequired(@NotNull String appVersion);

    @NotNull
    Flow<NetworkResponse<UserInformationResponse>> getUserInfo(@NotNull String userId);

    /**
     * Overload without a userId, beside the one taking it; both emit UserInformationResponse, so
     * which user is fetched is decided by the overload chosen.
     */
    @NotNull
    Flow<NetworkResponse<UserInformationResponse>> getUserInfo();

    @NotNull
    Flow<NetworkResponse<TermsResponse>> getUsersAdTerms(@NotNull String serviceId);

    @NotNull
    Flow<NetworkResponse<TermsResponse>> getUsersUpdatedTerms(@NotNull String serviceId);

    @NotNull
    Flow<NetworkResponse<IsBadWordsResponse>> isBadWords(@NotNull IsBadWordsRequest isBadWordsRequest);

    /**
     * Emits the raw OkHttp ResponseBody, not a parsed model, so the caller reads and parses the
     * body itself, and whoever holds a body is the one to close it; updateTokenBy1 has the same
     * raw form.
     */
    @NotNull
    Flow<NetworkResponse<ResponseBody>> refreshToken(@NotNull RefreshTokenRequest refreshTokenRequest);

    @NotNull
    Flow<NetworkResponse<ProfilePageUrlResponse>> requestProfilePageUrl(@NotNull String userId, @NotNull ProfilePageUrlRequest profilePageUrlRequest);

    @NotNull
    Flow<NetworkResponse<SendOptCodeResponse>> sendAuthOtpCode(@NotNull WAAuthOtpCodeRequest waAuthOtpCodeRequest);

    /**
     * The password-reset, sign-up and social-connection send-code calls take only a uuid string,
     * while sendAuthOtpCode takes a request object.
     */
    @NotNull
    Flow<NetworkResponse<SendOptCodeResponse>> sendPasswordResetOtpCode(@NotNull String uuid);

    @NotNull
    Flow<NetworkResponse<SendOptCodeResponse>> sendSignUpOtpCode(@NotNull String uuid);

    @NotNull
    Flow<NetworkResponse<SendOptCodeResponse>> sendSocialConnectionsOtpCode(@NotNull String provider, @NotNull String uuid);

    @NotNull
    Flow<NetworkResponse<TokenResponse>> signInBySocialAndSocialConnection(@NotNull String provider, @NotNull SignInBySocialAndConnectionRequest signInBySocialAndConnectionRequest);

    @NotNull
    Flow<NetworkResponse<String>> signOut();

    @NotNull
    Flow<NetworkResponse<SignUpResponse>> signUpByCredentials(@NotNull SignUpByCredentialRequest signUpByCredentialRequest);

    @NotNull
    Flow<NetworkResponse<SignUpResponse>> signUpBySocial(@NotNull String provider, @NotNull SignUpBySocialRequest signUpBySocialRequest);

    @NotNull
    Flow<NetworkResponse<SignUpResponse>> signUpBySocialWithEmail(@NotNull String provider, @NotNull SignUpBySocialWithEmailRequest signUpBySocialWithEmailRequest);

    @NotNull
    Flow<NetworkResponse<SuggestNicknameResponse>> suggestNickname();

    @NotNull
    Flow<NetworkResponse<UpdateProfileResponse>> updateProfile(@NotNull String userId, @NotNull UpdateProfileRequest updateProfileRequest);

    @NotNull
    Flow<NetworkResponse<ResponseBody>> updateTokenBy1();

    @NotNull
    Flow<NetworkResponse<UpdateTermsResponse>> updateUpdatedTerms(@NotNull String serviceId, @NotNull TermsAgreementsRequest termsAgreementsRequest);

    @NotNull
    Flow<NetworkResponse<VerifyOtpCodeResponse>> verifyPasswordOtpCode(@NotNull VerifyOtpCodeRequest verifyOtpCodeRequest);

    @NotNull
    Flow<NetworkResponse<VerifyOtpCodeResponse>> verifySignUpOtpCode(@NotNull VerifyOtpCodeRequest verifyOtpCodeRequest);

    /**
     * Named AuthCode rather than OtpCode, yet it takes the same VerifyOtpCodeRequest as the other
     * verify calls, plus the provider.
     */
    @NotNull
    Flow<NetworkResponse<VerifyOtpCodeResponse>> verifySocialConnectionsAuthCode(@NotNull String provider, @NotNull VerifyOtpCodeRequest verifyOtpCodeRequest);

    /**
     * The payload type is Object, so callers can rely only on the NetworkResponse outcome, not on
     * a typed body; updateTimeZoneAskLater has the same form.
     */
    @NotNull
    Flow<NetworkResponse<Object>> updateTimeZone(@NotNull String serviceId, @NotNull WATimeZoneRequest waTimezoneRequest);

    @NotNull
    Flow<NetworkResponse<Object>> updateTimeZoneAskLater(@NotNull String serviceId);

    /**
     * The sign-in and sign-up checks take the same provider and SocialIdTokenRequest but emit
     * different response types.
     */
    @NotNull
    Flow<NetworkResponse<IsConnectedSocialResponse>> checkSignInSocialConnections(@NotNull String provider, @NotNull SocialIdTokenRequest socialIdTokenRequest);

    @NotNull
    Flow<NetworkResponse<WASignUpSocialConnectionsResponse>> checkSignUpSocialConnections(@NotNull String provider, @NotNull SocialIdTokenRequest socialIdTokenRequest);

    /**
     * Emits the TokenResponse itself, not a NetworkResponse, so there is no wrapped value to
     * inspect for a failure.
     */
    @NotNull
    Flow<TokenResponse> getAuthTokenByCredential(@NotNull TokenByCredentialRequest tokenByCredentialRequest);

    /**
     * Same unwrapped form as getAuthTokenByCredential, with its own request type.
     */
    @NotNull
    Flow<TokenResponse> getTokenWithOtpCode(@NotNull WATokenByCredentialWithOtpCodeRequest watokenByCredentialWithOtpCodeRequest);

    // ---- the old view/fragment flow's calls

    @NotNull
    Flow<NetworkResponse<UserStatusResponse>> getUserStatusByEmail(@NotNull String email);

    /**
     * verifyEmail and resetPassword take only the e-mail address and emit an untyped Object
     * payload.
     */
    @NotNull
    Flow<NetworkResponse<Object>> verifyEmail(@NotNull String email);

    @NotNull
    Flow<NetworkResponse<Object>> resetPassword(@NotNull String email);

    /**
     * The token by e-mail and password, wrapped in NetworkResponse (getAuthTokenByCredential's call
     * unwrapped).
     */
    @NotNull
    Flow<NetworkResponse<TokenResponse>> getTokenByCredential(@NotNull TokenByCredentialRequest tokenByCredentialRequest);

    @NotNull
    Flow<NetworkResponse<TermsResponse>> getAccountTerms(@NotNull TermsCategory category);

    /**
     * Takes the same TermsCategory as getAccountTerms, plus a serviceId.
     */
    @NotNull
    Flow<NetworkResponse<TermsResponse>> getServiceTermsByUserStatus(@NotNull TermsCategory category, @NotNull String serviceId);

    /**
     * Unlike connectSocialAndGetToken, this call also takes a userId ahead of the provider.
     */
    @NotNull
    Flow<NetworkResponse<TokenResponse>> connectSocialWithEmail(@NotNull String userId, @NotNull String provider, @NotNull SocialIdTokenRequest socialIdTokenRequest);

    /**
     * Takes the terms agreements, a SupportLanguage and the serviceId; the matching getter below
     * reads by serviceId alone.
     */
    @NotNull
    Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> createIdentificationSessionsForServiceConnection(@NotNull List<TermsAgreementRequest> termsAgreements, @NotNull SupportLanguage language, @NotNull String serviceId);

    @NotNull
    Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> getIdentificationSessionsForServiceConnection(@NotNull String serviceId);

    /**
     * The application variant takes an IdentificationCategory, a content string and a
     * TermsCodeAndVersion list, unlike the service-connection variant's TermsAgreementRequest
     * list.
     */
    @NotNull
    Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> createIdentificationSessionsForApplication(@NotNull IdentificationCategory category, @NotNull String content, @NotNull String serviceId, @NotNull List<TermsCodeAndVersion> terms);

    /**
     * Reads a session by its sessionId, unlike the getter above, which looks one up by serviceId.
     */
    @NotNull
    Flow<NetworkResponse<ConnectableIdentificationSessionResponse>> getIdentificationSessions(@NotNull String sessionId);
}
