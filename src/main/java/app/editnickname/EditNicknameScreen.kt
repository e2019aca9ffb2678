/*
 * The edit-nickname screen. The route collects the view model's state, keeps the text being typed
 * locally, and hands the stateless scaffold a copy of the state holding that text. Save is enabled
 * only for non-blank text while no request is running. Typing clears the view model's error, and
 * save sends the local text to saveNickname. The content shows either the blank-text rule or the
 * view model's error under the field.
 */
package app.editnickname

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.R
import co.evlera.zenvarex.feature.settings.editnickname.EditNicknameViewModel

/** The edit-nickname screen (route [app.navigation2.EditNicknameDestination]). */
@Composable
fun editNicknameRoute(viewModel: EditNicknameViewModel = hiltViewModel()) {
    // Lifecycle-aware collection stops reading state while the screen is below the started state.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the state's nickname: when the view model reports a new nickname, the local text
    // resets to it. Otherwise typed text survives recomposition and configuration changes.
    var nickname by rememberSaveable(state.nickname) { mutableStateOf(state.nickname) }
    // Only this copy carries the typed text; the view model's own state keeps its nickname until a
    // save changes it.
    editNicknameScreenAt(
        state.copy(nickname = nickname),
        nickname.isNotBlank() && !state.isLoading,
        { viewModel.goBack() },
        { viewModel.saveNickname(nickname) },
        {
            nickname = it
            // Each keystroke clears any shown error, so an error from a failed save goes away once
            // the user edits.
            viewModel.clearError()
        },
    )
}

/**
 * Takes everything as parameters and holds no state, so a fixed state and callbacks are enough to
 * show it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun editNicknameScreenAt(
    state: EditNicknameUiState,
    saveEnabled: Boolean,
    onBack: () -> Unit,
    onSave: () -> Unit,
    onNicknameChange: (String) -> Unit,
) {
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.edit_profile_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "navigation_back")
                    }
                },
                actions = {
                    TextButton(onClick = onSave, enabled = saveEnabled) {
                        Text(stringResource(R.string.edit_profile_save))
                    }
                },
            )
        },
    ) { padding ->
        // An empty field is refused before any call: save stays off and the rule shows.
        val errorRes = if (state.nickname.isBlank()) R.string.nickname_error else state.textFieldErrorRes
        // An errorRes of -1 means no error. The blank check overrides it, so typing only spaces
        // shows nickname_error even when textFieldErrorRes is -1.
        editNicknameScreenContentAt(Modifier.padding(padding), state.nickname, errorRes, onNicknameChange, onSave)
        // The spinner is emitted in the same content slot after the field, padded inside the
        // scaffold insets.
        if (state.isLoading) CircularProgressIndicator(Modifier.padding(padding).padding(20.dp))
    }
}

@Composable
internal fun editNicknameScreenContentAt(
    modifier: Modifier,
    nickname: String,
    @StringRes errorRes: Int,
    onNicknameChange: (String) -> Unit,
    onDone: () -> Unit,
) {
    // The scaffold's insets arrive through modifier; the 20.dp is added inside them.
    Column(modifier.fillMaxSize().padding(20.dp)) {
        // With supportingText null when there is no error, no supporting row is drawn under the
        // field.
        OutlinedTextField(
            value = nickname,
            onValueChange = onNicknameChange,
            label = { Text(stringResource(R.string.edit_profile_nickname)) },
            singleLine = true,
            isError = errorRes != -1,
            supportingText = if (errorRes != -1) ({ Text(stringResource(errorRes)) }) else null,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}
