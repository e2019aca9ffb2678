/*
 * Declares analytics callbacks for a residence-country step; each carries a possibly null email,
 * and body clicks add an interactionStep string.
 */
package co.evlera.account.ui.scene.main.timezone.analytics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SnsResidenceCountryAnalyticsAction {

    void onView(@Nullable String email);

    void onClickTopCancel(@Nullable String email);

    /**
     * The selected time zone arrives as a plain String.
     */
    void onClickBottomNext(@Nullable String email, @NotNull String selectedTimeZone);

    void onClickTopBack(@Nullable String email);

    void onClickBodyBlockForeignLogin(@Nullable String email, @NotNull String interactionStep);

    void onClickBodySelectResidenceCountry(@Nullable String email, @NotNull String interactionStep);
}
