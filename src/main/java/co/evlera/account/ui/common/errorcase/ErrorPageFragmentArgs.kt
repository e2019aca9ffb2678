package co.evlera.account.ui.common.errorcase

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The error page's argument (wa_navigation_main: "message", set by
 * WaNavigationMainDirections.actionGlobalErrorPageFragment); navArgs() reads it with fromBundle.
 */
data class ErrorPageFragmentArgs(
    val message: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ErrorPageFragmentArgs {
            bundle.classLoader = ErrorPageFragmentArgs::class.java.classLoader
            val message = requireNotNull(bundle.getString("message")) { "Required argument \"message\" is missing" }
            return ErrorPageFragmentArgs(message)
        }
    }
}
