package app.imageloader;

import yo.NotNull;

/**
 * Both answers come from the same flag and the input is ignored, so it allows everything or
 * nothing.
 */
public final class FixedCachePolicy implements CachePolicy {
    public final boolean enabled;

    @Override
    public boolean isCacheable() {
        return this.enabled;
    }

    @Override
    public boolean accepts(@NotNull Ba.i_2 input) {
        return this.enabled;
    }

    public FixedCachePolicy(boolean enabled) {
        this.enabled = enabled;
    }
}
