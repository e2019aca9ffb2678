/*
 * Holds composable lambdas for the permission flow: one opens the confirm-permissions screen, and
 * the other draws a localized button label in the theme's button typography and content color.
 */
package permission

import androidx.compose.foundation.layout.n3_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import D8.R
import E8.AppThemeTokens

/**
 * Object vals are built once, so every caller shares the same lambda instances.
 */
object PermissionScreenSingletons {
    // Confirm-permissions screen with a no-op callback.
    val actionLambda: @Composable () -> Unit = {
        showConfirmPermissionsScreen { }
    }

    // Label content of the gradient outlined button.
    val gradientButtonLambda: @Composable n3_2.() -> Unit = {
         val label = B1.i_2.d(R.string.confirm_permissions_button)
         Text(
             text = label,
             style = AppThemeTokens.typography.buttonLabel.m(
                 AppThemeTokens.colors.buttonContent
             )
         )
    }
}
