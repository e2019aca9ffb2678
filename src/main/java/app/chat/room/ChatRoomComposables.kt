/*
 * Holds composable lambdas for the chat room screen as values in one object, so callers can pass
 * the same instances into slot parameters. Icons load drawables through e_2.c and take their tint
 * from O0_2.b.u(). Button labels read string resources and copy a theme text style with its color
 * replaced.
 */
package app.chat.room

import B1.e_2
import androidx.compose.foundation.layout.A3_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.n3_2
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.o6_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.O0_2
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.designsystem.DrawableIcon
import app.resources.AppResources
import app.theme.AppTheme

// Composable lambdas shared by the chat room screen.
object ChatRoomComposables {

    /**
     * Draws icBackArrow with an explicit tint, while backButtonLambda uses a different drawable
     * and sets no tint.
     */
    val backIconLambda: @Composable () -> Unit = {
        Icon(
            e_2.c(AppResources.DrawableIds.icBackArrow),
            contentDescription = "Navigation back",
            tint = O0_2.b.u(),
        )
    }

    val backButtonLambda: @Composable () -> Unit = {
        DrawableIcon(iconResId = AppResources.DrawableIds.icNavigateBack, contentDescription = "Navigation back")
    }

    // Decoration box for a text field: the field, a gap and a divider below it.
    val innerTextFieldLambda: @Composable (@Composable () -> Unit) -> Unit = { field ->
        Column {
            // Runs first so the 6 dp spacer and the divider stack below the field.
            field()
            Spacer(A3_2.i(Modifier, 6.dp))
            o6_2.h(color = O0_2.b.i())
        }
    }

    /**
     * Runs with n3_2 as its receiver, so it fits only slots that supply that scope, and shows
     * roomActionLabel in buttonLabelStyle.
     */
    val gradientButtonLambda: @Composable n3_2.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.roomActionLabel),
            style = AppTheme.typography.buttonLabelStyle.copy(color = O0_2.b.a())
        )
    }

    /**
     * Sample item with an empty message, whose callback ignores every ChatRoomAction.
     */
    val previewLambda: @Composable () -> Unit = {
        ChatRoomItem(
            displayName = "Alex",
            message = "",
            isSelected = false,
            isEnabled = true,
            onAction = { _: ChatRoomAction -> }
        )
    }

    /**
     * Same shape as gradientButtonLambda, but shows commentActionLabel in actionLabelStyle.
     */
    val gradientButtonLabelLambda: @Composable n3_2.() -> Unit = {
        Text(
            text = stringResource(AppResources.StringIds.commentActionLabel),
            style = AppTheme.typography.actionLabelStyle.copy(color = O0_2.b.a())
        )
    }

    val moreCommentIconLambda: @Composable () -> Unit = {
        Icon(
            e_2.c(AppResources.DrawableIds.icMoreComment),
            contentDescription = "more comment",
            tint = O0_2.b.u()
        )
    }

}
