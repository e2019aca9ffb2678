package app.imageloader;

import l.L_2;
import l.o0_2;

import yo.NotNull;

/**
 * The two checks are separate. An implementation may allow one and refuse the other.
 */
public interface CachePolicy {
    @o0_2
    boolean isCacheable();

    @L_2
    boolean accepts(@NotNull Ba.i_2 input);
}
