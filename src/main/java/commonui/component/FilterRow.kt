package commonui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.ImmutableList

/** The podcasts' name for the row of artist filter chips: [CommonFilterOptionComponent]. */
@Composable
fun FilterRow(
    modifier: Modifier = Modifier,
    filters: ImmutableList<FilterOption>,
    onSelect: (FilterOption) -> Unit,
) = CommonFilterOptionComponent(modifier = modifier, options = filters, onClick = onSelect)
