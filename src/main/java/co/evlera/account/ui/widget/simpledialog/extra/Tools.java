/*
 * Unit conversion helpers reached through the static Companion instance: one turns pixels into
 * density-independent pixels by hand, and the other turns dp into pixels through TypedValue.
 */
package co.evlera.account.ui.widget.simpledialog.extra;

import android.content.Context;
import android.util.TypedValue;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Tools {

    @NotNull
    public static final Companion Companion;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

        public final int getDPWithPX(@NotNull Context context, int px) {
            Intrinsics.checkNotNullParameter(context, "context");
            // Divides by the screen scale densityDpi/160. At 480 dpi the scale is 3, so 300 px
            // gives 100, and the int cast truncates fractions, so 301 px also gives 100.
            return (int) (((float) px) / (((float) context.getResources().getDisplayMetrics().densityDpi) / 160.0f));
        }

        @Nullable
        public final Integer getPXWithDP(@NotNull Context context, @Nullable Integer dp) {
            Intrinsics.checkNotNullParameter(context, "context");
            if (dp == null) {
                return null;
            }
            // Unit 1 of applyDimension is dip, so this multiplies by the display density and
            // truncates toward zero; a null dp has already returned null above.
            return Integer.valueOf((int) TypedValue.applyDimension(1, (float) dp.intValue(), context.getResources().getDisplayMetrics()));
        }
    }

    static {
        Companion = new Companion(null);
    }
}
