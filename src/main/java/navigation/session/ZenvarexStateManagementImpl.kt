/*
 * Puts navigation, error display and message handling behind BaseNavigator, with a few members
 * written out by hand. showError is the error entry point. It turns the shared logout error into a
 * logout launched on the injected scope. That logout resets navigation on success and sends its
 * own failure back through showError with a mapped message.
 */
package navigation.session

import age.verification.Result
import age.verification.ThrowableUtils
import app.errorhandler.ErrorHandler
import app.errorhandler.ErrorMessage
import app.errorhandler.ErrorMessageMapper
import app.navigation.NavCommand
import app.navigation.NavigationHost
import app.notification.ZenvarexMessageHandler
import app.usecase.NoParams
import auth.LogoutUseCase
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Delegates NavigationHost, ErrorHandler and ZenvarexMessageHandler. The explicit overrides forward
 * to the same objects.
 */
internal class ZenvarexStateManagementImpl @Inject constructor(
    private val coroutineScope: CoroutineScope,
    private val logoutUseCase: LogoutUseCase,
    private val appNavigator: NavigationHost,
    private val errorHandler: ErrorHandler,
    private val pushManager: ZenvarexMessageHandler
) : BaseNavigator, NavigationHost by appNavigator, ErrorHandler by errorHandler,
    ZenvarexMessageHandler by pushManager {

    override fun observeTimeout(timeout: Long, onUpdatePlayTime: (Long, Boolean, Boolean) -> Unit) {
        appNavigator.observeTimeout(timeout, onUpdatePlayTime)
    }

    override fun <T> setResult(value: T) {
        appNavigator.setResult(value)
    }

    override val observeStates: Flow<NavCommand>
		get() = appNavigator.observeStates

    /**
     * With withResult, the only effect is a result of true on the navigator, and nothing is popped
     * here. Without it, the back stack is popped.
     */
    override fun navigateBack(withResult: Boolean) {
		if (withResult) {
			appNavigator.setResult(true)
			return
		}
		appNavigator.popBackStack()
    }

    override fun showError(
        exception: Throwable,
        othersFallback: (Throwable) -> Unit
    ) {
		// Cancellation is dropped silently: it neither logs out nor reaches the fallback.
		if (exception is CancellationException) return
		when (exception) {
			// This is matched by equality against the single ThrowableUtils.logoutError value.
			ThrowableUtils.logoutError -> logout()
			else -> othersFallback(exception)
		}
    }

    override fun showErrorMessage(errorMessage: ErrorMessage) {
		errorHandler.showErrorMessage(errorMessage =
			errorMessage
		)
    }

    private fun logout() {
		coroutineScope.launch {
			// A thrown exception becomes Result.Error, so thrown and returned failures take the
			// same branch below.
			val result = try {
				logoutUseCase(
					NoParams
				)
			} catch (e: Exception) {
				Result.Error(e)
			}
			when (result) {
				is Result.Success -> {
					appNavigator.resetState()
				}

				is Result.Error -> {
					showError(result.throwable) { _ ->
						showErrorMessage(
							ErrorMessageMapper.toErrorMessage(
								result.throwable
							)
						)
					}
				}
			}
		}
    }
}
