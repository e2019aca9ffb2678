/*
 * Saves the language setting, normalized through SupportLanguage.from before its code is stored.
 */
package co.evlera.account

import co.evlera.account.defines.SupportLanguage

internal suspend fun setLanguage(languageCode: String) {
    EvleraService.localRepository.saveServiceSettingLanguage(
        SupportLanguage.from(languageCode).code,
    )
}
