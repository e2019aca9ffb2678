/*
 * Declares config download by locale and a blocking base-URL read that may return null.
 */
package co.evlera.account.repository.domain;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WAConfigRepository {
    void downloadConfig(@NotNull String locale);
    @Nullable
    String getBaseUrlBlocking();
}
