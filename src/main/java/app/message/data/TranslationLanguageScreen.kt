/*
 * Shows a settings screen for choosing a translation language over a background image.
 * TranslationLanguageRoute collects the view model's item list and saving flag as lifecycle-aware
 * state. It passes them, with the view model's save, select and cancel functions, to a stateless
 * screen. That screen puts a top bar with dismiss and confirm buttons above a scrolling list of
 * radio rows, and a tapped row reports its index back up. Which row looks chosen comes only from
 * each item's selected flag, so a tap changes the display only when a new list arrives.
 */
package app.message.data

import app.model.LanguageItem
import app.resources.R
import app.theme.ZenvarexThemeTokens as AppTheme
import androidx.compose.ui.platform.testTag
import commonui.component.AnalyticsEffectWidget
import androidx.compose.material3.HorizontalDivider
import commonui.component.ImageBackgroundScreen
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * Passed as the analytics screen name; nothing in this file navigates with it.
 */
private const val ROUTE = "settings/language"

const val TITLE_TAG = "Translate language title"

/**
 * Tag placed on the confirm button in the top bar so tests can find it.
 */
const val OK_TAG = "OK"

@Composable
internal fun TranslationLanguageRoute(viewModel: TranslationLanguageViewModel = hiltViewModel()) {
    // Collection pauses while the lifecycle is below STARTED, and each new value recomposes the
    // screen.
    val items by viewModel.items.collectAsStateWithLifecycle()
    val isSaving by viewModel.isSaving.collectAsStateWithLifecycle()
    TranslationLanguageScreen(
        items = items,
        isSaving = isSaving,
        onConfirm = viewModel::save,
        onSelect = viewModel::select,
        onCancel = viewModel::cancel,
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TranslationLanguageScreen(
    items: ImmutableList<LanguageItem>,
    isSaving: Boolean,
    onConfirm: () -> Unit,
    onSelect: (Int) -> Unit,
    onCancel: () -> Unit,
) {
    // Reports the screen to analytics from inside the composition, before the background and
    // content are drawn.
    AnalyticsEffectWidget(screenName = ROUTE)
    ImageBackgroundScreen(
        imageRes = R.drawable.settings_background,
        contentDescription = "settings_background",
    ) {
        // One remembered pinned behavior is handed to both the top bar and the list's nested
        // scroll connection, so list scrolling drives the bar's scrolled state while the bar stays
        // in place.
        val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(rememberTopAppBarState())

        // Only the Scaffold's top and bottom insets are applied to the list; start and end are
        // forced to zero and LanguageContent adds its own 22dp horizontal padding.
        Scaffold(
            containerColor = Color.Transparent,
            topBar = {
                TranslationLanguageTopAppBar(
                    isSaving = isSaving,
                    scrollBehavior = scrollBehavior,
                    onCancel = onCancel,
                    onConfirm = onConfirm,
                )
            },
        ) { padding ->
            LanguageContent(
                modifier = Modifier
                    .nestedScroll(scrollBehavior.nestedScrollConnection)
                    .padding(
                        start = 0.dp,
                        top = padding.calculateTopPadding(),
                        end = 0.dp,
                        bottom = padding.calculateBottomPadding(),
                    ),
                items = items,
                onSelect = onSelect,
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Suppress("LongMethod")
@Composable
private fun TranslationLanguageTopAppBar(
    modifier: Modifier = Modifier,
    isSaving: Boolean,
    scrollBehavior: TopAppBarScrollBehavior,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Both the resting and scrolled colors are transparent, so the background image shows through
    // and the bar does not change color when content scrolls under it.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent,
        scrolledContainerColor = Color.Transparent,
    )

    CenterAlignedTopAppBar(
        modifier = modifier,
        title = {
            Text(
                text = stringResource(R.string.translation_language_title),
                style = MaterialTheme.typography.titleLarge,
            )
        },
        navigationIcon = {
            Button(
                onClick = onCancel,
                modifier = Modifier.padding(start = 4.dp),
                content = { Text(text = stringResource(R.string.translation_language_dismiss)) },
            )
        },
        actions = {
            Button(
                onClick = onConfirm,
                enabled = isSaving,
                // Dimmed while confirming is not possible
                modifier = Modifier
                    .testTag(OK_TAG)
                    .alpha(if (isSaving) 1.0f else DISABLED_ALPHA)
                    .padding(end = 4.dp),
                content = { Text(text = stringResource(R.string.translation_language_confirm)) },
            )
        },
        scrollBehavior = scrollBehavior,
        colors = topAppBarColors,
    )
}

@Composable
private fun LanguageContent(
    modifier: Modifier = Modifier,
    items: ImmutableList<LanguageItem>,
    onSelect: (Int) -> Unit,
    listState: LazyListState = rememberLazyListState(),
) {
    LazyColumn(
        modifier = modifier.padding(horizontal = 22.dp),
        state = listState,
    ) {
        // The header takes the first list slot, but itemsIndexed counts its own indexes from zero,
        // so the index sent to onSelect is a position in items, not in the LazyColumn.
        item {
            Text(
                text = stringResource(R.string.translation_language_title),
                style = AppTheme.typography.bodySmall1,
                color = AppTheme.colors.secondaryMediumEmphasis,
            )
        }

        // Keys come from the title resource id, so each item needs a distinct title; Compose
        // rejects duplicate keys in a lazy list. Stable keys let rows keep their state when the
        // list is replaced.
        itemsIndexed(
            items = items,
            key = { _, item -> item.title },
            contentType = { _, _ -> "language" },
        ) { index, item ->
            LanguageItemContent(item = item, index = index, onSelect = onSelect)
        }
    }
}

@Composable
private fun LanguageItemContent(
    modifier: Modifier = Modifier,
    item: LanguageItem,
    index: Int,
    onSelect: (Int) -> Unit,
) {
    // The clickable wraps the whole column, so tapping the divider area also selects the row.
    Column(
        modifier = modifier.clickable { onSelect(index) },
    ) {
        Row(
            modifier = Modifier.padding(vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A null onClick makes the radio button display-only, so a tap is handled once, by the
            // row's clickable.
            RadioButton(
                selected = item.selected,
                onClick = null,
            )

            Spacer(Modifier.width(10.dp))

            // The weight lets the title fill the width left after the radio button and spacer.
            Text(
                modifier = Modifier.weight(1.0f),
                text = stringResource(item.title),
                style = AppTheme.typography.bodyMedium1.copy(
                    color = if (item.selected) {
                        AppTheme.colors.secondary
                    } else {
                        AppTheme.colors.primaryLowEmphasis
                    },
                ),
            )
        }

        HorizontalDivider(
            color = AppTheme.colors.line,
        )
    }
}

/**
 * Alpha given to the confirm button when isSaving is false; it is drawn fully opaque when isSaving
 * is true.
 */
private const val DISABLED_ALPHA = 0.2f

@Preview
@Composable
private fun PreviewTranslationLanguage() {
    app.theme.ZenvarexTheme {
        // With an empty list and isSaving true, the preview shows only the header text and an
        // enabled, opaque confirm button.
        TranslationLanguageScreen(
            items = persistentListOf(),
            isSaving = true,
            onConfirm = {},
            onSelect = {},
            onCancel = {},
        )
    }
}
