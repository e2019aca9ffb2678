/*
 * Lays out the decoration around a search text field. It places the field, with a faded hint while
 * the text is empty, followed by an icon that clears the text. The caller supplies the text, its
 * change callback and the inner field.
 */
package app.chat.room

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.resources.AppResources.DimenIds
import app.resources.AppResources.StringIds
import app.resources.StringResources
import app.ui.component.ResourceIcon
import app.ui.theme.AppTheme

@Composable
fun SearchInputDecoration(
    onValueChange: (String) -> Unit,
    text: String,
    innerTextField: @Composable () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives this box all the width left after the spacer and icon, keeping the icon
        // at the end of the row.
        Box(modifier=Modifier.weight(1f)) {
            // The hint is drawn first in the same box, so the inner field renders on top of it.
            // The hint disappears as soon as text has at least one character.
            if (text.length == 0) {
                Text(
                    text = StringResources.getString(StringIds.searchHint),
                    modifier = Modifier.alpha(0.8f),
                    maxLines = 1,
                    style = AppTheme.typography.hint.copy(color = AppTheme.colors.hint),
                )
            }
            // The inner field must be placed exactly once in a text field's decoration box.
            innerTextField()
        }
        Spacer(Modifier.width(6.dp))
        // remove seach text
        ResourceIcon(
            modifier = Modifier
                .clickable {
                    // Clearing goes through onValueChange, so the caller's state empties the text
                    // and the hint shows again.
                    onValueChange("")
                },
            resId = DimenIds.iconRemoveSearchText,
            contentDescription = "remove search text"
        )
    }
}
