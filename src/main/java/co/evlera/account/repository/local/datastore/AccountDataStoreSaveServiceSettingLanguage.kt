/*
 * Writes the language chosen on My Page under SERVICE_SETTING_LANGUAGE.
 */
package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 마이페이지에서 설정된 언어정보를 저장합니다.
 */
internal suspend fun c_2.saveServiceSettingLanguage(value: String?) {
    // A null value is written as an empty string rather than skipped.
    o(AccountDataStore.SERVICE_SETTING_LANGUAGE, value.orEmpty())
}
