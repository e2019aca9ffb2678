package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 서비스에 지원된 언어 정보를 저장합니다.
 */
internal suspend fun c_2.saveSupportedLanguages(value: Set<String>) {
    // An empty set is passed on as is, not skipped.
    o(AccountDataStore.SERVICE_SUPPORTED_LANGUAGES, value)
}
