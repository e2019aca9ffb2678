/*
 * Shows the onboarding nickname screen: the route collects the view model's state and hands that
 * state and the callbacks to stateless composables. Typing goes to onNicknameChanged, the continue
 * button calls saveNickname, and the view model's next state decides the field's text, its error
 * line and the loading spinner.
 */
package app.onboarding.setnickname

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.resources.R
import co.evlera.zenvarex.feature.onboarding.setnickname.SetNicknameViewModel

/** The nickname step of onboarding: a new user picks the name the community sees. */
@Composable
fun SetNicknameRoute(viewModel: SetNicknameViewModel = hiltViewModel()) {
    // Collected with the lifecycle, so updates pause while the screen is below the started state.
    val uiState by viewModel.nicknameStateFlow.collectAsStateWithLifecycle()
    renderSetNicknameScreen(
        uiState = uiState,
        onNicknameChanged = viewModel::onNicknameChanged,
        onContinueClicked = { viewModel.saveNickname() },
    )
}

@Composable
internal fun renderSetNicknameScreen(
    uiState: SetNicknameUiState,
    onNicknameChanged: (String) -> Unit,
    onContinueClicked: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        ComposableSingletons.titleLambda()
        // The field is fully controlled: its text is always uiState.nickname, so a typed character
        // shows only once the view model has put it into the state.
        renderChangeNicknameScreenContent(
            initialNickname = uiState.nickname,
            textFieldErrorRes = uiState.textFieldErrorRes,
            onContinueClicked = onContinueClicked,
            onNicknameChanged = onNicknameChanged,
        )
        // The spinner is added under the button while loading; the button itself stays enabled in
        // the meantime.
        if (uiState.isLoading) CircularProgressIndicator()
    }
}

/** The field with its error line (none while [textFieldErrorRes] is -1) and the continue button. */
@Composable
internal fun renderChangeNicknameScreenContent(
    initialNickname: String,
    @StringRes textFieldErrorRes: Int,
    onContinueClicked: () -> Unit,
    onNicknameChanged: (String) -> Unit,
) {
    // -1 is the no-error marker; any other value must be a valid string resource, since
    // stringResource is called on it.
    val hasError = textFieldErrorRes != -1
    OutlinedTextField(
        value = initialNickname,
        onValueChange = onNicknameChanged,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.nickname_label)) },
        isError = hasError,
        supportingText = if (hasError) ({ Text(stringResource(textFieldErrorRes)) }) else null,
        singleLine = true,
    )
    Button(onClick = onContinueClicked, modifier = Modifier.fillMaxWidth()) {
        Text(stringResource(R.string.nickname_continue))
    }
}
