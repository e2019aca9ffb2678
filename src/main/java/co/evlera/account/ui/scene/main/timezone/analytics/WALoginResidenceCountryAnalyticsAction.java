/*
 * Matches SnsResidenceCountryAnalyticsAction method for method but is a separate type, so an
 * implementer of one cannot be used as the other.
 */
package co.evlera.account.ui.scene.main.timezone.analytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WALoginResidenceCountryAnalyticsAction {

    void onView(@Nullable String email);

    void onClickTopCancel(@Nullable String email);

    /**
     * Only the email is nullable here.
     */
    void onClickBottomNext(@Nullable String email, @NotNull String selectedTimeZone);

    void onClickTopBack(@Nullable String email);

    void onClickBodyBlockForeignLogin(@Nullable String email, @NotNull String interactionStep);

    void onClickBodySelectResidenceCountry(@Nullable String email, @NotNull String interactionStep);
}
