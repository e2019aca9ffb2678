package podcast.series;

import R0.a0_2;

import androidx.compose.runtime.X0_2;

import yo.l_2;
import yo.m_2;

@X0_2
public interface EpisodeState {

    @a0_2(parameters = 1)
    public final static class NoneState implements EpisodeState {
        public static final int serialVersion = 0;
        @l_2
        public static final NoneState INSTANCE = new NoneState();

        /**
         * Any NoneState equals any other, not only INSTANCE, so the fixed hashCode keeps equals
         * and hashCode consistent.
         */
        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) return true;
            if (!(other instanceof NoneState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -170479857;
        }

        @l_2
        @Override
        public String toString() {
            return "None";
        }
    }

    @a0_2(parameters = 1)
    public final static class NotFoundEpisodeState implements EpisodeState {
        public static final int serialVersion = 0;
        @l_2
        public static final NotFoundEpisodeState INSTANCE = new NotFoundEpisodeState();

        /**
         * Same rule as NoneState. Because of the instanceof checks, the two classes never compare
         * equal to each other.
         */
        @Override
        public boolean equals(@m_2 Object other) {
            if (this == other) return true;
            if (!(other instanceof NotFoundEpisodeState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 967804501;
        }

        @l_2
        @Override
        public String toString() {
            return "NotFoundEpisode";
        }
    }
}
