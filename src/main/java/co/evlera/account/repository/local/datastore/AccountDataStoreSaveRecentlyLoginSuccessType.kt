package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 최근 로그인에 사용한 인증수단을 저장합니다.
 */
internal suspend fun c_2.saveRecentlyLoginSuccessType(value: String) {
    // The string is passed on unchanged; no check happens here.
    o(AccountDataStore.RECENTLY_LOGIN_SUCCESS_TYPE, value)
}
