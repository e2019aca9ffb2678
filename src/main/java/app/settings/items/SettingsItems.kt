/*
 * Draws the rows of the settings list as small composables that take plain values and click
 * callbacks from the caller and keep no state of their own. Most rows go through the private
 * valueItem, a full-width row with the name on the left and an optional value on the right, which
 * is clickable only when it is given an action. Test tags on the profile, language and
 * notification rows mark them for UI tests.
 */
package app.settings.items

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AppLanguage
import app.model.TranslationLanguage
import app.resources.R
import app.settings.util.toFlagRes
import app.settings.util.toNameRes
import app.theme.ZenvarexThemeTokens

// The rows of the settings list, in the order SettingsItemsContent places them.

@Composable
internal fun editProfileItem(nickname: String, onEditProfileClick: (String) -> Unit) {
    // The nickname takes the leftover width through weight, which keeps the edit link at the row's
    // end however long the name is.
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = nickname,
            modifier = Modifier.weight(1f).testTag(profileNicknameTag),
            color = ZenvarexThemeTokens.colors.textPrimary,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        // Clicking passes the displayed nickname to the callback; the padding comes after
        // clickable, so it widens the touch area.
        Text(
            text = stringResource(R.string.settings_edit_profile),
            modifier = Modifier.testTag(editProfileTag).clickable { onEditProfileClick(nickname) }.padding(8.dp),
            color = ZenvarexThemeTokens.colors.textSecondary,
        )
    }
}

@Composable
internal fun headerItem(itemName: String) {
    Text(text = itemName, color = ZenvarexThemeTokens.colors.textSecondary, fontSize = 13.sp)
}

@Composable
internal fun otherSettingsItem(modifier: Modifier = Modifier, itemName: String, onItemClick: () -> Unit) {
    // A row with no value text, clickable through the action it is given.
    valueItem(modifier, itemName, null, onItemClick)
}

@Composable
internal fun privacyPolicyItem(modifier: Modifier = Modifier, itemName: String, onItemClick: () -> Unit) {
    // Built as plain bold text rather than through valueItem, so it has no value slot.
    Text(
        text = itemName,
        modifier = modifier.fillMaxWidth().clickable(onClick = onItemClick).padding(vertical = 12.dp),
        color = ZenvarexThemeTokens.colors.textPrimary,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
internal fun appLanguage(appLanguage: AppLanguage, onAppLanguageClick: () -> Unit) {
    valueItem(
        Modifier.testTag(appLanguageSettingTag),
        stringResource(R.string.settings_app_language),
        stringResource(appLanguage.toNameRes()),
        onAppLanguageClick,
    )
}

@Composable
internal fun translateLanguage(translationLanguage: TranslationLanguage, onTranslationLanguageClick: () -> Unit) {
    // The translation row's value is the string at toFlagRes, while the app language row uses
    // toNameRes.
    valueItem(
        Modifier.testTag(translationLanguageSettingTag),
        stringResource(R.string.settings_translation_language),
        stringResource(translationLanguage.toFlagRes()),
        onTranslationLanguageClick,
    )
}

/** The system's permission to show notifications (opens its settings) and the app's own push settings. */
@Composable
internal fun notificationSettings(
    isNotificationEnabled: Boolean,
    onPushNotificationClick: () -> Unit,
    onPushSettingClick: () -> Unit,
) {
    Column {
        // The value is the settings_on or settings_off string, chosen by isNotificationEnabled as
        // passed in on each composition; nothing here tracks the permission itself.
        valueItem(
            Modifier.testTag(getNotificationSettingTag),
            stringResource(R.string.settings_get_notifications),
            stringResource(if (isNotificationEnabled) R.string.settings_on else R.string.settings_off),
            onPushNotificationClick,
        )
        // The guide text sits between the two rows and is not clickable.
        Text(
            text = stringResource(R.string.settings_get_notifications_guide),
            modifier = Modifier.testTag(getNotificationSettingGuideTag),
            color = ZenvarexThemeTokens.colors.textHint,
            fontSize = 12.sp,
        )
        otherSettingsItem(
            Modifier.testTag(pushNotificationSettingTag),
            stringResource(R.string.settings_push_settings),
            onPushSettingClick,
        )
    }
}

@Composable
internal fun subscription(onPurchasesClick: () -> Unit) {
    otherSettingsItem(itemName = stringResource(R.string.settings_my_subscription), onItemClick = onPurchasesClick)
}

@Composable
internal fun logout(modifier: Modifier = Modifier, onLogoutClick: () -> Unit) {
    otherSettingsItem(modifier, stringResource(R.string.settings_logout), onLogoutClick)
}

/** The footer's link to the business page; [appLanguage] is the language the page opens in. */
@Composable
internal fun footerItem(appLanguage: AppLanguage, onGoEvleraClick: () -> Unit) {
    Text(
        text = stringResource(R.string.settings_business),
        modifier = Modifier.fillMaxWidth().clickable(onClick = onGoEvleraClick).padding(20.dp),
        color = ZenvarexThemeTokens.colors.textSecondary,
        fontSize = 12.sp,
    )
}

@Composable
internal fun appVersionItem(appVersion: String, modifier: Modifier = Modifier) {
    // Passing null as the action leaves the version row without clickable, so it has no click
    // handling or ripple.
    valueItem(modifier, stringResource(R.string.settings_app_version), appVersion, null)
}

@Composable
private fun valueItem(modifier: Modifier, name: String, value: String?, onClick: (() -> Unit)?) {
    // clickable is chained only for a non-null action, so display-only rows get no ripple or click
    // semantics; the padding comes after it and so counts as touch area.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = name, color = ZenvarexThemeTokens.colors.textPrimary)
        // With a null value only the name is drawn.
        if (value != null) Text(text = value, color = ZenvarexThemeTokens.colors.textSecondary)
    }
}
