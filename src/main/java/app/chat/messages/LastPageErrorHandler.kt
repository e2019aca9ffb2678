/*
 * Logs any error from navigating to the last page through ChatPresenter's shared logger.
 */
package app.chat.messages

internal object LastPageErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ChatPresenter.logger.error("navigateLastPage occurred error", throwable)
    }
}
