/*
 * Holds two singleton composable lambdas, and each draws one icon sized by an inset dimension,
 * bottom for the first and top for the second. Each lambda is wrapped once at class load by
 * composableLambdaInstance with a fixed integer key, and the getters hand out those shared
 * instances. The nested classes supply the bodies. invoke unboxes its arguments and calls content.
 * When the low two bits of $changed equal 2 and $composer.r() returns true, content calls
 * $composer.i0() instead of drawing. Otherwise it emits the icon between optional trace events.
 */
package app.message.ui;

import lambdas.ComposableLambdas;

import lang.Unit;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposableTarget;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.D_2;
import androidx.compose.ui.graphics.O0_2;

import app.resources.AppResources;

import commonui.component.ZenvarexIconKt;

import functions.Function2;

import annotations.NonNull;

public final class LongMessageComposables {
    @NonNull
    public static final LongMessageComposables INSTANCE = new LongMessageComposables();
    @NonNull
    public static Function2<Composer, Integer, Unit> lambda$_984857898 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdas.composableLambdaInstance(-984857898, false, LongMessageLambdaFirst.INSTANCE);
    @NonNull
    public static Function2<Composer, Integer, Unit> lambda$1962381417 = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdas.composableLambdaInstance(1962381417, false, LongMessageLambdaSecond.INSTANCE);

    /**
     * Returns the same static instance on every call, so all callers share one lambda object.
     */
    @NonNull
    public final Function2<Composer, Integer, Unit> getLambda$_984857898$app_platformRelease() {
        return lambda$_984857898;
    }

    @NonNull
    public final Function2<Composer, Integer, Unit> getLambda$1962381417$app_platformRelease() {
        return lambda$1962381417;
    }

    public static final class LongMessageLambdaFirst implements Function2 {
        public static final LongMessageLambdaFirst INSTANCE = new LongMessageLambdaFirst();

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void content(Composer $composer, int $changed) {
            // Masking with 3 keeps the two lowest flag bits: $changed = 6 gives 6 & 3 = 2, so the
            // r() result decides, while $changed = 0 gives 0 and always draws.
            if (($changed & 3) == 2 && $composer.r()) {
                $composer.i0();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    // The trace key -984857898 is the one passed when this lambda was created, so
                    // the trace event and the lambda carry the same id.
                    ComposerKt.traceEventStart(-984857898, $changed, -1, "co.evlera.zenvarex.feature.message.longmessage.ComposableSingletons$LongMessageScreenKt.lambda$-984857898.<anonymous> (LongMessageScreen.kt:164)");
                }
                // The call is the same as the second lambda's except for the inset dimension.
                ZenvarexIconKt.zenvarexIcon(D_2.S1, AppResources.dimen.zenvarex_long_message_bottom_inset, null, O0_2.b.u(), $composer, 3078, 4);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }

        @Override // functions.Function2
        public Object invoke(Object p1, Object p2) {
            // p1 must be a Composer and p2 any Number, whose int value becomes the change flags;
            // other argument types throw ClassCastException.
            content((Composer) p1, ((Number) p2).intValue());
            return Unit.INSTANCE;
        }
    }

    public static final class LongMessageLambdaSecond implements Function2 {
        public static final LongMessageLambdaSecond INSTANCE = new LongMessageLambdaSecond();

        @Composable
        @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
        public final void content(Composer $composer, int $changed) {
            if (($changed & 3) == 2 && $composer.r()) {
                $composer.i0();
            } else {
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1962381417, $changed, -1, "co.evlera.zenvarex.feature.message.longmessage.ComposableSingletons$LongMessageScreenKt.lambda$1962381417.<anonymous> (LongMessageScreen.kt:188)");
                }
                // Same icon and arguments as the first lambda, but with the top inset dimension.
                ZenvarexIconKt.zenvarexIcon(D_2.S1, AppResources.dimen.zenvarex_long_message_top_inset, null, O0_2.b.u(), $composer, 3078, 4);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
            }
        }

        @Override // functions.Function2
        public Object invoke(Object p1, Object p2) {
            content((Composer) p1, ((Number) p2).intValue());
            return Unit.INSTANCE;
        }
    }
}
