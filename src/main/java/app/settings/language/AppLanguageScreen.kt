/*
 * Renders the app-language settings screen. A route collects the view model's language list and
 * its save-enabled flag as lifecycle-aware state, then passes them down to stateless composables
 * together with the view model's save, select and cancel methods. The screen places a scaffold
 * with a transparent top bar over an image background. The bar's back button cancels and its OK
 * button saves, while the list below shows one radio row per language and reports taps by list
 * index. Which row is selected comes only from the items, so a tap changes nothing on screen until
 * the view model emits a new list.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package app.settings.language

import app.resources.R
import app.model.LanguageItem
import app.theme.ZenvarexThemeTokens as ZenvarexTheme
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
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.Icon
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.RadioButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import commonui.component.ImageBackgroundScreen
import androidx.compose.material3.HorizontalDivider
import androidx.compose.ui.platform.testTag
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

// Alpha of the OK button while saving is not possible
const val DISABLED_ALPHA = 0.2f

const val TITLE_TEST_TAG = "App language title"

/**
 * Tag on the OK button so UI tests can find it.
 */
const val OK_TEST_TAG = "OK"

@Composable
fun AppLanguageRoute(
    viewModel: AppLanguageViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below STARTED, and each new emission recomposes the
    // screen.
    val items by viewModel.languages.collectAsStateWithLifecycle()
    val enabled by viewModel.saveEnabled.collectAsStateWithLifecycle()
    AppLanguageScreen(
        items = items,
        enabled = enabled,
        onSave = viewModel::save,
        onSelect = viewModel::select,
        onCancel = viewModel::cancel
    )
}

@Composable
private fun AppLanguageScreen(
    items: ImmutableList<LanguageItem>,
    enabled: Boolean,
    onSave: () -> Unit,
    onSelect: (Int) -> Unit,
    onCancel: () -> Unit,
) {
    ImageBackgroundScreen(imageRes = R.drawable.settings_background, contentDescription = "settings_background") {
        // The transparent container lets the background image show behind the bar and the list.
        Scaffold(topBar = {
            AppLanguageTopAppBar(enabled = enabled, onCancel = onCancel, onSave = onSave)
        }, containerColor = Color.Transparent) { innerPadding ->
            LanguageContent(modifier = Modifier.padding(innerPadding), items = items, onSelect = onSelect)
        }
    }
}

@Composable
private fun AppLanguageTopAppBar(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    onCancel: () -> Unit,
    onSave: () -> Unit,
    topAppBarState: TopAppBarState = rememberTopAppBarState(),
    scrollBehavior: TopAppBarScrollBehavior = TopAppBarDefaults.pinnedScrollBehavior(topAppBarState),
) {
    // The OK button is dimmed to DISABLED_ALPHA on top of its own disabled styling, and enabled =
    // false also blocks onSave. Both container colors are transparent, so the bar stays
    // see-through whether or not content is scrolled under it.
    CenterAlignedTopAppBar(modifier = modifier,
        title = { Text(text = stringResource(id = R.string.Translation_Language_MainTitle)) },
        navigationIcon = {
            TextButton(modifier = Modifier.padding(start = 4.dp), onClick = onCancel) {
                Icon(Icons.Default.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            TextButton(modifier = Modifier
                .testTag(OK_TEST_TAG)
                .alpha(if (enabled) 1f else DISABLED_ALPHA)
                .padding(end = 4.dp),
                enabled = enabled,
                onClick = onSave)
            {
                Text(text = stringResource(id = R.string.DefaultPrimaryButton))
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = Color.Transparent,
            scrolledContainerColor = Color.Transparent
        ),
        scrollBehavior = scrollBehavior)
}

@Composable
private fun LanguageContent(
    modifier: Modifier = Modifier,
    items: ImmutableList<LanguageItem>,
    onSelect: (Int) -> Unit,
    listState: LazyListState = rememberLazyListState(),
) {
    // The horizontal padding is added after the caller's modifier, so the scaffold's inner padding
    // and the 22.dp side padding both apply.
    LazyColumn(modifier = modifier.padding(horizontal = 22.dp), state = listState) {
        // An empty first item precedes the languages. It does not shift the indexes below, because
        // itemsIndexed counts only its own items.
        item { }
        // Keys are the title resource ids, so two items with the same title would give duplicate
        // keys, which LazyColumn rejects. The index is the position in items; for example, the
        // third language reports 2.
        itemsIndexed(items, key = { _, item -> item.title }) { index, item ->
            LanguageItemContent(
                index = index,
                item = item,
                onSelect = onSelect
            )
        }
    }
}

@Composable
private fun LanguageItemContent(
    modifier: Modifier = Modifier,
    index: Int,
    item: LanguageItem,
    onSelect: (Int) -> Unit,
) {
    // The whole block, divider included, is one click target that sends the row's index to
    // onSelect.
    Column(modifier = modifier.clickable { onSelect(index) }) {
        Row(modifier = Modifier.padding(vertical = 16.dp)) {
            // The selected language's text uses the primary color and all others use secondary.
            val textColor = if (item.selected) {
                ZenvarexTheme.colors.primary
            } else {
                ZenvarexTheme.colors.secondary
            }
            // With a null onClick the radio button handles no clicks itself, so taps fall through
            // to the parent clickable.
            RadioButton(selected = item.selected, onClick = null)
            Spacer(modifier = Modifier.width(10.dp))
            // The weight gives the title all width left after the radio button and spacer.
            Text(
                stringResource(id = item.title),
                modifier = Modifier.weight(1f),
                style = ZenvarexTheme.typography.bodyMedium1.copy(color = textColor)
            )
        }
        HorizontalDivider(color = ZenvarexTheme.colors.divider)
    }
}

@Preview
@Composable
private fun PreviewTranslationLanguage() {
    // The full package name is needed because ZenvarexTheme is imported here as an alias for the
    // tokens. The empty list shows only the top bar.
    app.theme.ZenvarexTheme {
        AppLanguageScreen(
            items = persistentListOf(),
            enabled = true,
            onSave = {},
            onSelect = {},
            onCancel = {}
        )
    }
}
