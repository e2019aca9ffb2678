/*
 * Holds a single preview composable for the time-zone picker bottom sheet, registered once in a
 * static field and returned through a getter. When run with a Composer and change flags, it either
 * draws WATimeZonePickerContent over a WDS surface-colored background with a fixed list of sample
 * time zones, or takes the else branch without drawing. The field, the preview method and the
 * getter all share one integer key.
 */
package co.evlera.account.ui.component.timezone.bottomsheet;

import K1.Z_2;

import R0.A_2;
import R0.g_2;

import kotlin.Unit;

import Tk.H_2;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import co.evlera.account.ui.scene.main.signup.model.WATimeZone;
import co.evlera.account.wds.WDS;

import rl.p_2;

import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons$WATimeZonePickerBottomSheetKt {
    @NotNull
    public static final ComposableSingletons$WATimeZonePickerBottomSheetKt INSTANCE = new ComposableSingletons$WATimeZonePickerBottomSheetKt();
    
    /**
     * Created once at class load. The same integer key is passed to ComposerKt.R below and appears
     * in the getter's name, so all three must stay matched.
     */
    public static final g_2 timeZonePickerPreviewLambda = A_2.c(
            -1288429212, 
            false, 
            (p_2<Composer, Integer, Unit>) ComposableSingletons$WATimeZonePickerBottomSheetKt::timeZonePickerPreview
    );

    public static final Unit timeZonePickerPreview(Composer composer, int changed) {
        // The first flag depends on the low two bits of changed: a changed of 2 or 6 gives 2 and
        // so false, while 0 or 1 gives true. The second argument is bit 0 of changed.
        if (composer.z((changed & 3) != 2, changed & 1)) {
            if (ComposerKt.H()) {
                ComposerKt.R(
                        -1288429212,
                        changed,
                        -1,
                        "co.evlera.account.ui.component.timezone.bottomsheet.ComposableSingletons$WATimeZonePickerBottomSheetKt.lambda$-1288429212.<anonymous> (WATimeZonePickerBottomSheet.kt:450)"
                );
            }

            Modifier modifier = BackgroundKt.d(
                    Modifier.S1,
                    WDS.INSTANCE.getColor(composer, 0).getSurfaceDefault_4_0d7_KjU(),
                    null,
                    2,
                    null
            );

            // Twelve sample entries. The last six reuse the first six names with the suffixes 1 to
            // 6, so no two names repeat.
            WATimeZonePickerUiState previewUiState = new WATimeZonePickerUiState.Success(
                H_2.Q(new WATimeZone[] {
                    new WATimeZone("아프가니스탄", null, 2, null),
                    new WATimeZone("아랍에미리트", null, 2, null),
                    new WATimeZone("아르헨티나", null, 2, null),
                    new WATimeZone("아일랜드", null, 2, null),
                    new WATimeZone("오스트레일리아", null, 2, null),
                    new WATimeZone("오스트리아", null, 2, null),
                    new WATimeZone("아프가니스탄1", null, 2, null),
                    new WATimeZone("아랍에미리트2", null, 2, null),
                    new WATimeZone("아르헨티나3", null, 2, null),
                    new WATimeZone("아일랜드4", null, 2, null),
                    new WATimeZone("오스트레일리아5", null, 2, null),
                    new WATimeZone("오스트리아6", null, 2, null)
                })
            );

            // Passes an empty-text Z_2, a WATimeZone named like the first list entry, and the fake
            // analytics action in place of a real one.
            WATimeZonePickerBottomSheetKt.WATimeZonePickerContent(
                    modifier,
                    previewUiState,
                    new Z_2("", 0L, null, 6, null),
                    new WATimeZone("아프가니스탄", null, 2, null),
                    null,
                    null,
                    null,
                    null,
                    null, 
                    WASelectResidenceCountryAnalyticsKt.getFakeSelectResidenceCountryAnalyticsAction(),
                    composer,
                    384,
                    496
            );
            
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
    public final p_2<Composer, Integer, Unit> getLambda$_1288429212$account_release() {
        return (p_2<Composer, Integer, Unit>) (p_2) timeZonePickerPreviewLambda;
    }
}
