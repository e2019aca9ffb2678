package co.evlera.account.ui.scene.main.entry.component

import co.evlera.account.defines.SocialType

/**
 * A data class for storing user social info from social login methods.
 */
data class WAUserSocialInfo(
    val email: String = "",
    val type: SocialType,
    val idToken: String,
)
