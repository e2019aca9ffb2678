/*
 * Builds the podcast episode search screen in Compose. The route reads paged episodes and UI state
 * from a Hilt view model and passes them, along with callbacks, to a stateless screen. The screen
 * shows one of four bodies in a fixed order: an initial prompt, a spinner, an empty message or the
 * results list. The top bar holds a search bar that animates open when the screen appears, and the
 * close button collapses it, which leaves the screen once the collapse finishes. The typed query
 * is kept locally in SearchBar and reaches the view model only through onSearch and onRemove.
 */
package podcast.search

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import analytics.LocalEventLogger
import app.podcast.component.PodcastEpisodeItem
import app.podcast.theme.*
import app.resources.R
import app.theme.ZenvarexThemeTokens
import commonui.component.AnalyticsEffectWidget
import commonui.component.ImageBackgroundScreen
import commonui.component.ZenvarexIcon
import commonui.component.ZenvarexIconButton
import commonui.component.ZenvarexLoadingProgress
import commonui.component.isEmptyAndRefreshing
import commonui.component.withContentDescription as semanticLabel
import feature.podcast.uimodel.EpisodeUiModel

/**
 * Alpha applied to the placeholder text while the field is empty.
 */
const val PLACEHOLDER_ALPHA = 0.8f
/**
 * Height of the top bar row, given as a plain number and turned into dp where it is used.
 */
const val SEARCH_BAR_HEIGHT = 64
/**
 * Used as the screen name for the analytics effect and as the event scope when an episode is
 * clicked.
 */
const val SCREEN_ROUTE = "podcast/search"
/**
 * These strings are attached to nodes through semanticLabel, so they also serve as handles for
 * locating those nodes.
 */
const val SEARCH_INPUT_LABEL = "Search Input"
const val CLOSE_BUTTON_LABEL = "Escape search screen"
const val SEARCH_RESULTS_LABEL = "Search data list"
const val EMPTY_LIST_LABEL = "Empty List Data"

/**
 * Helpers that read and write the query and active flags; reading state.value during composition
 * makes the caller recompose when the value changes.
 */
private fun setSearchText(state: MutableState<String>, value: String) {
    state.value = value
}

private fun searchTextOf(state: MutableState<String>): String {
    return state.value
}

private fun setSearchActive(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Runs on the IME Search action. It drops focus from the field first and then passes the stored
 * text, which has leading whitespace trimmed but keeps any trailing whitespace.
 */
private fun onSearchKeyboardAction(
    focusManager: androidx.compose.ui.focus.FocusManager,
    onSearch: (String) -> Unit,
    query: MutableState<String>,
    keyboardActionScope: androidx.compose.foundation.text.KeyboardActionScope
) {
    with(keyboardActionScope) {
        focusManager.clearFocus()
        onSearch(searchTextOf(query))
    }
}

private fun onSearchTextChanged(
    onRemove: () -> Unit,
    query: MutableState<String>,
    it: String
) {
    // Clearing the field also clears the current search
    if (it.isEmpty()) onRemove()
    // Only leading whitespace is stripped. For example, "  news" is stored as "news", and a lone "
    // " is stored as "" without calling onRemove, because the raw input was not empty.
    setSearchText(query, it.trimStart())
}

/**
 * Entry point that obtains the view model; uiState is collected with lifecycle awareness, and each
 * callback simply forwards to the view model.
 */
@Composable
fun PodcastSearchRoute(
    viewModel: PodcastSearchViewModel = hiltViewModel()
) {
    val episodes = viewModel.episodes.collectAsLazyPagingItems()
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()

    PodcastSearchScreen(
        episodes = episodes,
        uiState = uiState,
        onSearch = { viewModel.onSearch(it) },
        onBack = { viewModel.goBack() },
        onClickItem = { viewModel.onClickItem(it) },
        onRemoveTextSearch = { viewModel.onRemoveTextSearch() },
    )
}

/**
 * Stateless screen: everything it shows comes from episodes and uiState, and user actions leave
 * only through the callbacks.
 */
@Composable
fun PodcastSearchScreen(
    episodes: LazyPagingItems<EpisodeUiModel>,
    uiState: PodcastSearchUiState,
    onSearch: (query: String) -> Unit,
    onBack: () -> Unit,
    onClickItem: (EpisodeUiModel) -> Unit,
    onRemoveTextSearch: () -> Unit,
) {
    val analytics = LocalEventLogger.current
    AnalyticsEffectWidget(screenName = SCREEN_ROUTE)
    ImageBackgroundScreen(
        imageRes = R.drawable.podcast_home_background,
        contentDescription = "podcast_home_background"
    ) {
        // Window insets are zeroed here, so the Box below adds navigation bar and IME padding
        // itself, which keeps the results above the keyboard.
        Scaffold(
            topBar = {
                PodcastSearchTopAppBar(
                    onBack = onBack,
                    onSearch = onSearch,
                    onRemove = onRemoveTextSearch,
                )
            },
            containerColor = Color.Transparent,
            contentWindowInsets = WindowInsets(0.dp),
        ) { innerPadding ->
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(innerPadding)
                    .navigationBarsPadding()
                    .imePadding()
            ) {
                // The first matching branch wins. If hasItems is false, the prompt is shown
                // whatever the paging state is, and a refresh in progress shows the spinner before
                // the empty check runs.
                when {
                    !uiState.hasItems -> {
                        Text(
                            text = stringResource(R.string.search_result_initial),
                            modifier = Modifier
                                .semanticLabel(EMPTY_LIST_LABEL)
                                .alpha(0.5f)
                                .align(Alignment.Center),
                            style = ZenvarexThemeTokens.typography.messageText.copy(color = Color.White)
                        )
                    }

                    episodes.loadState.refresh == LoadState.Loading -> {
                        ZenvarexLoadingProgress(
                            visible = true,
                            color = ZenvarexThemeTokens.colors.keyColor
                        )
                    }

                    episodes.isEmptyAndRefreshing() -> {
                        Text(
                            text = stringResource(R.string.search_result_empty),
                            modifier = Modifier
                                .alpha(0.5f)
                                .align(Alignment.Center)
                                .semanticLabel(EMPTY_LIST_LABEL),
                            style = ZenvarexThemeTokens.typography.messageText.copy(color = Color.White)
                        )
                    }

                    else -> {
                        // The highlight is trimmed once for each query value; a null query gives a
                        // null highlight.
                        val trimmedQuery = remember(uiState.query) { uiState.query?.trim() }

                        LazyColumn(
                            modifier = Modifier
                                .padding(20.dp)
                                .semanticLabel(SEARCH_RESULTS_LABEL)
                        ) {
                            // Each key joins id and publish time, for example id 42 becomes
                            // "42|<publishedAt>". LazyColumn rejects duplicate keys, so this pair
                            // must be unique among the loaded items.
                            items(
                                count = episodes.itemCount,
                                key = episodes.itemKey { "${it.episodeId}|${it.publishedAt}" },
                            ) { index ->

                                val episodeData = episodes[index]
                                // Indexing the paging items can return null for slots that are not
                                // loaded yet, and it also signals paging to load around that
                                // index; null slots render nothing, not even the spacer.
                                if (episodeData != null) {
                                    PodcastEpisodeItem(
                                        modifier = Modifier.clickable {
                                            // The click is logged before onClickItem runs, so the
                                            // event is sent even if the callback navigates away.
                                            analytics.logEvent(
                                                SCREEN_ROUTE,
                                                "click.list.episode",
                                                mapOf(
                                                    "episode_id" to episodeData.episodeId.toString(),
                                                    "item_order" to "",
                                                )
                                            )
                                            onClickItem(episodeData)
                                        },
                                        episodeUiModel = episodeData,
                                        highlight = trimmedQuery
                                    )
                                    // The gap follows every item, including the last one.
                                    Spacer(
                                        modifier = Modifier.height(16.dp)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun PodcastSearchTopAppBar(
    modifier: Modifier = Modifier,
    onBack: () -> Unit,
    onSearch: (String) -> Unit,
    onRemove: () -> Unit,
) {
    // Animation state for the collapsible search bar
    val isSearchActive = remember { mutableStateOf(false) }
    // Animates between collapsed (false) and expanded (true); expandedFraction moves from 0 to 1
    // and drives both width and alpha below.
    val transition = updateTransition(targetState = isSearchActive.value, label = "label")
    // Becomes true only after an expansion has fully settled; it gates closing the screen.
    val hasBeenActive = remember { mutableStateOf(false) }
    val expandedFraction by transition.animateFloat(label = "") { active -> if (active) 1f else 0f }

    // Expand the search bar as soon as the screen opens
    LaunchedEffect(Unit) {
        // Setting the target on the first composition makes the bar animate open from zero width.
        setSearchActive(isSearchActive, true)
    }

    // Once the bar has been fully expanded, collapsing it completely closes the screen.
    LaunchedEffect(transition.currentState, transition.targetState) {
        // onBack fires when the transition has settled at collapsed after hasBeenActive was set.
        // If the bar is collapsed before the opening animation settles, hasBeenActive stays false
        // and onBack is not called.
        if (!transition.currentState && !transition.targetState && hasBeenActive.value) {
            onBack()
        } else if (transition.currentState && transition.targetState) {
            // Both states being true means the opening animation has finished.
            hasBeenActive.value = true
        }
    }

    Row(
        modifier = modifier
            .statusBarsPadding()
            .height(SEARCH_BAR_HEIGHT.dp)
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // Animated search bar: its width and alpha follow the expansion fraction
            SearchBar(
                modifier = Modifier
                    .layout { measurable, constraints ->
                        val width = (constraints.maxWidth * expandedFraction).toInt()
                        val placeable = measurable.measure(
                            constraints.copy(maxWidth = width)
                        )
                        // Reports the child's measured size and pins it to the start edge, so the
                        // bar grows rightward.
                        layout(placeable.width, placeable.height) {
                            placeable.place(0, 0)
                        }
                    }
                    .align(Alignment.CenterStart)
                    .alpha(expandedFraction),
                onSearch = onSearch,
                onRemove = onRemove
            )
        }

        Spacer(modifier = Modifier.width(10.dp))

        // Only sets the target to collapsed; the screen is left once that collapse settles,
        // through the effect above.
        ZenvarexIconButton(
            onClick = {
                setSearchActive(isSearchActive, false)
            },
            modifier = Modifier.semanticLabel(CLOSE_BUTTON_LABEL)
        ) {
            ZenvarexIcon(
                iconRes = R.drawable.ic_close,
                contentDescription = null
            )
        }

    }
}

@Composable
private fun SearchBar(
    modifier: Modifier = Modifier,
    onSearch: (String) -> Unit,
    onRemove: () -> Unit
) {
    // The query exists only inside SearchBar and survives recomposition through remember, but the
    // view model never holds the text being typed.
    val query = remember { mutableStateOf("") }
    val focusRequester = remember { FocusRequester() }
    val shape = remember { RoundedCornerShape(18.dp) }
    val focusManager = LocalFocusManager.current

    Row(
        modifier = modifier
            .height(32.dp)
            .border(1.dp, Color.White, shape)
            .background(Color.Black, shape)
            .clip(shape)
            .padding(horizontal = 10.dp)
            .semanticLabel(SEARCH_INPUT_LABEL),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Requests focus once when the bar enters composition, so the user can type straight away.
        LaunchedEffect(Unit) { focusRequester.requestFocus() }

        ZenvarexIcon(
            iconRes = R.drawable.ic_search,
            contentDescription = "Search icon"
        )
        Spacer(modifier = Modifier.width(6.dp))
        // The field is fully controlled: each edit passes through onSearchTextChanged before it
        // appears.
        BasicTextField(
            value = searchTextOf(query),
            onValueChange = { onSearchTextChanged({ onRemove() }, query, it) },
            modifier = Modifier
                .weight(1f)
                .focusRequester(focusRequester),
            textStyle = ZenvarexThemeTokens.typography.inputText.copy(color = Color.White),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(
                onSearch = {
                    onSearchKeyboardAction(focusManager, onSearch, query, this)
                }
            ),
            singleLine = true,
            decorationBox = { innerTextField ->
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.weight(1f)) {
                        // The placeholder sits in the same Box as the real field and is drawn only
                        // while the stored text is empty.
                        if (searchTextOf(query).isEmpty()) {
                            Text(
                                text = stringResource(R.string.search_placeholder),
                                modifier = Modifier.alpha(PLACEHOLDER_ALPHA),
                                maxLines = 1,
                                style = ZenvarexThemeTokens.typography.inputText.copy(
                                    color = ZenvarexThemeTokens.colors.micro
                                )
                            )
                        }
                        innerTextField()
                    }
                    Spacer(modifier = Modifier.width(6.dp))
                    ZenvarexIcon(
                        modifier = Modifier.clickable {
                            // Unlike the typing path, the clear icon calls onRemove every time,
                            // even when the field is already empty, and then empties the stored
                            // text.
                            onRemove()
                            setSearchText(query, "")
                        },
                        iconRes = R.drawable.ic_search_clear,
                        contentDescription = "remove search text",
                    )
                }
            }
        )
    }
}
