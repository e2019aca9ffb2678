/*
 * Writes the display theme Int under the DISPLAY_THEME key.
 */
package co.evlera.account.repository.local.datastore

import u3.c_2

/**
 * 디스플레이 테마를 저장합니다.
 */
internal suspend fun c_2.saveDisplayTheme(value: Int) {
    o(AccountDataStore.DISPLAY_THEME, value)
}
