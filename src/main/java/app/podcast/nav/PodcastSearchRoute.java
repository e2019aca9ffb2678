package app.podcast.nav;

import R0.a0_2;

import navigation.Route;

import yo.l_2;

/**
 * Route for the podcast search screen.
 */
@a0_2(parameters = 1)
public final class PodcastSearchRoute implements Route {
    @l_2
    public static final PodcastSearchRoute INSTANCE = new PodcastSearchRoute();

    @Override
    @l_2
    public String getRoute() {
        // Shares the "podcast" prefix with PodcastRoute; getRoute and getPath return the same
        // value and must change together.
        return "podcast/search";
    }

    @Override
    public @l_2 String getPath() {
        return "podcast/search";
    }

    @Override
    public @l_2 String invoke() {
        return Route.DefaultImpls.invoke(this);
    }

    public static final int VERSION = 0x00;
}
