/*
 * Builds a UserStore from three caller-supplied mapping strings and the SERVICE_CONNECTED entry
 * read from the given preferences.
 */
package co.evlera.account.repository.local.datastore

import co.evlera.account.repository.entity.store.UserStore
import u3.f_2

/**
 * 저장된 값으로 UserStore를 만듭니다.
 */
fun mapToUserStore(
    mappingOauthToken: String,
    mappingAccessToken: String,
    mappingProfileId: String,
    preferences: f_2
): UserStore {
    // Arguments are positional, so their order must match UserStore's constructor parameters.
    return UserStore(
        mappingOauthToken,
        mappingAccessToken,
        mappingProfileId,
        preferences.c(AccountDataStore.SERVICE_CONNECTED)
    )
}
