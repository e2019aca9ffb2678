package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 서비스 연동에 필요한 정보를 로컬에 저장합니다.
 */
internal suspend fun c_2.setServiceConnectedIfPresent(value: Boolean?) {
    // Null skips the write, so the stored flag keeps its previous value.
    value?.let {
        o(AccountDataStore.SERVICE_CONNECTED, it)
    }
}
