package commonui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.R
import app.theme.ZenvarexThemeTokens
import kotlinx.collections.immutable.ImmutableList

/**
 * A row of filter chips, "All" and one per artist; a chosen one is filled. A tap hands the option to
 * [onSelect], which decides the new choice.
 */
@Composable
fun FilterRow(
    modifier: Modifier = Modifier,
    filters: ImmutableList<FilterOption>,
    onSelect: (FilterOption) -> Unit,
) {
    val shape = RoundedCornerShape(16.dp)
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        items(filters) { option ->
            Text(
                text = when (option) {
                    is FilterOption.All -> stringResource(R.string.filter_option_all)
                    is FilterOption.Artist -> option.name
                },
                modifier = Modifier
                    .border(1.dp, Color.Black, shape)
                    .background(if (option.isChosen) Color.Black else Color.White, shape)
                    .clickable { onSelect(option) }
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                style = ZenvarexThemeTokens.typography.labelSmall.copy(color = if (option.isChosen) Color.White else Color.Black),
            )
        }
    }
}
