/*
 * Holds one preview composable for the social email sheet, stored once in a static field under an
 * integer key and returned by a getter. When composer.z returns true it renders WASocialEmailSheet
 * with sample data; otherwise it calls composer.i0 and draws nothing.
 */
package co.evlera.account.ui.scene.main.entry.component;

import B1.i_2;

import R0.A_2;
import R0.g_2;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import co.evlera.account.AccountResources;
import co.evlera.account.defines.SocialType;

import rl.p_2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WASocialEmailSheetKt {

    @NotNull
    public static final ComposableSingletons$WASocialEmailSheetKt INSTANCE = new ComposableSingletons$WASocialEmailSheetKt();

    public static final g_2 lambda$1538615396 = A_2.c(
            1538615396,
            false,
            (p_2<Composer, Integer, Unit>) ComposableSingletons$WASocialEmailSheetKt::socialEmailSheetPreview
    );

    public static final Unit socialEmailSheetPreview(Composer composer, int changed) {
        if (composer.z((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.R(1538615396, changed, -1, "co.evlera.account.ui.scene.main.entry.component.ComposableSingletons$WASocialEmailSheetKt.lambda$1538615396.<anonymous> (WASocialEmailSheet.kt:191)");
            }
            // Title and button text come from account string resources through i_2.d. The sample
            // WAUserSocialInfo pairs a placeholder address with SocialType.APPLE and an empty
            // third field.
            WASocialEmailSheetKt.WASocialEmailSheet(i_2.d(AccountResources.string.wa_miss_page_signUp_main_title, composer, 0), i_2.d(AccountResources.string.wa_interg_connected_service_btn, composer, 0), new WAUserSocialInfo("sample.user@mail.example", SocialType.APPLE, ""), null, null, composer, 0, 24);
            if (ComposerKt.H()) {
                ComposerKt.Q();
            }
        } else {
            composer.i0();
        }
        return Unit.a;
    }

    /**
     * Casts the stored field to a two-argument function of Composer and Integer that returns Unit.
     */
    @NotNull
    public final p_2<Composer, Integer, Unit> getLambda$1538615396$account_release() {
        return (p_2<Composer, Integer, Unit>) (p_2) lambda$1538615396;
    }
}
