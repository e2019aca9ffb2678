package age.verification

/**
 * The base Exception gets no message, so read errorCode and errorMessage instead.
 */
data class BadRequest(
  val errorCode: String,
  val errorMessage: String
) : Exception()
