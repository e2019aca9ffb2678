package app.resources2;

import android.view.WindowInsets;

/**
 * Factory for WindowInsets.Builder instances.
 */
public final class WindowInsetsFactory {

    /**
     * Creates a new WindowInsets.Builder.
     *
     * @return A new WindowInsets.Builder instance
     */
    public static WindowInsets.Builder newBuilder() {
        // Returns a new builder on every call; nothing is shared between callers.
        return new WindowInsets.Builder();
    }
}
