/*
 * Defines a preview of the main dialog with two side-by-side buttons, and a composable that
 * creates a dialog state once and keeps it across recompositions.
 */
package co.evlera.account.wds.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
fun DialogButtonHorizontalPreview() {
    WDSDialog.MainDialog(
        title = "제목입니다",
        description = AnnotatedString("내용이 여기에 들어가야 합니다. 만약 2줄이 된다면 이런 모습이 될 것 같습니다.").text,
        onDismiss = {},
        positiveText = "확인",
        onPositive = {},
        buttonType = ButtonType.Horizontal,
    )
}

@Composable
fun <T> rememberWDSDialogState(
    initialVisible: Boolean = false,
    initialPayload: T? = null,
): WDSDialogStateImpl<T> = remember {
    // remember has no keys, so initialVisible and initialPayload are read only on first
    // composition and later argument changes are ignored.
    WDSDialogStateImpl(initialVisible, initialPayload)
}
