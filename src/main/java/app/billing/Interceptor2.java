package app.billing;

import l.d0_2;

@d0_2(d0_2.a_2.LIBRARY_GROUP)
public interface Interceptor2 {
    /**
     * Takes a view model and returns the one to use afterwards.
     */
    @yo.l_2
    PlaybackViewModel intercept(@yo.l_2 PlaybackViewModel viewModel);
}
