/*
 * Sign-up screen state; Empty gives both flags false and a blank time zone as a starting value.
 */
package co.evlera.account.ui.scene.main.signup.model

data class WASignUpUiState(
    val timeZoneRequired: Boolean,
    val timeZone: WATimeZone,
    val blockOverseasSignin: Boolean,
) {
    companion object {
        val Empty = WASignUpUiState(
            timeZoneRequired = false,
            timeZone = WATimeZone(),
            blockOverseasSignin = false,
        )
    }
}
