package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 사용자 정보에 해당하는 Key 값을 모두 삭제합니다.
 */
suspend fun c_2.clearUserStore() {
    // Only keys in USER_STORE_KEYS are affected; an empty list does nothing.
    AccountDataStore.USER_STORE_KEYS.forEach { n(it) }
}
