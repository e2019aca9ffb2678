package co.evlera.account.ui.scene.main

/**
 * Events of the old flow that MainActivity itself handles (MainViewModel.sharedEvent): a finished
 * sign-in hands its tokens back to the caller.
 */
sealed class SharedEvent {
    data class SignInSuccess(
        val accessToken: String?,
        val refreshToken: String?,
        val agreementUpdateRequired: Boolean,
        val userId: String?
    ) : SharedEvent()
}
