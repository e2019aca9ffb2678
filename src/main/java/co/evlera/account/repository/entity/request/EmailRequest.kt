package co.evlera.account.repository.entity.request

/** The body of the mails the account server sends to an address (verification, password reset). */
internal data class EmailRequest(
    val email: String
)
