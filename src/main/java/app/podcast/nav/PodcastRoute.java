package app.podcast.nav;

import R0.a0_2;

import navigation.Route;

import yo.l_2;

/**
 * Route for the podcast home screen.
 */
@a0_2(parameters = 1)
public final class PodcastRoute implements Route {
    @l_2
    public static final PodcastRoute INSTANCE = new PodcastRoute();

    @Override
    @l_2
    public String getRoute() {
        // getRoute and getPath return the same string here; keep them in step if the route is
        // renamed.
        return "podcast";
    }

    @Override
    public @l_2 String getPath() {
        return "podcast";
    }

    @Override
    public @l_2 String invoke() {
        return Route.DefaultImpls.invoke(this);
    }

    public static final int VERSION = 0x00;
}
