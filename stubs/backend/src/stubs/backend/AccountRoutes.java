/*
 * STAND-IN (not the real service): the account server the account module calls (base URL = the
 * setting zenvarex.server) and its log endpoint. Data under data.json's "account" key, changed by the
 * calls: accounts (e-mail, password, nickname, time zone, terms agreed, social connections, state),
 * OTP sessions and the codes it sends (each code is printed on standard output and kept in
 * "account.sentCodes", so a person at the start command can type it), tokens it issues, expires and
 * refreshes, terms by version. Errors are {code, message, traceId, timestamp} with the module's codes.
 * An access token it issues is also entered in "user.accountTokens", which the backend's sign-in reads.
 * The old view/fragment flow's calls: a user's status by e-mail, the mails (e-mail verification, password
 * reset) whose links carry an auth code, terms by category, a social connection of the signed-in user and
 * identification sessions (the identity check itself is a page here: its link completes the session).
 */
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.Base64;
import java.util.UUID;

public final class AccountRoutes {
    private AccountRoutes() {}

    static final int EXPIRED_TOKEN = -15000, NOT_EXIST_CONNECTED_SOCIAL = -15001, SOCIAL_SAME_EMAIL = -15002,
            RETIRED_USER_IN_90 = -15004, RETIRED_USER = -15008, NOT_EXIST_USER = -15009, NOT_RESEND_30SEC = -15011,
            EXPIRED_REFRESH_TOKEN = -15023, OTP_REQUIRED = -15024, INVALID_OTP_CODE = -15025, TIMEOUT_OTP_CODE = -15026,
            TIMEOUT_OTP_SESSION = -15028, EXCEEDED_OTP_ATTEMPTS = -15029, EMAIL_OR_PASSWORD_INVALID = -15031,
            NOT_SUPPORTED_TWITTER = -15032, EMAIL_ALREADY_EXISTS = -15035, BLOCK_OVERSEAS_SIGNIN = -15040,
            INVALID_EMAIL_FORMAT = -16001, INVALID_SERVICE_ID_OR_SECRET = -16002, INVALID_ACCOUNT_STATE = -16005,
            INVALID_SOCIAL_ID_TOKEN = -16007, OCCUPIED_SOCIAL_CONNECTION = -16009, NOT_EXIST_EMAIL_IN_ID_TOKEN = -16011,
            INVALID_PASSWORD_FORMAT = -16013, NICKNAME_FORMAT_ERROR = -16014, NICKNAME_BADWORD = -16015,
            SDK_NOT_FOUND_TERMS = -16017, NOT_VERIFIED_EMAIL = -15005, ALREADY_VERIFIED_EMAIL = -15010,
            NOT_YET_VERIFIED_EMAIL_OF_KID_ACCOUNT = -15018, NOT_FOUND_IDENTIFICATION_SESSION = -16018;

    static final long OTP_CODE_MS = 180_000, OTP_SESSION_MS = 1_800_000, RESEND_MS = 30_000, AUTH_CODE_MS = 1_800_000;
    static final int OTP_MAX_ATTEMPTS = 10, KIDS_AGE = 14;
    static final long RETIRED_GRACE_MS = 90L * 24 * 3600 * 1000;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The client registration this stand-in accepts, as the app's settings (property name -> value). */
    public static java.util.Map<String, String> clientSettings(BackendServer s) {
        JsonObject a = s.data.getAsJsonObject("account");
        return java.util.Map.of(
                "zenvarex.account.server", a.get("server").getAsString(),
                "zenvarex.account.clientId", a.get("serviceId").getAsString(),
                "zenvarex.account.clientSecret", a.get("serviceSecret").getAsString(),
                "zenvarex.account.googleServerClientId", a.get("googleServerClientId").getAsString(),
                "zenvarex.account.kakaoAppKey", a.get("kakaoAppKey").getAsString());
    }

    static void register(BackendServer s) {
        JsonObject a = s.data.getAsJsonObject("account");

        // ---- provisioning, resources, log and config
        s.route("GET", "/api/v2/{serviceId}", req -> {
            if (!a.get("serviceId").getAsString().equals(req.param("serviceId"))
                    || !a.get("serviceSecret").getAsString().equals(req.header("x-sdk-service-secret"))) {
                return error(401, INVALID_SERVICE_ID_OR_SECRET, "unknown service");
            }
            return BackendServer.json(200, a.get("provisioning"));
        });
        s.route("GET", "/api/v1/resources/location", req -> BackendServer.json(200, a.get("location")));
        s.route("GET", "/api/v1/resources/time-zones", req -> {
            JsonObject o = new JsonObject();
            JsonArray zones = new JsonArray();
            for (JsonElement z : a.getAsJsonArray("timeZones")) zones.add(zone(z.getAsJsonObject()));
            o.add("timeZones", zones);
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/resources/time-zones/by-location", req -> BackendServer.json(200, zone(locationZone(a))));
        s.route("POST", "/api/v1/resources/bad-words", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("containsBadWords", hasBadWord(a, str(req.json(), "nickname")));
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/signup/nickname/suggestion", req -> {
            JsonArray words = a.getAsJsonArray("nicknameWords");
            String nickname;
            do {
                nickname = words.get(RANDOM.nextInt(words.size())).getAsString() + (100 + RANDOM.nextInt(900));
            } while (accountByNickname(a, nickname) != null);
            JsonObject o = new JsonObject();
            o.addProperty("nickname", nickname);
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v1/logs/write/", req -> {
            JsonArray logs = a.getAsJsonArray("logs");
            logs.add(req.rawBody == null ? "" : req.rawBody);
            while (logs.size() > 50) logs.remove(0);
            return BackendServer.json(200, new JsonObject());
        });
        s.route("GET", "/account/config.json", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("sdkServerDomainForChina", s.baseUrl());
            return BackendServer.json(200, o);
        });
        s.route("GET", "/account/page/{name}", req -> new BackendServer.Response(200,
                ("<html><body><h1>Account " + req.param("name") + "</h1></body></html>").getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8"));

        // ---- OTP: sign-up, sign-in, password reset, social connection
        for (String purpose : new String[]{"signup", "auth", "password-reset"}) {
            String base = purpose.equals("signup") ? "/api/v1/signup" : "/api/v1/auth" + (purpose.equals("auth") ? "" : "/password-reset");
            s.route("POST", base + "/otp-sessions", req -> createOtpSession(a, purpose, req.json()));
            if (!purpose.equals("auth")) {
                s.route("POST", base + "/otp-sessions/{id}/send", req -> sendCode(a, req.param("id"), purpose));
                s.route("POST", base + "/auth-codes", req -> verifyCode(a, req.json(), purpose));
            }
        }
        s.route("POST", "/api/v1/auth/otp", req -> sendCode(a, str(req.json(), "otpSessionId"), "auth"));
        s.route("POST", "/api/v1/auth/social-connections/{p}/otp-sessions", req -> createOtpSession(a, "social-" + req.param("p"), req.json()));
        s.route("POST", "/api/v1/auth/social-connections/{p}/otp-sessions/{id}/send", req -> sendCode(a, req.param("id"), "social-" + req.param("p")));
        s.route("POST", "/api/v1/auth/social-connections/{p}/auth-codes", req -> verifyCode(a, req.json(), "social-" + req.param("p")));

        // ---- sign-in by e-mail
        s.route("POST", "/api/v3/auth/token/by-credentials", req -> {
            JsonObject body = req.json();
            JsonObject account = accountByEmail(a, str(body, "email"));
            BackendServer.Response refused = checkSignIn(a, account, str(body, "password"));
            if (refused != null) return refused;
            if (account.get("otpRequired").getAsBoolean()) return error(400, OTP_REQUIRED, "Check the code sent to your e-mail.");
            return BackendServer.json(200, issue(s, a, account, "V2"));
        });
        s.route("POST", "/api/v1/auth/token/by-credentials-with-otp", req -> {
            JsonObject body = req.json();
            JsonObject account = accountByEmail(a, str(body, "email"));
            BackendServer.Response refused = checkSignIn(a, account, str(body, "password"));
            if (refused != null) return refused;
            JsonObject session = otpSession(a, str(body, "otpSessionId"));
            if (session == null || !"auth".equals(str(session, "purpose")) || !account.get("email").getAsString().equalsIgnoreCase(str(session, "email"))) {
                return error(400, TIMEOUT_OTP_SESSION, "The code session has ended. Request a new code.");
            }
            BackendServer.Response wrong = checkCode(session, str(body, "otpCode"));
            if (wrong != null) return wrong;
            a.getAsJsonObject("otpSessions").remove(str(session, "otpSessionId"));
            return BackendServer.json(200, issue(s, a, account, "V2"));
        });

        // ---- tokens
        s.route("GET", "/api/v2/auth/token", req -> {
            JsonObject account = authorized(a, req);
            if (account == null) return tokenError(a, req);
            return BackendServer.json(200, me(a, account));
        });
        s.route("GET", "/api/v2/auth/token/validate", req -> {
            JsonObject account = authorized(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject token = a.getAsJsonObject("tokens").getAsJsonObject(bearer(req));
            long left = (token.get("expiresAt").getAsLong() - System.currentTimeMillis()) / 1000;
            JsonObject o = new JsonObject();
            o.addProperty("serviceUserId", account.get("userId").getAsString());
            o.addProperty("expiresIn", left);
            o.addProperty("refreshRequired", left < 300);
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v2/auth/token/refresh", req -> {
            String refresh = str(req.json(), "refreshToken");
            JsonObject refreshTokens = a.getAsJsonObject("refreshTokens");
            JsonObject entry = refresh == null || !refreshTokens.has(refresh) ? null : refreshTokens.getAsJsonObject(refresh);
            if (entry == null || entry.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
                if (entry != null) refreshTokens.remove(refresh);
                return error(401, EXPIRED_REFRESH_TOKEN, "The session has ended. Sign in again.");
            }
            refreshTokens.remove(refresh);
            a.getAsJsonObject("tokens").remove(entry.get("accessToken").getAsString());
            return BackendServer.json(200, issue(s, a, accountById(a, entry.get("userId").getAsString()), "V2"));
        });
        s.route("POST", "/api/v2/auth/token/by-v1", req -> {
            JsonObject account = authorized(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject token = a.getAsJsonObject("tokens").getAsJsonObject(bearer(req));
            if (!"V1".equals(str(token, "version"))) return error(400, INVALID_ACCOUNT_STATE, "only a V1 token can be migrated");
            revoke(a, bearer(req));
            return BackendServer.json(200, issue(s, a, account, "V2"));
        });
        s.route("DELETE", "/api/v1/auth/token", req -> {
            if (authorized(a, req) == null) return tokenError(a, req);
            revoke(a, bearer(req));
            return new BackendServer.Response(200, new byte[0], "text/plain");
        });

        // ---- sign-up
        s.route("GET", "/api/v3/terms/signup/{sid}", req -> BackendServer.json(200, terms(a, null, "ACCOUNT_CREATION", "SERVICE_CONNECTION")));
        s.route("GET", "/api/v3/terms/service-connection/{sid}", req -> BackendServer.json(200, terms(a, null, "SERVICE_CONNECTION")));
        s.route("GET", "/api/v2/terms/{category}/{sid}/by-user-status", req -> BackendServer.json(200, terms(a, null, req.param("category"))));
        s.route("POST", "/api/v5/signup/by-credentials", req -> {
            JsonObject body = req.json();
            String email = str(body, "email");
            boolean byMail = isEmpty(str(body, "authCode")); // the old flow: the address is verified by mail afterwards
            if (!byMail && !consumeAuthCode(a, str(body, "authCode"), "signup", email)) {
                return error(400, TIMEOUT_OTP_SESSION, "The e-mail check has ended. Verify your e-mail again.");
            }
            if (accountByEmail(a, email) != null) return error(409, EMAIL_ALREADY_EXISTS, "An account with this e-mail already exists.");
            String password = str(body, "password");
            if (password == null || password.length() < 8 || password.length() > 32 || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
                return error(400, INVALID_PASSWORD_FORMAT, "Use 8 to 32 characters with letters and numbers.");
            }
            return signUp(s, a, body, email, password, null, null, !byMail);
        });
        s.route("POST", "/api/v5/signup/by-social/{p}", req -> {
            JsonObject body = req.json();
            JsonObject idToken = idToken(str(body, "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            String email = str(idToken, "email");
            if (email == null) return error(400, NOT_EXIST_EMAIL_IN_ID_TOKEN, "The account gives no e-mail.");
            if (accountByEmail(a, email) != null) return error(409, SOCIAL_SAME_EMAIL, "An account with this e-mail already exists.");
            if (accountBySocial(a, req.param("p"), str(idToken, "sub")) != null) return error(409, OCCUPIED_SOCIAL_CONNECTION, "This account is already connected.");
            return signUp(s, a, body, email, null, req.param("p"), str(idToken, "sub"), true);
        });
        s.route("POST", "/api/v5/signup/by-social-with-email/{p}", req -> {
            JsonObject body = req.json();
            JsonObject idToken = idToken(str(body, "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            String email = str(body, "email");
            boolean byMail = isEmpty(str(body, "authCode"));
            if (!byMail && !consumeAuthCode(a, str(body, "authCode"), "signup", email)) {
                return error(400, TIMEOUT_OTP_SESSION, "The e-mail check has ended. Verify your e-mail again.");
            }
            if (accountByEmail(a, email) != null) return error(409, EMAIL_ALREADY_EXISTS, "An account with this e-mail already exists.");
            return signUp(s, a, body, email, null, req.param("p"), str(idToken, "sub"), !byMail);
        });
        s.route("POST", "/api/v2/signup/social-connections/{p}", req -> {
            JsonObject idToken = idToken(str(req.json(), "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            if (kid(idToken) && !a.getAsJsonObject("provisioning").get("allowedKidsSignUp").getAsBoolean()) {
                return error(403, INVALID_ACCOUNT_STATE, "Children cannot sign up.");
            }
            JsonObject o = new JsonObject();
            o.addProperty("idpEmailProvided", idToken.has("email"));
            o.add("idpEmail", idToken.get("email"));
            return BackendServer.json(200, o);
        });

        // ---- social sign-in
        s.route("POST", "/api/v2/auth/social-connections/{p}", req -> {
            JsonObject idToken = idToken(str(req.json(), "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            JsonObject account = accountBySocial(a, req.param("p"), str(idToken, "sub"));
            String idpEmail = str(idToken, "email");
            JsonObject o = new JsonObject();
            o.addProperty("connected", account != null);
            o.add("email", account == null ? null : account.get("email"));
            o.addProperty("idpEmailProvided", idpEmail != null);
            o.addProperty("idpEmail", idpEmail);
            o.addProperty("idpEmailUserExists", idpEmail != null && accountByEmail(a, idpEmail) != null);
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v2/auth/token/by-social/{p}", req -> {
            JsonObject idToken = idToken(str(req.json(), "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            JsonObject account = accountBySocial(a, req.param("p"), str(idToken, "sub"));
            if (account == null) {
                String email = str(idToken, "email");
                if (email != null && accountByEmail(a, email) != null) return error(404, SOCIAL_SAME_EMAIL, "Connect this sign-in to your account.");
                if (email == null && "twitter".equalsIgnoreCase(req.param("p"))) return error(400, NOT_SUPPORTED_TWITTER, "This X account gives no e-mail.");
                return error(404, NOT_EXIST_CONNECTED_SOCIAL, "No account is connected to this sign-in.");
            }
            BackendServer.Response refused = checkState(a, account);
            return refused != null ? refused : BackendServer.json(200, issue(s, a, account, "V2"));
        });
        s.route("POST", "/api/v2/auth/token/by-social-and-social-connection/{p}", req -> {
            JsonObject idToken = idToken(str(req.json(), "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            JsonObject account = accountByEmail(a, str(idToken, "email"));
            if (account == null) return error(404, NOT_EXIST_USER, "No account has this e-mail.");
            return connectAndIssue(s, a, account, req.param("p"), str(idToken, "sub"));
        });
        s.route("POST", "/api/v1/auth/token/by-social-and-social-connection/{p}/by-auth-code", req -> {
            JsonObject body = req.json();
            JsonObject idToken = idToken(str(body, "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            JsonObject code = authCode(a, str(body, "authCode"), "social-" + req.param("p"));
            if (code == null) return error(400, TIMEOUT_OTP_SESSION, "The e-mail check has ended. Verify your e-mail again.");
            JsonObject account = accountByEmail(a, str(code, "email"));
            if (account == null) return error(404, NOT_EXIST_USER, "No account has this e-mail.");
            a.getAsJsonObject("authCodes").remove(str(body, "authCode"));
            return connectAndIssue(s, a, account, req.param("p"), str(idToken, "sub"));
        });

        // ---- password reset
        s.route("PUT", "/api/v1/auth/password-reset/password", req -> {
            JsonObject body = req.json();
            String email = str(body, "email");
            String code = body.has("otpToken") ? str(body, "otpToken") : str(body, "authCode");
            if (!consumeAuthCode(a, code, "password-reset", email)) {
                return error(400, TIMEOUT_OTP_SESSION, "The e-mail check has ended. Verify your e-mail again.");
            }
            JsonObject account = accountByEmail(a, email);
            String password = str(body, "password");
            if (password == null || password.length() < 8 || !password.matches(".*[A-Za-z].*") || !password.matches(".*[0-9].*")) {
                return error(400, INVALID_PASSWORD_FORMAT, "Use 8 to 32 characters with letters and numbers.");
            }
            account.addProperty("password", password);
            account.addProperty("hasPassword", true);
            boolean logoutAll = body.has("logoutOtherLogins") ? body.get("logoutOtherLogins").getAsBoolean()
                    : body.has("deleteAllTokens") && body.get("deleteAllTokens").getAsBoolean();
            if (logoutAll) revokeAll(a, account.get("userId").getAsString());
            return BackendServer.json(200, issue(s, a, account, "V2"));
        });

        // ---- the signed-in user
        s.route("PUT", "/api/v1/users/{uid}", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            String nickname = str(req.json(), "nickname");
            BackendServer.Response bad = checkNickname(a, nickname);
            if (bad != null) return bad;
            account.addProperty("nickname", nickname);
            return BackendServer.json(200, new JsonObject());
        });
        s.route("GET", "/api/v2/users/{uid}/update-required", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject o = new JsonObject();
            o.addProperty("adAgreementUpdateRequired", terms(a, account, "AD").getAsJsonArray("terms").size() > 0);
            o.addProperty("agreementUpdateRequired", terms(a, account, "UPDATED").getAsJsonArray("terms").size() > 0);
            o.add("timeZone", timeZoneState(a, account));
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v4/users/{uid}/updated-terms", req -> {
            JsonObject account = self(a, req);
            return account == null ? tokenError(a, req) : BackendServer.json(200, terms(a, account, "UPDATED"));
        });
        s.route("GET", "/api/v1/users/{uid}/ad-terms", req -> {
            JsonObject account = self(a, req);
            return account == null ? tokenError(a, req) : BackendServer.json(200, terms(a, account, "AD"));
        });
        s.route("POST", "/api/v1/users/{uid}/terms", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject o = new JsonObject();
            o.add("receiveAdTermsAgreements", agree(a, account, req.json().getAsJsonArray("termsAgreements")));
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v3/users/{uid}/services", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonArray agreements = req.json().getAsJsonArray("termsAgreements");
            BackendServer.Response missing = checkRequiredTerms(a, agreements, "SERVICE_CONNECTION");
            if (missing != null) return missing;
            account.addProperty("serviceConnected", true);
            JsonObject o = new JsonObject();
            o.add("receiveAdTermsAgreements", agree(a, account, agreements));
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/users/{uid}/time-zone/by-location", req -> {
            JsonObject account = self(a, req);
            return account == null ? tokenError(a, req) : BackendServer.json(200, timeZoneState(a, account));
        });
        s.route("PUT", "/api/v1/users/{uid}/time-zone/ask-later", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            account.addProperty("timeZoneAskedLater", true);
            return BackendServer.json(200, new JsonObject());
        });
        s.route("PUT", "/api/v1/users/{uid}/time-zone", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject body = req.json();
            if (zoneById(a, str(body, "zoneId")) == null) return error(400, INVALID_ACCOUNT_STATE, "unknown time zone");
            account.addProperty("timeZone", str(body, "zoneId"));
            account.addProperty("timeZoneAskedLater", false);
            if (body.has("blockOverseasSignin") && !body.get("blockOverseasSignin").isJsonNull()) {
                account.addProperty("blockOverseasSignin", body.get("blockOverseasSignin").getAsBoolean());
            }
            return BackendServer.json(200, new JsonObject());
        });
        s.route("POST", "/api/v1/users/{uid}/profile-page-url", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject o = new JsonObject();
            o.addProperty("profilePageUrl", s.baseUrl() + "account/page/profile");
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v1/users/{uid}/sso-url", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            String target = str(req.json(), "targetUrl");
            if (target == null || target.isEmpty()) target = s.baseUrl() + "account/page/sso";
            JsonObject o = new JsonObject();
            o.addProperty("ssoUrl", target + (target.contains("?") ? "&" : "?") + "sso=" + UUID.randomUUID());
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/users/{uid}/payment-grade", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject o = new JsonObject();
            o.addProperty("grade", account.get("age").getAsInt() >= 19 ? "PAYMENT_ADULT" : "PAYMENT_MINOR");
            return BackendServer.json(200, o);
        });
        s.route("GET", "/api/v1/users/{uid}/privacy-grade", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject o = new JsonObject();
            o.addProperty("grade", account.get("age").getAsInt() >= KIDS_AGE ? "PRIVACY_ADULT" : "PRIVACY_KID");
            return BackendServer.json(200, o);
        });
        // ---- the old view/fragment flow
        s.route("GET", "/api/v1/users/status", req -> {
            String email = req.query("email", null);
            if (email == null || !email.matches(EMAIL)) return error(400, INVALID_EMAIL_FORMAT, "Check the e-mail address.");
            JsonObject account = accountByEmail(a, email);
            if (account == null) return error(404, NOT_EXIST_USER, "No account has this e-mail.");
            if (account.has("retiredAt") && !account.get("retiredAt").isJsonNull()) return error(403, RETIRED_USER, "This account was deleted.");
            if (!emailVerified(account) && account.get("age").getAsInt() < KIDS_AGE) {
                return error(403, NOT_YET_VERIFIED_EMAIL_OF_KID_ACCOUNT, "A parent has to verify this account's e-mail first.");
            }
            JsonObject o = new JsonObject();
            o.addProperty("emailVerified", emailVerified(account));
            o.add("hasPassword", account.get("hasPassword"));
            return BackendServer.json(200, o);
        });
        s.route("POST", "/api/v1/users/verification-email", req -> {
            JsonObject account = accountByEmail(a, str(req.json(), "email"));
            if (account == null) return error(404, NOT_EXIST_USER, "No account has this e-mail.");
            if (emailVerified(account)) return error(400, ALREADY_VERIFIED_EMAIL, "This e-mail is already verified.");
            return sendMail(s, a, account, "verify-email", "account/verify-email/");
        });
        s.route("GET", "/account/verify-email/{code}", req -> {
            JsonObject code = authCode(a, req.param("code"), "verify-email");
            JsonObject account = code == null ? null : accountByEmail(a, str(code, "email"));
            if (account != null) {
                account.addProperty("emailVerified", true);
                a.getAsJsonObject("authCodes").remove(req.param("code"));
            }
            return page(account != null ? "Your e-mail is verified." : "This link has expired.", "");
        });
        // the mail's code is the one PUT /api/v1/auth/password-reset/password takes
        s.route("POST", "/api/v1/auth/password-reset/email", req -> {
            String email = str(req.json(), "email");
            if (email == null || !email.matches(EMAIL)) return error(400, INVALID_EMAIL_FORMAT, "Check the e-mail address.");
            JsonObject account = accountByEmail(a, email);
            if (account == null) return error(404, NOT_EXIST_USER, "No account has this e-mail.");
            return sendMail(s, a, account, "password-reset", "account/page/password-reset?code=");
        });
        s.route("GET", "/api/v3/terms/{category}", req -> BackendServer.json(200, terms(a, null, req.param("category"))));
        s.route("POST", "/api/v1/users/{uid}/social-connections/{p}", req -> {
            JsonObject account = self(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject idToken = idToken(str(req.json(), "idToken"));
            if (idToken == null) return error(400, INVALID_SOCIAL_ID_TOKEN, "The sign-in was cancelled.");
            return connectAndIssue(s, a, account, req.param("p"), str(idToken, "sub"));
        });
        s.route("POST", "/api/v1/identification-sessions/service-connection", req -> {
            JsonObject account = authorized(a, req);
            return account == null ? tokenError(a, req) : identificationSession(s, a, account, str(req.json(), "serviceId"));
        });
        s.route("POST", "/api/v1/identification-sessions", req -> {
            JsonObject account = authorized(a, req);
            if (account == null) return tokenError(a, req);
            JsonArray subjects = req.json().has("subjects") ? req.json().getAsJsonArray("subjects") : new JsonArray();
            String serviceId = subjects.isEmpty() ? null : str(subjects.get(0).getAsJsonObject(), "serviceId");
            return identificationSession(s, a, account, serviceId);
        });
        s.route("GET", "/api/v1/identification-sessions/service-connection/{sid}", req -> {
            JsonObject account = authorized(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject latest = null;
            for (JsonElement e : a.getAsJsonObject("identificationSessions").asMap().values()) {
                JsonObject session = e.getAsJsonObject();
                if (account.get("userId").equals(session.get("userId")) && req.param("sid").equals(str(session, "serviceId"))) latest = session;
            }
            return latest == null ? error(404, NOT_FOUND_IDENTIFICATION_SESSION, "No identification session was made.") : BackendServer.json(200, sessionOut(latest));
        });
        s.route("GET", "/api/v1/identification-sessions/{id}", req -> {
            JsonObject account = authorized(a, req);
            if (account == null) return tokenError(a, req);
            JsonObject session = a.getAsJsonObject("identificationSessions").getAsJsonObject(req.param("id"));
            if (session == null || !account.get("userId").equals(session.get("userId"))) {
                return error(404, NOT_FOUND_IDENTIFICATION_SESSION, "No identification session has this id.");
            }
            return BackendServer.json(200, sessionOut(session));
        });
        // the identity check's page: its link completes the session and tells the app's page bridge
        s.route("GET", "/account/identification/{id}", req -> {
            JsonObject session = a.getAsJsonObject("identificationSessions").getAsJsonObject(req.param("id"));
            if (session == null) return page("This identification session does not exist.", "");
            return page("Identity check", "<a href=\"" + req.param("id") + "/complete\">Complete</a>");
        });
        s.route("GET", "/account/identification/{id}/complete", req -> {
            JsonObject session = a.getAsJsonObject("identificationSessions").getAsJsonObject(req.param("id"));
            if (session == null) return page("This identification session does not exist.", "");
            session.addProperty("status", "COMPLETED");
            return page("Your identity is checked.", "<script>window.webkit.onIdentificationSessionResult('" + req.param("id")
                    + "', 'COMPLETED'); window.webkit.close('');</script>");
        });
    }

    // ---- the old view/fragment flow: mails and identification sessions

    static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

    private static boolean emailVerified(JsonObject account) {
        return !account.has("emailVerified") || account.get("emailVerified").getAsBoolean();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * A mail to the account whose link carries a new auth code of the purpose (kept in authCodes): printed on
     * standard output and kept in sentCodes; one in 30 seconds to an address.
     */
    private static BackendServer.Response sendMail(BackendServer s, JsonObject a, JsonObject account, String purpose, String link) {
        String email = account.get("email").getAsString();
        long now = System.currentTimeMillis();
        for (JsonElement e : a.getAsJsonArray("sentCodes")) {
            JsonObject sent = e.getAsJsonObject();
            if (purpose.equals(str(sent, "purpose")) && email.equalsIgnoreCase(str(sent, "email"))
                    && now - Instant.parse(str(sent, "at")).toEpochMilli() < RESEND_MS) {
                return error(429, NOT_RESEND_30SEC, "Wait 30 seconds before asking for a new mail.");
            }
        }
        String code = "ac-" + UUID.randomUUID();
        JsonObject c = new JsonObject();
        c.add("email", account.get("email"));
        c.addProperty("purpose", purpose);
        c.addProperty("expiresAt", now + AUTH_CODE_MS);
        a.getAsJsonObject("authCodes").add(code, c);
        JsonObject sent = new JsonObject();
        sent.add("email", account.get("email"));
        sent.addProperty("purpose", purpose);
        sent.addProperty("code", code);
        sent.addProperty("at", Instant.ofEpochMilli(now).toString());
        a.getAsJsonArray("sentCodes").add(sent);
        System.out.println("[account stand-in] " + purpose + " mail for " + email + ": " + s.baseUrl() + link + code);
        return BackendServer.json(200, new JsonObject());
    }

    private static BackendServer.Response identificationSession(BackendServer s, JsonObject a, JsonObject account, String serviceId) {
        if (serviceId == null) return error(400, INVALID_ACCOUNT_STATE, "serviceId is required");
        long now = System.currentTimeMillis();
        String id = UUID.randomUUID().toString();
        JsonObject session = new JsonObject();
        session.addProperty("sessionId", id);
        session.add("userId", account.get("userId"));
        session.addProperty("serviceId", serviceId);
        session.addProperty("status", "INITIALIZED");
        session.addProperty("createdAt", Instant.ofEpochMilli(now).toString());
        session.addProperty("expiredAt", Instant.ofEpochMilli(now + OTP_SESSION_MS).toString());
        session.addProperty("sessionUrl", s.baseUrl() + "account/identification/" + id);
        a.getAsJsonObject("identificationSessions").add(id, session);
        return BackendServer.json(200, sessionOut(session));
    }

    /** ConnectableIdentificationSessionResponse; a session past its time has EXPIRED. */
    private static JsonObject sessionOut(JsonObject session) {
        JsonObject o = session.deepCopy();
        o.remove("userId");
        o.remove("serviceId");
        if (!"COMPLETED".equals(str(o, "status")) && Instant.parse(str(o, "expiredAt")).isBefore(Instant.now())) o.addProperty("status", "EXPIRED");
        return o;
    }

    private static BackendServer.Response page(String title, String body) {
        return new BackendServer.Response(200, ("<html><body><h1>" + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
    }

    // ---- accounts and the sign-in gates

    private static BackendServer.Response checkSignIn(JsonObject a, JsonObject account, String password) {
        if (account == null || account.get("password").isJsonNull() || !account.get("password").getAsString().equals(password)) {
            return error(400, EMAIL_OR_PASSWORD_INVALID, "The e-mail or password is not correct.");
        }
        return checkState(a, account);
    }

    private static BackendServer.Response checkState(JsonObject a, JsonObject account) {
        if (!emailVerified(account)) return error(403, NOT_VERIFIED_EMAIL, "Verify your e-mail first: a link was sent to it.");
        if (account.has("retiredAt") && !account.get("retiredAt").isJsonNull()) {
            boolean recent = System.currentTimeMillis() - account.get("retiredAt").getAsLong() < RETIRED_GRACE_MS;
            return recent ? error(403, RETIRED_USER_IN_90, "This account was deleted less than 90 days ago.")
                    : error(403, RETIRED_USER, "This account was deleted.");
        }
        if (account.get("blockOverseasSignin").getAsBoolean()) {
            JsonObject zone = zoneById(a, str(account, "timeZone"));
            String here = a.getAsJsonObject("location").get("country").getAsString();
            if (zone != null && !here.equals(str(zone, "country"))) {
                return error(403, BLOCK_OVERSEAS_SIGNIN, "Sign-in from abroad is blocked for this account.");
            }
        }
        return null;
    }

    /** A new account; one whose e-mail is not verified yet (verified = false) gets no token but the verification mail. */
    private static BackendServer.Response signUp(BackendServer s, JsonObject a, JsonObject body, String email, String password, String provider, String sub,
                                                 boolean verified) {
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, INVALID_EMAIL_FORMAT, "Check the e-mail address.");
        String nickname = str(body, "nickname");
        BackendServer.Response bad = nickname == null || nickname.isEmpty() ? null : checkNickname(a, nickname); // a social sign-up sends none
        if (bad != null) return bad;
        JsonArray agreements = body.has("termsAgreements") ? body.getAsJsonArray("termsAgreements") : new JsonArray();
        BackendServer.Response missing = checkRequiredTerms(a, agreements, "ACCOUNT_CREATION");
        if (missing != null) return missing;
        JsonObject account = new JsonObject();
        account.addProperty("userId", "account-" + UUID.randomUUID().toString().substring(0, 8));
        account.addProperty("email", email);
        account.addProperty("password", password);
        account.addProperty("hasPassword", password != null);
        account.addProperty("nickname", nickname);
        account.addProperty("age", 20);
        String zone = str(body, "timeZone");
        account.addProperty("timeZone", zone == null ? str(locationZone(a), "zoneId") : zone);
        account.addProperty("blockOverseasSignin", body.has("blockOverseasSignin") && !body.get("blockOverseasSignin").isJsonNull()
                && body.get("blockOverseasSignin").getAsBoolean());
        account.addProperty("timeZoneAskedLater", false);
        account.addProperty("serviceConnected", checkRequiredTerms(a, agreements, "SERVICE_CONNECTION") == null);
        account.addProperty("otpRequired", true);
        account.add("retiredAt", null);
        account.add("termsAgreed", new JsonObject());
        JsonObject social = new JsonObject();
        if (provider != null) social.addProperty(provider.toLowerCase(), sub);
        account.add("socialConnections", social);
        account.addProperty("emailVerified", verified);
        a.getAsJsonArray("accounts").add(account);
        JsonArray ad = agree(a, account, agreements);
        if (!verified) sendMail(s, a, account, "verify-email", "account/verify-email/");
        JsonObject o = verified ? issue(s, a, account, "V2") : new JsonObject();
        o.addProperty("serviceUserId", account.get("userId").getAsString());
        o.addProperty("userId", account.get("userId").getAsString());
        o.add("receiveAdTermsAgreements", ad);
        return BackendServer.json(200, o);
    }

    private static BackendServer.Response connectAndIssue(BackendServer s, JsonObject a, JsonObject account, String provider, String sub) {
        JsonObject other = accountBySocial(a, provider, sub);
        if (other != null && other != account) return error(409, OCCUPIED_SOCIAL_CONNECTION, "This sign-in is connected to another account.");
        BackendServer.Response refused = checkState(a, account);
        if (refused != null) return refused;
        account.getAsJsonObject("socialConnections").addProperty(provider.toLowerCase(), sub);
        return BackendServer.json(200, issue(s, a, account, "V2"));
    }

    private static BackendServer.Response checkNickname(JsonObject a, String nickname) {
        if (nickname == null || nickname.trim().length() < 2 || nickname.length() > 20) {
            return error(400, NICKNAME_FORMAT_ERROR, "Use 2 to 20 characters.");
        }
        if (hasBadWord(a, nickname)) return error(400, NICKNAME_BADWORD, "This nickname holds a word that is not allowed.");
        return null;
    }

    private static boolean hasBadWord(JsonObject a, String text) {
        if (text == null) return false;
        for (JsonElement word : a.getAsJsonArray("badWords")) {
            if (text.toLowerCase().contains(word.getAsString())) return true;
        }
        return false;
    }

    private static JsonObject accountByEmail(JsonObject a, String email) {
        for (JsonElement e : a.getAsJsonArray("accounts")) {
            if (email != null && email.equalsIgnoreCase(str(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject accountById(JsonObject a, String userId) {
        for (JsonElement e : a.getAsJsonArray("accounts")) {
            if (userId.equals(str(e.getAsJsonObject(), "userId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject accountByNickname(JsonObject a, String nickname) {
        for (JsonElement e : a.getAsJsonArray("accounts")) {
            if (nickname.equalsIgnoreCase(str(e.getAsJsonObject(), "nickname"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject accountBySocial(JsonObject a, String provider, String sub) {
        for (JsonElement e : a.getAsJsonArray("accounts")) {
            JsonObject social = e.getAsJsonObject().getAsJsonObject("socialConnections");
            if (sub != null && sub.equals(str(social, provider.toLowerCase()))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject me(JsonObject a, JsonObject account) {
        JsonObject o = new JsonObject();
        o.add("userId", account.get("userId"));
        o.add("email", account.get("email"));
        o.add("nickname", account.get("nickname"));
        o.add("hasPassword", account.get("hasPassword"));
        o.add("serviceConnected", account.get("serviceConnected"));
        o.addProperty("profileUpdateRequired", account.get("nickname").isJsonNull());
        o.addProperty("agreementUpdateRequired", terms(a, account, "UPDATED").getAsJsonArray("terms").size() > 0);
        o.addProperty("adAgreementUpdateRequired", terms(a, account, "AD").getAsJsonArray("terms").size() > 0);
        o.addProperty("timeZoneUpdateRequired", timeZoneState(a, account).get("updateRequired").getAsBoolean());
        return o;
    }

    // ---- tokens

    private static JsonObject issue(BackendServer s, JsonObject a, JsonObject account, String version) {
        long now = System.currentTimeMillis();
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        JsonObject token = new JsonObject();
        token.add("userId", account.get("userId"));
        token.addProperty("refreshToken", refresh);
        token.addProperty("version", version);
        token.addProperty("expiresAt", now + a.get("accessTokenSeconds").getAsLong() * 1000);
        a.getAsJsonObject("tokens").add(access, token);
        JsonObject r = new JsonObject();
        r.add("userId", account.get("userId"));
        r.addProperty("accessToken", access);
        r.addProperty("expiresAt", now + a.get("refreshTokenSeconds").getAsLong() * 1000);
        a.getAsJsonObject("refreshTokens").add(refresh, r);
        // the app backend's sign-in takes this token
        JsonObject user = s.data.has("user") ? s.data.getAsJsonObject("user") : null;
        if (user != null) user.getAsJsonObject("accountTokens").addProperty(access, appUserId(user, account));
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", access);
        o.addProperty("refreshToken", refresh);
        o.addProperty("expiresIn", a.get("accessTokenSeconds").getAsInt());
        return o;
    }

    /** The backend user that belongs to the account (its "accountId"); a new account gets one made like the first. */
    private static String appUserId(JsonObject user, JsonObject account) {
        JsonArray users = user.getAsJsonArray("users");
        for (JsonElement e : users) {
            if (account.get("userId").getAsString().equals(str(e.getAsJsonObject(), "accountId"))) return str(e.getAsJsonObject(), "userId");
        }
        JsonObject made = users.get(0).getAsJsonObject().deepCopy();
        String id = "user-" + UUID.randomUUID().toString().substring(0, 8);
        made.addProperty("userId", id);
        made.add("email", account.get("email"));
        made.addProperty("nickname", account.get("nickname").isJsonNull() ? id : account.get("nickname").getAsString());
        made.add("accountId", account.get("userId"));
        made.addProperty("serviceUserId", "service-" + id);
        made.add("privileges", new JsonArray());
        made.addProperty("isConfirmedNickname", false);
        made.add("pushTokens", new JsonArray());
        users.add(made);
        return id;
    }

    private static String bearer(BackendServer.Request req) {
        String h = req.header("authorization");
        if (h == null) return null;
        return h.regionMatches(true, 0, "bearer ", 0, 7) ? h.substring(7).trim() : h.trim();
    }

    /** The account of a valid, unexpired access token, else null. */
    private static JsonObject authorized(JsonObject a, BackendServer.Request req) {
        String t = bearer(req);
        JsonObject tokens = a.getAsJsonObject("tokens");
        if (t == null || !tokens.has(t)) return null;
        JsonObject token = tokens.getAsJsonObject(t);
        if (token.get("expiresAt").getAsLong() < System.currentTimeMillis()) return null;
        return accountById(a, token.get("userId").getAsString());
    }

    /** The signed-in account when it is the one in the path. */
    private static JsonObject self(JsonObject a, BackendServer.Request req) {
        JsonObject account = authorized(a, req);
        return account != null && account.get("userId").getAsString().equals(req.param("uid")) ? account : null;
    }

    private static BackendServer.Response tokenError(JsonObject a, BackendServer.Request req) {
        String t = bearer(req);
        if (t != null && a.getAsJsonObject("tokens").has(t)) {
            JsonObject token = a.getAsJsonObject("tokens").getAsJsonObject(t);
            if (token.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
                return error(401, EXPIRED_TOKEN, "The access token has expired.");
            }
            return error(403, INVALID_ACCOUNT_STATE, "This token is not for that user.");
        }
        return error(401, EXPIRED_TOKEN, "The access token is not valid.");
    }

    private static void revoke(JsonObject a, String access) {
        JsonElement token = a.getAsJsonObject("tokens").remove(access);
        // a V1 token has no refresh token
        String refresh = token == null ? null : str(token.getAsJsonObject(), "refreshToken");
        if (refresh != null) a.getAsJsonObject("refreshTokens").remove(refresh);
    }

    private static void revokeAll(JsonObject a, String userId) {
        for (String t : a.getAsJsonObject("tokens").keySet().toArray(new String[0])) {
            if (userId.equals(str(a.getAsJsonObject("tokens").getAsJsonObject(t), "userId"))) revoke(a, t);
        }
    }

    /** The stand-in sign-in providers' id token: "header.payload.signature", payload = base64url JSON {sub, email?, age?}. */
    private static JsonObject idToken(String token) {
        // Unlike OpenID Connect validation of an ID token, which checks its signature, issuer,
        // audience and expiry, this checks none of them. It only base64url-decodes the middle part
        // and accepts any JSON object that has a sub. A null token, a token with fewer than two
        // parts, bad base64 or bad JSON throws a RuntimeException here, so the method returns null
        // and the callers answer INVALID_SOCIAL_ID_TOKEN.
        try {
            String[] parts = token.split("\\.");
            JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
            return e.isJsonObject() && e.getAsJsonObject().has("sub") ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean kid(JsonObject idToken) {
        return idToken.has("age") && idToken.get("age").getAsInt() < KIDS_AGE;
    }

    // ---- OTP sessions and codes

    private static BackendServer.Response createOtpSession(JsonObject a, String purpose, JsonObject body) {
        String email = str(body, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return error(400, INVALID_EMAIL_FORMAT, "Check the e-mail address.");
        boolean exists = accountByEmail(a, email) != null;
        if (purpose.equals("signup") && exists) return error(409, EMAIL_ALREADY_EXISTS, "An account with this e-mail already exists.");
        if (!purpose.equals("signup") && !exists) return error(404, NOT_EXIST_USER, "No account has this e-mail.");
        JsonObject session = new JsonObject();
        String id = UUID.randomUUID().toString();
        session.addProperty("otpSessionId", id);
        session.addProperty("email", email);
        session.addProperty("purpose", purpose);
        session.addProperty("expiresAt", System.currentTimeMillis() + OTP_SESSION_MS);
        session.addProperty("attempts", 0);
        session.addProperty("sentAt", 0L);
        a.getAsJsonObject("otpSessions").add(id, session);
        JsonObject o = new JsonObject();
        o.addProperty("otpSessionId", id);
        o.addProperty("email", email);
        return BackendServer.json(200, o);
    }

    private static BackendServer.Response sendCode(JsonObject a, String sessionId, String purpose) {
        JsonObject session = otpSession(a, sessionId);
        if (session == null || !purpose.equals(str(session, "purpose"))) {
            return error(400, TIMEOUT_OTP_SESSION, "The code session has ended. Request a new code.");
        }
        long now = System.currentTimeMillis();
        if (now - session.get("sentAt").getAsLong() < RESEND_MS) return error(429, NOT_RESEND_30SEC, "Wait 30 seconds before asking for a new code.");
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        session.addProperty("code", code);
        session.addProperty("sentAt", now);
        session.addProperty("codeExpiresAt", now + OTP_CODE_MS);
        session.addProperty("attempts", 0);
        JsonObject sent = new JsonObject();
        sent.add("email", session.get("email"));
        sent.addProperty("purpose", purpose);
        sent.addProperty("code", code);
        sent.addProperty("at", Instant.ofEpochMilli(now).toString());
        a.getAsJsonArray("sentCodes").add(sent);
        System.out.println("[account stand-in] code for " + session.get("email").getAsString() + " (" + purpose + "): " + code);
        JsonObject o = new JsonObject();
        o.addProperty("expiresIn", OTP_CODE_MS / 1000);
        return BackendServer.json(200, o);
    }

    private static BackendServer.Response verifyCode(JsonObject a, JsonObject body, String purpose) {
        JsonObject session = otpSession(a, str(body, "otpSessionId"));
        if (session == null || !purpose.equals(str(session, "purpose")) || !str(session, "email").equalsIgnoreCase(str(body, "email"))) {
            return error(400, TIMEOUT_OTP_SESSION, "The code session has ended. Request a new code.");
        }
        BackendServer.Response wrong = checkCode(session, str(body, "otpCode"));
        if (wrong != null) return wrong;
        a.getAsJsonObject("otpSessions").remove(str(session, "otpSessionId"));
        String authCode = "ac-" + UUID.randomUUID();
        JsonObject code = new JsonObject();
        code.add("email", session.get("email"));
        code.addProperty("purpose", purpose);
        code.addProperty("expiresAt", System.currentTimeMillis() + AUTH_CODE_MS);
        a.getAsJsonObject("authCodes").add(authCode, code);
        JsonObject o = new JsonObject();
        o.addProperty("authCode", authCode);
        o.addProperty("expiredAt", Instant.ofEpochMilli(code.get("expiresAt").getAsLong()).toString());
        return BackendServer.json(200, o);
    }

    private static BackendServer.Response checkCode(JsonObject session, String given) {
        if (!session.has("code")) return error(400, TIMEOUT_OTP_CODE, "Request a code first.");
        int attempts = session.get("attempts").getAsInt() + 1;
        session.addProperty("attempts", attempts);
        if (attempts > OTP_MAX_ATTEMPTS) return error(429, EXCEEDED_OTP_ATTEMPTS, "Too many tries. Try again later.");
        if (session.get("codeExpiresAt").getAsLong() < System.currentTimeMillis()) return error(400, TIMEOUT_OTP_CODE, "The code has expired. Request a new code.");
        if (!session.get("code").getAsString().equals(given)) return error(400, INVALID_OTP_CODE, "The code is not correct.");
        return null;
    }

    private static JsonObject otpSession(JsonObject a, String id) {
        JsonObject sessions = a.getAsJsonObject("otpSessions");
        if (id == null || !sessions.has(id)) return null;
        JsonObject session = sessions.getAsJsonObject(id);
        if (session.get("expiresAt").getAsLong() < System.currentTimeMillis()) {
            sessions.remove(id);
            return null;
        }
        return session;
    }

    private static JsonObject authCode(JsonObject a, String code, String purpose) {
        JsonObject codes = a.getAsJsonObject("authCodes");
        if (code == null || !codes.has(code)) return null;
        JsonObject c = codes.getAsJsonObject(code);
        if (!purpose.equals(str(c, "purpose")) || c.get("expiresAt").getAsLong() < System.currentTimeMillis()) return null;
        return c;
    }

    private static boolean consumeAuthCode(JsonObject a, String code, String purpose, String email) {
        JsonObject c = authCode(a, code, purpose);
        if (c == null || email == null || !email.equalsIgnoreCase(str(c, "email"))) return false;
        a.getAsJsonObject("authCodes").remove(code);
        return true;
    }

    // ---- terms (each term has a code and a version; its document id is "<code>-v<version>")

    /** TermsResponse: the current terms of the categories; "UPDATED" = required terms the account agreed to an older version of, "AD" = ad terms it has not answered. */
    private static JsonObject terms(JsonObject a, JsonObject account, String... categories) {
        JsonArray list = new JsonArray();
        for (JsonElement e : a.getAsJsonArray("terms")) {
            JsonObject t = e.getAsJsonObject();
            boolean ad = t.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive("AD"));
            boolean take = false;
            for (String c : categories) {
                if (c.equalsIgnoreCase(str(t, "category"))) take = true;
                if (c.equals("UPDATED") && account != null && t.get("required").getAsBoolean()) {
                    JsonElement v = account.getAsJsonObject("termsAgreed").get(str(t, "termsCode"));
                    take |= v != null && v.getAsInt() < t.get("version").getAsInt();
                }
                if (c.equals("AD") && account != null && ad) take |= !account.getAsJsonObject("termsAgreed").has(str(t, "termsCode"));
            }
            if (!take) continue;
            JsonObject r = new JsonObject();
            r.addProperty("termsDocumentId", str(t, "termsCode") + "-v" + t.get("version").getAsInt());
            r.add("termsCode", t.get("termsCode"));
            r.add("tags", t.get("tags"));
            r.add("required", t.get("required"));
            r.add("title", t.get("title"));
            r.add("summary", t.get("summary"));
            r.addProperty("url", a.get("termsPageBase").getAsString() + str(t, "termsCode"));
            list.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("terms", list);
        o.add("termsGroups", new JsonArray());
        return o;
    }

    private static BackendServer.Response checkRequiredTerms(JsonObject a, JsonArray agreements, String category) {
        for (JsonElement e : a.getAsJsonArray("terms")) {
            JsonObject t = e.getAsJsonObject();
            if (!category.equals(str(t, "category")) || !t.get("required").getAsBoolean()) continue;
            String id = str(t, "termsCode") + "-v" + t.get("version").getAsInt();
            boolean agreed = false;
            for (JsonElement g : agreements) {
                JsonObject ag = g.getAsJsonObject();
                if (id.equals(str(ag, "termsDocumentId")) && ag.get("agreed").getAsBoolean()) agreed = true;
            }
            if (!agreed) return error(400, SDK_NOT_FOUND_TERMS, "Agree to the required terms: " + str(t, "title"));
        }
        return null;
    }

    /** Records the answers (code -> version agreed; a declined ad term is recorded as 0) and returns the ad-term answers. */
    private static JsonArray agree(JsonObject a, JsonObject account, JsonArray agreements) {
        JsonArray ad = new JsonArray();
        for (JsonElement g : agreements) {
            JsonObject ag = g.getAsJsonObject();
            String id = str(ag, "termsDocumentId");
            for (JsonElement e : a.getAsJsonArray("terms")) {
                JsonObject t = e.getAsJsonObject();
                if (!(str(t, "termsCode") + "-v" + t.get("version").getAsInt()).equals(id)) continue;
                boolean yes = ag.get("agreed").getAsBoolean();
                boolean isAd = t.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive("AD"));
                if (yes || isAd) account.getAsJsonObject("termsAgreed").addProperty(str(t, "termsCode"), yes ? t.get("version").getAsInt() : 0);
                if (isAd) {
                    JsonObject r = new JsonObject();
                    r.add("termsCode", t.get("termsCode"));
                    r.add("title", t.get("title"));
                    r.addProperty("agreed", yes);
                    r.addProperty("at", System.currentTimeMillis());
                    ad.add(r);
                }
            }
        }
        return ad;
    }

    // ---- time zones

    private static JsonObject zone(JsonObject z) {
        JsonObject o = new JsonObject();
        o.add("displayName", z.get("displayName"));
        o.add("zoneId", z.get("zoneId"));
        return o;
    }

    private static JsonObject zoneById(JsonObject a, String zoneId) {
        for (JsonElement e : a.getAsJsonArray("timeZones")) {
            if (e.getAsJsonObject().get("zoneId").getAsString().equals(zoneId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject locationZone(JsonObject a) {
        return zoneById(a, a.getAsJsonObject("location").get("timeZone").getAsString());
    }

    /** WATimeZoneResponse: an update is asked when the country of the account's zone (its residence) differs from the
     *  country of the location the request comes from (unless "ask later"); the suggestion is the location's zone. */
    private static JsonObject timeZoneState(JsonObject a, JsonObject account) {
        JsonObject mine = zoneById(a, str(account, "timeZone"));
        JsonObject here = locationZone(a);
        boolean moved = mine == null || !mine.get("country").equals(here.get("country"));
        JsonObject o = new JsonObject();
        o.addProperty("updateRequired", moved && !account.get("timeZoneAskedLater").getAsBoolean());
        o.add("original", mine == null ? null : zone(mine));
        o.add("suggestion", zone(here));
        return o;
    }

    // ---- helpers

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    static BackendServer.Response error(int status, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("traceId", UUID.randomUUID().toString().replace("-", ""));
        o.addProperty("timestamp", Instant.now().toString());
        return BackendServer.json(status, o);
    }
}
