package app.injection;

import androidx.compose.runtime.Stable;

import zenvarex.player.ZenvarexPlayerManager;

import org.jetbrains.annotations.NotNull;

/**
 * Single accessor for the ZenvarexPlayerManager component.
 */
@Stable
public interface ComponentProvider {
    @NotNull
    ZenvarexPlayerManager getComponent();
}
