package co.evlera.account.repository.local.datastore

import u3.c_2
import u3.f_2

/**
 * 해당 Key 값을 삭제합니다.
 */
internal suspend fun c_2.removeKey(key: f_2.a_2<*>) {
    // The star projection lets a key of any value type be passed.
    n(key)
}
