package app.resources2;

import android.window.SplashScreenView;

import java.time.Duration;

/** Helper to access SplashScreenView.getIconAnimationDuration(). */
public final class SplashIconDurationAccessor {

    /**
     * Gets the icon animation duration from the given SplashScreenView.
     *
     * @param splashScreenView The SplashScreenView to access
     * @return The Duration of the icon animation
     */
    public static Duration getIconAnimationDuration(SplashScreenView splashScreenView) {
        // There is no null check here: a null view throws NullPointerException. The Duration is
        // returned as received.
        return splashScreenView.getIconAnimationDuration();
    }
}
