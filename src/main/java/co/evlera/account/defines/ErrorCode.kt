package co.evlera.account.defines

/**
 * Declaration order does not follow the numbers (-15036 is declared after -16009), so identify
 * codes by number, never by ordinal.
 */
enum class ErrorCode(val number: Int) {
    WRONG_API_USAGE(-16000),								// api 사용 없이 sdk 호출 try-catch 등 방어로직이 잘못된 경우

    EXPIRED_TOKEN(-15000),									// accessToken 유효시간 만료

    EXPIRED_REFRESH_TOKEN(-15023),                          // refreshToken이 만료됨

    NOT_EXIST_CONNECTED_SOCIAL(-15001),						// 소셜 로그인 시 가입 정보 없음

    NOT_EXIST_CONNECTED_SOCIAL_BUT_HAS_SAME_EMAIL(-15002),	// 로그인 요청한 소셜 계정에 연결된 계정은 없지만 동일한 email을 갖는 계정 존재


    RETIRED_USER_IN_90(-15004),								// 계정 삭제 후 90일 이내

    NOT_VERIFIED_EMAIL(-15005),								// 이메일 인증을 하지 않음


    NOT_EXIST_ID_PW(-15006),								// 존재하지 않는 id pw 이메일 로그인 시도, 존재하지 않는 socialId accessToken 소셜 로그인 시책

    RETIRED_USER(-15008),									// 삭제된 계정

    NOT_EXIST_USER(-15009),									// 존재하지 않는 유저 액션 시도

    ALREADY_VERIFIED_EMAIL(-15010),							// 이미 인증된 계정에서 인증메일 재전송 요청

    NOT_RESEND_30SEC(-15011),								// 인증메일 재전송 재시도 제한

    NOT_MATCHED_SOCIAL_EMAIL(-15013),						// 소셜 계정 생성 시 이미 동일 이메일로 인증받은 이메일 계정이 존재

    NOT_ALLOWED_INSTANT_EMAIL(-15014),						// 즉변 온 이메일 사용자는 이메일 로그인 금지

    EXCEED_SOCIAL_CONNECTION_COUNT_3(-15015),				// 최대 소셜 연동 가능 횟수 초과

    EMAIL_OR_PASSWORD_INVALID(-15031),                      // email 혹은 password 불일치

    INVALID_EMAIL_FORMAT(-16001),							// email 형태 오류 형태로 가입, 수정, 찾기 요청

    INVALID_SERVICE_ID_OR_SECRET(-16002),					// clientId, clientSecret 잘못된 값 사용

    INVALID_USER(-16003),									// 있을 수 없는 시나리오로 인한 유효하지 않은 유저

    SERVER_ERROR(-16004),									// 일시적 에러

    INVALID_ACCOUNT_STATE(-16005),							// 계정 상태 ex) 조건에 잘못된 계정 상태 ...

    INVALID_SERVICE_USER_STATE(-16006), 		            // 조건에 잘못된 계정 상태

    INVALID_SOCIAL_ID_TOKEN(-16007),                        // 사용자가 소셜로그인을 취소한 경우

    INVALID_REQUEST_SOCIAL_CONNECTION(-16008),              // 소셜 연동 API 필수 파라미터 오류

    OCCUPIED_SOCIAL_CONNECTION(-16009),                     // 이미 다른 유저에게 연결된 소셜임

    ALREADY_EXIST_USER(-15036),                             // 자동 회원가입 중 모종의 이유로 다른 유저가 먼저 가입되어 있음

    NORMALIZED_EMAIL_MULTIPLE_EXISTS(-15034),               // 가입 시 정규화된 이메일이 유저에게 2개 이상으로 존재

    NORMALIZED_EMAIL_ALREADY_EXISTS(-15035),                // 가입 시 정규화된 이메일이 이미 존재하는 경우

    NOT_EXIST_EMAIL_IN_ID_TOKEN(-16011),                    // Apple 가입 화면에서 Apple ID가 아닌 계정으로 초대를 받은 경우, Email scope에 동의하지 않은 경우

    ALREADY_CONNECTED(-16012),                              // 유저에게 이미 연동중인 케이스

    INVALID_PASSWORD_FORMAT(-16013),                        // 비밀번호 형식 미준수

    NICKNAME_FORMAT_ERROR(-16014),                          // 닉네임 형식 에러

    NICKNAME_BADWORD(-16015),                               // 닉네임 내 비속어 포함

    SDK_NOT_FOUND_TERMS(-16017),                            // 약관이 존재하지 않거나 존재하지만 비활성/예약일 때

    IDENTIFICATION_REQUIRED_SUBJECT(-16019),                // 첫번째 파라미터가 증명 필수

    INVALID_OTP_CODE(-15025),                               // OTP 코드가 유효하지 않음

    EXCEEDED_OTP_ATTEMPTS(-15029),                          // OTP 인증 잠시 후 다시 시도 필요함

    TIMEOUT_OTP_CODE(-15026),                               // OTP 타임아웃

    TIMEOUT_OTP_SESSION(-15028),                            // OTP 세션 타임아웃

    TIMEOUT_AUTH_CODE(-15033),                              // Twitter OAuth 유효 시간 만료, 로그인 재시도 필요

    NOT_SUPPORTED_TWITTER(-15032),                          // 트위터에 이메일 필드가 없는 경우 로그인 지원안함

    OTP_REQUIRED(-15024),                                   // otp 인증 필요함. 이메일 인증 플로우 진행 필요

    IP_TIMEZONE_NOT_FOUND(-15030),                          // IP 기반 타임존 변환 실패

    BLOCK_OVERSEAS_SIGNIN(-15040),                          // 해외 접속시 인증 차단 기능

    // the codes the old view/fragment flow handles
    KIDS_ARE_NOT_ALLOWED(-15016),                           // sign-up below the service's minimum age
    SNS_SIGNUP_WAS_NOT_ALLOWED_TO_KID_ACCOUNT(-15017),      // a child's account cannot sign up with a social account
    NOT_YET_VERIFIED_EMAIL_OF_KID_ACCOUNT(-15018),          // a child's account whose e-mail is not verified yet
    NOT_FOUND_IDENTIFICATION_SESSION(-16018),               // no identification session with that id

    /**
     * Fallback entry for find; its -1 is never matched by any other entry.
     */
    UNDEFINED(-1);

    companion object {
        /**
         * Keyed by number. If two entries ever shared a number, associateBy would keep only the
         * later one, so numbers must stay unique.
         */
        val map: Map<Int, ErrorCode> = entries.associateBy { it.number }

        /**
         * A null or unlisted number falls back to UNDEFINED. -1 is listed itself, so a received -1
         * also yields UNDEFINED, indistinguishable from an unknown code.
         */
        fun find(integer: Int?): ErrorCode = map[integer] ?: UNDEFINED
    }
}
