package co.evlera.account.ui.scene.main

sealed class Event {
    data class Error(val exception: Exception) : Event()

    data class InvalidEmailFormat(val text: String) : Event()

    data class ShowDialog(
        val title: String? = null,
        val text: String? = null
    ) : Event()

    object UserStatusRetire : Event()

    object UserStatusNotRegistered : Event()

    /**
     * isSocial is nullable despite defaulting to false, so a when over it must handle null as well
     * as true and false.
     */
    data class UserStatusEmailVerifyRequired(
        val email: String,
        val isSocial: Boolean? = false
    ) : Event()

    object UserStatusNoPassword : Event()

    object UserStatusActive : Event()
}
