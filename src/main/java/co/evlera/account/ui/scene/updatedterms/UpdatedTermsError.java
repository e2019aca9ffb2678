/*
 * Defines two error kinds, each a stateless singleton, so a caller can tell an API failure from a
 * network failure by identity or type.
 */
package co.evlera.account.ui.scene.updatedterms;

import org.jetbrains.annotations.NotNull;

public interface UpdatedTermsError {

    public static final class ApiError implements UpdatedTermsError {
        @NotNull
        public static final ApiError INSTANCE = new ApiError();
    }

    public static final class NetworkError implements UpdatedTermsError {
        @NotNull
        public static final NetworkError INSTANCE = new NetworkError();
    }
}
