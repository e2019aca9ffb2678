package app.injection;

import androidx.compose.runtime.O3_2;

import zenvarex.player.ZenvarexPlayerManager;

import yo.l_2;

/**
 * Single accessor for the ZenvarexPlayerManager component.
 */
@O3_2
public interface ComponentProvider {
    @l_2
    ZenvarexPlayerManager getComponent();
}
