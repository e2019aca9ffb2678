/*
 * Stateless route for the podcast home screen. getRoute and getPath both return the top-level
 * "podcast" path, and invoke delegates to Route's default implementation.
 */
package app.podcast.nav;

import androidx.compose.runtime.internal.StabilityInferred;

import navigation.Route;

import org.jetbrains.annotations.NotNull;

/**
 * Route for the podcast home screen.
 */
@StabilityInferred(parameters = 1)
public final class PodcastRoute implements Route {
    /**
     * Shared instance; with no fields, one object serves every caller.
     */
    @NotNull
    public static final PodcastRoute INSTANCE = new PodcastRoute();

    @Override
    @NotNull
    public String getRoute() {
        return "podcast";
    }

    @Override
    public @NotNull String getPath() {
        return "podcast";
    }

    @Override
    public @NotNull String invoke() {
        // The value is computed by Route.DefaultImpls for this route rather than returned
        // directly.
        return Route.DefaultImpls.invoke(this);
    }

    public static final int VERSION = 0x00;
}
