/*
 * Shows a modal bottom sheet where the user searches a list of time zones, picks one and confirms
 * it. The entry composable gets a view model and collects its UI state, search text and selected
 * zone as lifecycle-aware state. Effects inside the sheet content start loading, apply the initial
 * selection and pass visibility changes to the model. The content composable switches on the UI
 * state between a looping loading animation, a searchable list and two error screens, and derives
 * the main button's label, enabled flag and click behavior from that same state. Clicks on the
 * list, search field, done and cancel controls report to the analytics action before reaching the
 * model or the caller's callbacks.
 */
package co.evlera.account.ui.component.timezone.bottomsheet

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import co.evlera.account.R
import co.evlera.account.ui.component.WAErrorType
import co.evlera.account.ui.component.WAErrorUi
import co.evlera.account.ui.component.textfield.WAClearButton
import co.evlera.account.ui.scene.main.signup.model.WATimeZone
import co.evlera.account.wds.WDS
import co.evlera.account.wds.WDSDrawableRes
import co.evlera.account.wds.ui.AutoResizeText
import co.evlera.account.wds.ui.WDSButton
import co.evlera.account.wds.ui.WDSModalBottomSheet
import co.evlera.account.wds.ui.wClickable
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Wires the view model to the sheet: the model owns the list, query and selection, while the
 * caller only supplies the sheet state and receives either a confirmed zone or a dismissal.
 */
@Composable
internal fun WATimeZonePickerBottomSheet(
    state: WATimeZonePickerBottomSheetState,
    onConfirm: (WATimeZone) -> Unit,
    onDismiss: () -> Unit,
) {
    // viewModel() resolves against the nearest ViewModelStoreOwner, so the same instance survives
    // recomposition and keeps the query and selection while that owner lives.
    val model: WATimeZonePickerViewModel = viewModel()

    val uiState by model.uiState.collectAsStateWithLifecycle()
    val searchQuery by model.searchQuery.collectAsStateWithLifecycle()
    val selectedTimeZone by model.selectedTimeZone.collectAsStateWithLifecycle()
    // The action object is remembered with the model as input and is passed down so every reported
    // event uses the same instance.
    val action = rememberSelectResidenceCountryAnalyticsAction(model)

    // Dismissing from the sheet itself reports the current selection's display name, falling back
    // to an empty string when nothing is selected, and only then calls the caller's onDismiss.
    WDSModalBottomSheet.BottomSheet(
        modifier = Modifier.padding(top = 54.dp),
        state = state,
        onDismiss = {
            action.onClickTopCancel(selectedTimeZone?.displayName ?: "")
            onDismiss.invoke()
        },
        content = {
            LaunchedEffect(Unit) { model.loadTimeZones() }

            LaunchedEffect(state.initialTimeZone) {
                // Keyed on the initial zone, so this re-runs whenever the caller supplies a
                // different one; the Unit-keyed load above runs once each time the content enters
                // composition.
                model.selectInitial(state.initialTimeZone)
            }

            LaunchedEffect(state.show) {
                // Keyed on the show flag, so the model is told on every change of visibility, not
                // just the first.
                model.updateShow(state.show)
            }

            WATimeZonePickerContent(
                state = uiState,
                searchQuery = searchQuery,
                zone = selectedTimeZone,
                onSearchChange = model::onSearchChange,
                onZoneClick = model::onZoneClick,
                onConfirm = onConfirm,
                onRetry = model::retry,
                onDismiss = onDismiss,
                action = action,
            )
        },
    )
}

/**
 * Holds no data of its own apart from the list scroll position; everything else arrives as
 * parameters, and the callbacks default to no-ops.
 */
@Composable
private fun WATimeZonePickerContent(
    modifier: Modifier = Modifier,
    state: WATimeZonePickerUiState,
    searchQuery: TextFieldValue,
    zone: WATimeZone?,
    onSearchChange: (TextFieldValue) -> Unit = {},
    onZoneClick: (WATimeZone) -> Unit = {},
    onConfirm: (WATimeZone) -> Unit = {},
    onRetry: () -> Unit = {},
    onDismiss: () -> Unit = {},
    action: SelectResidenceCountryAnalyticsAction,
) {
    // Stacks the title, a flexible content area and the two buttons, in that order.
    Column(
        modifier = modifier
            .padding(top = WDS.size.paddingBox250)
            .padding(horizontal = WDS.size.paddingBox200),
    ) {
        Text(
            text = stringResource(R.string.wa_country_select_name),
            style = WDS.textStyle.headlineS700,
            color = WDS.color.textDefault,
        )
        // weight(1f) gives this box all height left over after the title and buttons, which keeps
        // the buttons pinned at the bottom whatever the state shows.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            when (state) {
                is WATimeZonePickerUiState.Loading -> {
                    val composition by rememberLottieComposition(
                        LottieCompositionSpec.RawRes(R.raw.dot_loading_primary_20x20),
                    )
                    // Progress loops forever while the Loading branch is composed and stops when
                    // another state replaces it.
                    val progress by animateLottieCompositionAsState(
                        composition,
                        iterations = LottieConstants.IterateForever,
                    )

                    LottieAnimation(
                        composition = composition,
                        progress = { progress },
                        modifier = Modifier.align(Alignment.Center),
                    )
                }
                is WATimeZonePickerUiState.Success -> {
                    // Remembered inside the Success branch, so the scroll position is dropped
                    // whenever the state leaves Success, for example through an error and a retry.
                    val listState = rememberLazyListState()

                    // Bring the selected time zone into view when the list changes.
                    LaunchedEffect(state.timeZoneList) {
                        // Uses equality on the whole zone; with list [A, B, C] and selection B the
                        // index is 1 and the list jumps there, while a null or filtered-out
                        // selection gives -1 and no scroll. Only list changes trigger this, not
                        // selection changes alone.
                        val index = state.timeZoneList.indexOfFirst { it == zone }
                        if (index >= 0) {
                            listState.scrollToItem(index)
                        }
                    }

                    Column(
                        modifier = Modifier.padding(
                            top = WDS.size.paddingBox250,
                        ),
                    ) {
                        // Focusing or tapping the search bar reports the currently selected name,
                        // or an empty string when none is selected.
                        SearchBar(
                            searchQuery = searchQuery,
                            onSearchChange = onSearchChange,
                            onSearchClick = {
                                action.onClickBodySearchType(zone?.displayName ?: "")
                            },
                        )
                        // An empty Success list replaces the list with the no-results view while
                        // keeping the search bar usable.
                        if (state.timeZoneList.isEmpty()) {
                            NoSearchResults(modifier = Modifier.fillMaxSize())
                        } else {
                            // Each click reports the previous zone id, which is null when nothing
                            // was selected, together with the newly clicked id, before the model
                            // updates the selection.
                            WATimeZonePickerContentList(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = WDS.size.paddingBox250),
                                state = listState,
                                timeZones = state.timeZoneList,
                                selectedZone = zone,
                                onZoneClick = { selected ->
                                    action.onClickBodySelectCountry(zone?.zoneId, selected.zoneId)
                                    onZoneClick(selected)
                                },
                            )
                        }
                    }

                    // Fades the list out above the buttons.
                    Box(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(
                                Brush.verticalGradient(
                                    listOf(Color.Transparent, WDS.color.surfaceDefault_4),
                                ),
                            ),
                    )
                }
                is WATimeZonePickerUiState.NetworkError -> WAErrorUi(
                    modifier = Modifier.fillMaxSize(),
                    type = WAErrorType.NetworkError,
                )
                is WATimeZonePickerUiState.TemporaryError -> WAErrorUi(
                    modifier = Modifier.fillMaxSize(),
                    type = WAErrorType.TemporaryError,
                )
            }
        }

        // Error states relabel the main button as try again; Loading and Success both show done.
        val actionButtonText = when (state) {
            is WATimeZonePickerUiState.NetworkError,
            is WATimeZonePickerUiState.TemporaryError,
            -> stringResource(R.string.wa_common_try_again)
            else -> stringResource(R.string.wa_button_done)
        }

        // In Success, a null selection makes the click do nothing; otherwise it reports the zone
        // id and confirms. Any other state retries without reporting, though Loading never gets
        // here because the button is disabled then.
        fun handleContinue() {
            when (state) {
                is WATimeZonePickerUiState.Success -> {
                    zone?.let {
                        action.onClickBodyComplete(it.zoneId)
                        onConfirm(it)
                    }
                }
                else -> onRetry()
            }
        }

        // Success enables the button only while the selection is in the currently shown list: with
        // Tokyo selected and a query that narrows the list to London only, the button is disabled
        // until the query brings Tokyo back. A null selection is never contained, so it also
        // disables.
        val enabled = when (state) {
            is WATimeZonePickerUiState.Success -> {
                state.timeZoneList.isNotEmpty() && state.timeZoneList.contains(zone)
            }

            is WATimeZonePickerUiState.Loading -> false
            is WATimeZonePickerUiState.NetworkError,
            is WATimeZonePickerUiState.TemporaryError,
            -> true
        }

        // The surface-colored background matches the gradient's end color, so the fade above runs
        // straight into the buttons.
        WDSButton.Filled(
            modifier = Modifier
                .fillMaxWidth()
                .background(WDS.color.surfaceDefault_4),
            text = actionButtonText,
            enabled = enabled,
            onClick = { handleContinue() },
        )
        // Cancelling from the button reports through a different event than the sheet's own
        // dismissal, then calls the same onDismiss.
        WDSButton.Ghost(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = WDS.size.paddingBox75)
                .background(WDS.color.surfaceDefault_4),
            text = stringResource(R.string.wa_button_cancel),
            onClick = {
                action.onClickBodyCancel(zone?.displayName ?: "")
                onDismiss.invoke()
            },
        )
    }
}

/**
 * Centers a tinted empty-search icon above a no-results message; the icon has no content
 * description, so accessibility services skip it.
 */
@Composable
private fun NoSearchResults(
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(WDSDrawableRes.icEmptySearchLightXxxLarge),
            contentDescription = null,
            colorFilter = ColorFilter.tint(
                WDS.color.iconGray400,
            ),
        )
        Text(
            modifier = Modifier.padding(top = WDS.size.paddingBox250),
            text = stringResource(R.string.wa_common_search_noresult),
            style = WDS.textStyle.bodyS500,
            color = WDS.color.text400a,
        )
    }
}

@Composable
private fun WATimeZonePickerContentList(
    modifier: Modifier = Modifier,
    state: LazyListState,
    timeZones: List<WATimeZone>,
    selectedZone: WATimeZone?,
    onZoneClick: (WATimeZone) -> Unit,
) {
    LazyColumn(
        modifier = modifier,
        state = state,
    ) {
        // Items are keyed by display name, so each name must be unique in the list; LazyColumn
        // rejects duplicate keys. The selection highlight likewise matches by display name, not by
        // whole-object equality.
        items(
            items = timeZones,
            key = { it.displayName },
        ) { item ->
            WATimeZonePickerItem(
                timeZone = item,
                isSelected = selectedZone?.displayName == item.displayName,
                onZoneClick = onZoneClick,
            )
        }
    }
}

/**
 * A single-line search field with a leading icon, a placeholder hint and a clear button; the query
 * text itself lives in the caller.
 */
@Composable
private fun SearchBar(
    searchQuery: TextFieldValue,
    onSearchChange: (TextFieldValue) -> Unit,
    onSearchClick: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // The same interaction source is passed to the text field below, so isFocused follows that
    // field's focus and controls when the clear button appears.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // The row's click handler covers taps on the icon and padding around the field, reporting them
    // like a focus of the field.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                WDS.color.surfaceDefaultgray50,
                RoundedCornerShape(WDS.size.radiusBox300),
            )
            .padding(
                horizontal = WDS.size.paddingBox150,
                vertical = WDS.size.paddingBox75,
            )
            .wClickable(onClick = onSearchClick),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(WDSDrawableRes.icSearchMedium),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                colorFilter = ColorFilter.tint(
                    WDS.color.iconDefault,
                ),
            )
        }
        // onFocusChanged also fires with an unfocused state when the field is first laid out, so
        // the isFocused check limits reporting to actual focus gains. Pressing Done clears focus
        // before running the default Done handling.
        BasicTextField(
            modifier = Modifier
                .weight(1f)
                .padding(start = WDS.size.paddingBox50)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) onSearchClick()
                },
            value = searchQuery,
            onValueChange = { onSearchChange(it) },
            maxLines = 1,
            keyboardActions = KeyboardActions(
                onDone = {
                    focusManager.clearFocus()
                    defaultKeyboardAction(ImeAction.Done)
                },
            ),
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done,
            ),
            textStyle = WDS.textStyle.bodyM400.copy(color = WDS.color.textDefault),
            interactionSource = interactionSource,
            decorationBox = { innerTextField ->
                Box(
                    modifier = Modifier.background(Color.Transparent, RectangleShape),
                    contentAlignment = Alignment.CenterStart,
                ) {
                    // The hint is drawn in the same box as the inner field, beneath it, and only
                    // while the query is empty, so it disappears as soon as the first character
                    // arrives.
                    if (searchQuery.text.isEmpty()) {
                        AutoResizeText(
                            text = stringResource(R.string.wa_country_input_hint),
                            color = WDS.color.textGray400,
                            style = WDS.textStyle.bodyS400,
                            minFontScale = 0.5f,
                        )
                    }
                    innerTextField()
                }
            },
        )
        // Clearing sends a fresh empty TextFieldValue through the same change callback as typing,
        // so the model treats it as an ordinary edit.
        if (isFocused && searchQuery.text.isNotEmpty()) {
            Spacer(modifier = Modifier.width(WDS.size.paddingBox100))
            WAClearButton(
                modifier = Modifier,
                onClick = { onSearchChange(TextFieldValue()) },
            )
        }
    }
}
