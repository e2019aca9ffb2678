package navigation.session

import app.errorhandler.ErrorHandler
import app.navigation.NavigationHost
import app.notification.ZenvarexMessageHandler

/** What the view models reach through [app.viewmodel.BaseViewModel]: navigation, errors, push events. */
interface BaseNavigator : ErrorHandler, NavigationHost, ZenvarexMessageHandler {
    /** Pops the current screen; with [withResult] it hands `true` to the screen below instead. */
    fun navigateBack(withResult: Boolean = false)

    fun goBack(withResult: Boolean = false) = navigateBack(withResult)

    /** Logs out on a logout error; hands any other error to [callback]. */
    fun showError(exception: Throwable, callback: (Throwable) -> Unit)
}
