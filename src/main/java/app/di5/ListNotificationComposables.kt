/*
 * Holds four composable lambdas as fixed values for parts of the list-notification screen: a
 * push-setting icon, a 100 dp box holding a profile photo entry for a call notification, a themed
 * title, and a back icon. Each lambda only forwards to the Content function of a private object,
 * so the drawing code stays private while callers see only the lambdas.
 */
package app.di5

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.notification2.NotificationType
import app.resources.AppResources
import app.theme.AppThemeTokens

object ListNotificationComposables {
    /**
     * Kept as a val on an object, so every caller receives the same lambda instance instead of a
     * new one.
     */
    val pushSettingIconLambda: @Composable () -> Unit = {
        PushSettingIconLambda.Content()
    }

    val contentBoxLambda: @Composable () -> Unit = {
        ContentBoxLambda.Content()
    }

    val titleLambda: @Composable () -> Unit = {
        TitleLambda.Content()
    }

    val backIconLambda: @Composable () -> Unit = {
        BackIconLambda.Content()
    }

    private object PushSettingIconLambda {
        @Composable
        fun Content() {
            // The tint comes from the same u() call that the back icon uses, so both icons get one
            // tint.
            Icon(
                painter = painterResource(AppResources.DrawableIds.pushSettingIcon),
                contentDescription = "open push setting",
                tint = Color.Companion.u()
            )
        }
    }

    private object ContentBoxLambda {
        @Composable
        fun Content() {
            // The box is fixed at 100 dp square, and its single child is placed by the alignment
            // that i() returns.
            Box(
                modifier = Modifier
                    .size(100.dp),
                contentAlignment = Alignment.Companion.i()
            ) {
                ItemProfilePhotoEntry(
                    phoneNumber = "",
                    notificationType = NotificationType.CALL
                )
            }
        }
    }

    private object TitleLambda {
        @Composable
        fun Content() {
            Text(
                text = stringResource(AppResources.StringIds.listNotificationTitle),
                style = AppThemeTokens.typography.titleText.copy(
                    color = AppThemeTokens.colors.textPrimary
                )
            )
        }
    }

    private object BackIconLambda {
        @Composable
        fun Content() {
            Icon(
                painter = painterResource(AppResources.DrawableIds.navigationBackIcon),
                contentDescription = "navigation_back",
                tint = Color.Companion.u()
            )
        }
    }
}
