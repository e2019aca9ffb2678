/*
 * Picks the player to use: the override player when one is set, otherwise the fallback factory's
 * primary player.
 */
package ui;

import yo.l_2;
import yo.m_2;

/**
 * Player factory that uses an override player when one is set.
 */
public interface PlaybackStage extends Player.PlayerFactory {

    @Override
    @l_2
    Player getPrimary();

    @Override
    @l_2
    Player resolve(@m_2 MediaStreamSource source);

    @m_2
    Player getOverride();

    @l_2
    Player.PlayerFactory getFallback();

    final class PlaybackStageHelper {

        @l_2
        public static Player primaryOf(@l_2 PlaybackStage stage) {
            // Uses the same rule as overrideOrFallback.
            return overrideOrFallback(stage);
        }

        @l_2
        public static Player primaryOfWith(@l_2 PlaybackStage stage, @m_2 MediaStreamSource source) {
            // The source argument is never read, so every source yields the same player as
            // primaryOf.
            return overrideOrFallback(stage);
        }

        public static Player overrideOrFallback(PlaybackStage stage) {
            Player override = stage.getOverride();
            if (override == null) {
                // With no override, the choice is passed to the fallback factory's getPrimary.
                return stage.getFallback().getPrimary();
            }
            return override;
        }
    }
}
