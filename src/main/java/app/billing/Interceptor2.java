/*
 * Declares a single hook that takes a PlaybackViewModel and returns one, both non-null.
 */
package app.billing;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface Interceptor2 {
    @NotNull
    PlaybackViewModel intercept(@NotNull PlaybackViewModel viewModel);
}
