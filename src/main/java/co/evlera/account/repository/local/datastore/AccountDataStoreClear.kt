package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 저장된 모든 값을 삭제합니다.
 */
suspend fun c_2.clearAll() {
    // No key list is used here, unlike clearUserStore, which goes key by key.
    g()
}
