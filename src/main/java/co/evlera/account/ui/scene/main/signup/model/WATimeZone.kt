/*
 * A time zone's display name and zone id; Empty equals the no-argument instance.
 */
package co.evlera.account.ui.scene.main.signup.model

data class WATimeZone(
    val displayName: String = "",
    val zoneId: String = "",
) {
    companion object {
        val Empty = WATimeZone()
    }
}
