package app.zenvarex.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.resources.R
import app.theme.ZenvarexThemeTokens
import app.theme.body
import app.theme.buttonLabel
import app.theme.primaryText
import app.theme.secondaryButtonText
import app.theme.secondaryText
import app.theme.title
import java.util.Calendar

/**
 * ZenvarexApp 中使用的可组合 lambda
 */
object ZenvarexAppLambdas {
    /**
     * 文本按钮文本
     */
    val textButtonSample: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.first_dialog_button),
            style = ZenvarexThemeTokens.typography.buttonLabel().copy(color = ZenvarexThemeTokens.colors.primaryText()),
        )
    }

    /**
     * 标题样式文本
     */
    val bodyTextSample: @Composable () -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.first_dialog_title),
            style = ZenvarexThemeTokens.typography.title().copy(color = ZenvarexThemeTokens.colors.primaryText()),
        )
    }

    /**
     * 正文样式文本
     */
    val titleTextSample: @Composable () -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.first_dialog_message),
            style = ZenvarexThemeTokens.typography.body().copy(color = ZenvarexThemeTokens.colors.secondaryText()),
        )
    }

    /**
     * 文本按钮文本
     */
    val outlinedTextButtonSample: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.dialog_secondary_button),
            style = ZenvarexThemeTokens.typography.buttonLabel().copy(color = ZenvarexThemeTokens.colors.secondaryButtonText()),
        )
    }

    /**
     * 标题样式文本
     */
    val labelTextSample: @Composable () -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.dialog_title),
            style = ZenvarexThemeTokens.typography.title().copy(color = ZenvarexThemeTokens.colors.primaryText()),
        )
    }

    /**
     * 正文样式文本
     */
    val headlineTextSample: @Composable () -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.dialog_message),
            style = ZenvarexThemeTokens.typography.body().copy(color = ZenvarexThemeTokens.colors.secondaryText()),
        )
    }

    /**
     * 文本按钮文本
     */
    val secondaryTextButtonSample: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.dialog_secondary_button),
            style = ZenvarexThemeTokens.typography.buttonLabel().copy(color = ZenvarexThemeTokens.colors.secondaryButtonText()),
        )
    }

    /**
     * 文本按钮文本
     */
    val textButtonAltSample: @Composable RowScope.() -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.dialog_primary_button),
            style = ZenvarexThemeTokens.typography.buttonLabel().copy(color = ZenvarexThemeTokens.colors.primaryText()),
        )
    }

    /**
     * 标题样式文本
     */
    val contentTextSample: @Composable () -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.dialog_title),
            style = ZenvarexThemeTokens.typography.title().copy(color = ZenvarexThemeTokens.colors.primaryText()),
        )
    }

    /**
     * 正文样式文本
     */
    val primaryTextSample: @Composable () -> Unit = {
        Text(
            text = androidx.compose.ui.res.stringResource(id = R.string.dialog_message),
            style = ZenvarexThemeTokens.typography.body().copy(color = ZenvarexThemeTokens.colors.secondaryText()),
        )
    }

    /**
     * 以当前时间到一小时后为区间显示
     */
    val dateRangePickerSample: @Composable () -> Unit = {
        val startDate = Calendar.getInstance().timeInMillis
        val endDate = Calendar.getInstance().apply { add(Calendar.HOUR_OF_DAY, 1) }.timeInMillis
        showMaintenanceScreen(startTime = startDate, endTime = endDate)
    }
}
