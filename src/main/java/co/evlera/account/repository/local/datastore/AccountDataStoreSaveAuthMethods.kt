package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 기기에 저장된 인증수단을 정보를 저장합니다.
 */
internal suspend fun c_2.saveAuthMethods(value: String) {
    // The string is passed on unchanged; no check happens here.
    o(AccountDataStore.AUTH_METHODS, value)
}
