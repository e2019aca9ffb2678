/*
 * Connects the album home view model to a two-column grid of album sections. AlbumHomeRoute
 * collects the view model's state with lifecycle awareness and passes navigation and view-model
 * callbacks down to AlbumHomeScreen. While the state holds NeedSubscriptionState, it also draws
 * the membership dialog. Dismissing the dialog and its close button both call setStateIdle; its
 * confirm button calls setStateIdle and then showAlbumError.
 */
package albumhome

import album.home.AlbumHomeSingletons
import album.home.AlbumHomeViewModel
import album.home.AlbumSectionUiState
import album.home.SubscriptionDialogState
import album.home.albumSection
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.resources.R

/** The album home: sections of album tiles, the favourites button and the membership prompt. */
@Composable
internal fun AlbumHomeRoute(
    navController: NavHostController,
    viewModel: AlbumHomeViewModel = hiltViewModel(),
) {
    // Collected only while the lifecycle is at least started, so a screen in the background stops
    // observing.
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    // The favourites button calls requestAlbumList, and a tile click calls openAlbum with the
    // tile's two values.
    AlbumHomeScreen(
        uiState = uiState,
        onBack = { navController.popBackStack() },
        onFavorite = viewModel::requestAlbumList,
        onAlbumClick = viewModel::openAlbum,
    )
    // The dialog stays up until one of its actions moves the state off NeedSubscriptionState.
    if (uiState.dialogState == SubscriptionDialogState.NeedSubscriptionState) {
        AlertDialog(
            onDismissRequest = viewModel::setStateIdle,
            title = { Text(stringResource(R.string.album_subscription_title)) },
            text = { Text(stringResource(R.string.album_subscription_message)) },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.setStateIdle()
                    viewModel.showAlbumError()
                }) { Text(stringResource(R.string.album_subscription_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = viewModel::setStateIdle) { Text(stringResource(R.string.album_subscription_close)) }
            },
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun AlbumHomeScreen(
    uiState: AlbumSectionUiState,
    onBack: () -> Unit,
    onFavorite: () -> Unit,
    onAlbumClick: (Long, String) -> Unit,
) {
    // The spinner shows only while loading with no sections yet; once sections exist, a reload
    // keeps them on screen without it.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = AlbumHomeSingletons.albumTitle,
                navigationIcon = { IconButton(onClick = onBack, content = AlbumHomeSingletons.backIcon) },
                actions = { TextButton(onClick = onFavorite, content = AlbumHomeSingletons.favoriteButton) },
            )
        },
    ) { padding ->
        if (uiState.isLoading && uiState.sections.isEmpty()) {
            CircularProgressIndicator(modifier = Modifier.padding(padding).padding(24.dp))
        }
        // Two fixed columns; each section adds its own grid items through albumSection.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize().padding(padding),
            state = rememberLazyGridState(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 12.dp),
        ) {
            // Each section's position in the list goes with it to albumSection.
            uiState.sections.forEachIndexed { index, section -> albumSection(index, section, onAlbumClick) }
        }
    }
}
