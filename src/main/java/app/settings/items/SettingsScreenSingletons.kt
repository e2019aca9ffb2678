package app.settings.items

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.model.AppLanguage
import app.model.TranslationLanguage
import app.resources.AppResources.DrawableIds
import app.resources.AppResources.StringIds
import app.theme.AppThemeTokens
import commonui.component.appIcon

/** 설정 화면에서 재사용하는 고정 Composable 슬롯. */
internal object SettingsScreenSingletons {
    /** 화면 제목 호출부다. */
    val titleContent: @Composable () -> Unit = {
        Text(
            text = stringResource(StringIds.settingsTitle),
            style = AppThemeTokens.typography.headline.copy(
                color = AppThemeTokens.colors.textPrimary,
            ),
        )
    }

    /** 뒤로가기 아이콘 호출부다. */
    val backIconContent: @Composable () -> Unit = {
        appIcon(
            iconRes = DrawableIds.navigationBack,
            contentDescription = "navigation_back",
        )
    }

    /** 샘플 상태와 빈 핸들러로 설정 화면을 그린다. */
    val nicknamePreviewContent: @Composable () -> Unit = {
        val previewState = SettingsUiState(
            isLoading = true,
            nicknameDraft = "Nickname",
            contentLanguage = AppLanguage.EN,
            translationDirection = TranslationLanguage.KO,
            translationEnabled = true,
            versionLabel = "1.0.1",
        )
        showSettingsScreen(
            state = previewState,
            onNicknameChange = {},
            onSaveNicknameClick = {},
            onResetToGoogleProfileClick = {},
            onDeleteAccountClick = {},
            onSignOutClick = {},
            onBackClick = {},
            onTopResumedChanged = { _, _ -> },
            onRetryClick = {},
            onNavigateToTranslationContentLanguagePicker = {},
            onNavigateToContentLanguagePicker = {},
            onTranslationDirectionToggle = {},
        )
    }
}
