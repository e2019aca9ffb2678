package co.evlera.account.repository.local.datastore

import co.evlera.account.external.model.LoginVersion
import u3.c_2

/**
 * 토큰 저장 시 로그인 버전을 저장합니다.
 */
internal suspend fun c_2.saveToken(version: LoginVersion) {
    // Writes the same key and value as saveLoginVersion; no token is stored here.
    o(AccountDataStore.LOGIN_VERSION, version.name)
}
