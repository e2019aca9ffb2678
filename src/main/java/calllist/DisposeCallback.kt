/*
 * Adapts a plain lambda to the result a Compose DisposableEffect must return, running it on
 * dispose.
 */
package calllist

import androidx.compose.runtime.DisposableEffectResult

internal class DisposeCallback(
    private val onDispose: () -> Unit,
): DisposableEffectResult {
    override fun dispose() = onDispose()
}
