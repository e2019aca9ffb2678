/*
 * Holds the splash screen's only state, an optional error message.
 */
package app.splash

import app.errorhandler.ErrorMessage

internal data class SplashUiState(
  private val errorMessage: ErrorMessage? = null,
) {
  val error get() = errorMessage
}
