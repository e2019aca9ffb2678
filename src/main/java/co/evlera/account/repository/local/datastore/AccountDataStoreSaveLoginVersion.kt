/*
 * Writes the login version under LOGIN_VERSION.
 */
package co.evlera.account.repository.local.datastore

import co.evlera.account.external.model.LoginVersion
import u3.c_2

/**
 * 로그인 버전을 저장합니다.
 */
internal suspend fun c_2.saveLoginVersion(version: LoginVersion) {
    // Only the version's name string is stored, not the object.
    o(AccountDataStore.LOGIN_VERSION, version.name)
}
