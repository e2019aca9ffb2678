/*
 * Implements the caching rule with one constant answer: both questions return the flag given at
 * construction, whatever the size.
 */
package app.imageloader;

import coil.size.Size;

import org.jetbrains.annotations.NotNull;

public final class FixedCachePolicy implements CachePolicy {
    public final boolean enabled;

    @Override
    public boolean isCacheable() {
        return this.enabled;
    }

    @Override
    public boolean accepts(@NotNull Size input) {
        return this.enabled;
    }

    public FixedCachePolicy(boolean enabled) {
        this.enabled = enabled;
    }
}
