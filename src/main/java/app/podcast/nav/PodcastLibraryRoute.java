/*
 * Stateless route for the podcast library screen. getRoute and getPath both return
 * "podcast/library", and invoke takes its result from Route's default implementation.
 */
package app.podcast.nav;

import androidx.compose.runtime.internal.StabilityInferred;

import navigation.Route;

import org.jetbrains.annotations.NotNull;

/**
 * Route for the podcast library screen.
 */
@StabilityInferred(parameters = 1)
public final class PodcastLibraryRoute implements Route {
    /**
     * The class holds no fields, so this shared instance can serve every caller.
     */
    @NotNull
    public static final PodcastLibraryRoute INSTANCE = new PodcastLibraryRoute();

    @Override
    @NotNull
    public String getRoute() {
        return "podcast/library";
    }

    @Override
    public @NotNull String getPath() {
        return "podcast/library";
    }

    @Override
    public @NotNull String invoke() {
        // The result comes from Route.DefaultImpls applied to this route, not from a literal here.
        return Route.DefaultImpls.invoke(this);
    }

    public static final int VERSION = 0x00;
}
