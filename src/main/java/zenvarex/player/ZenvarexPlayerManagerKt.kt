/*
 * Keeps one player manager per composition, tied to its coroutine scope. It also maps MediaText to
 * ZenvarexSubtitle, turning null fields into empty strings.
 */
package zenvarex.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.media.MediaText

@Composable
fun rememberZenvarexPlayerManager(): ZenvarexPlayerManager {
    val scope = rememberCoroutineScope()
    return remember { ZenvarexPlayerManager(scope) }
}

fun MediaText.toZenvarexSubtitle(): ZenvarexSubtitle =
    ZenvarexSubtitle(languageId = language ?: "", displayName = displayName ?: "")
