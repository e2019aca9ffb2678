/*
 * Holds the two zones shown on the relocation screen, plus the do-not-show flag and its loading
 * flag.
 */
package co.evlera.account.ui.scene.main.timezone.moved

internal data class WATimeZoneMovedState(
    val originalDisplayName: String,
    val originalZoneId: String,
    val suggestionDisplayName: String,
    val suggestionZoneId: String,
    val doNotShowFor6Months: Boolean,
    val doNotShowFor6MonthsButtonLoading: Boolean,
)
