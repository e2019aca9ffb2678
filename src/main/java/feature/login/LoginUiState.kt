package feature.login

/** The login screen: a request under way, and the two legal links it offers. */
data class LoginUiState(
    val isLoading: Boolean = false,
    val termOfUseUrl: String = "",
    val privacyPolicyUrl: String = "",
)
