/*
 * Holds the time zone section state, and none is a shared instance with type None and every other
 * field left at its default.
 */
package co.evlera.account.ui.component.timezone

import co.evlera.account.model.WATimeZoneType
import co.evlera.account.ui.scene.main.signup.model.WATimeZone

data class WAUserTimeZoneUiState(
    val type: WATimeZoneType,
    val timeZone: WATimeZone = WATimeZone(),
    val timeZoneRequired: Boolean = false,
    val blockOverseasSignin: Boolean = false
) {
    companion object {
        val none = WAUserTimeZoneUiState(type = WATimeZoneType.None)
    }
}
