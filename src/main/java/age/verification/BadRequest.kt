package age.verification

/**
 * The base Exception gets no message, so read errorCode and errorMessage instead.
 */
data class BadRequest(
  val errorCode: String,
  val errorMessage: String
) : Exception() {
  val errorCodeValue: String get() = errorCode
}

/** The same failure under the name most callers use. */
typealias BadRequestException = BadRequest
