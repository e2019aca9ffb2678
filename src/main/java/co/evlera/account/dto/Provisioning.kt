package co.evlera.account.dto

/** The service's sign-up settings the old flow's home screen shows (the kids' sign-up entry). */
data class Provisioning(
    val allowedKidsSignUp: Boolean? = null,
    val minAgeToSignUp: Int = 0,
    val signUpByParentUrl: String? = null
)
