package app.resources2;

import android.window.SplashScreenView;

import java.time.Instant;

/** Helper to access SplashScreenView.getIconAnimationStart(). */
public final class SplashIconStartAccessor {

    /**
     * Gets the icon animation start instant from the given SplashScreenView.
     *
     * @param splashScreenView The SplashScreenView to access
     * @return The Instant when the icon animation started
     */
    public static Instant getIconAnimationStart(SplashScreenView splashScreenView) {
        // There is no null check here: a null view throws NullPointerException. The Instant is
        // returned as received.
        return splashScreenView.getIconAnimationStart();
    }
}
