/*
 * Runs an analytics block so any Exception inside it is logged and swallowed rather than reaching
 * the caller.
 */
package co.evlera.account.analytics;

import android.util.Log;

import org.jetbrains.annotations.NotNull;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public interface BaseAnalyticsInterface {
    void tryBlock(@NotNull Function0<Unit> block);

    final class DefaultImpls {
        public static void tryBlock(@NotNull BaseAnalyticsInterface bai, @NotNull Function0<Unit> block) {
            Intrinsics.checkNotNullParameter(block, "block");
            // The null check runs outside the try, so a null block still throws; only Exception is
            // caught, so Errors escape.
            try {
                block.invoke();
            } catch (Exception exception) {
                Log.e("Error: ", exception.toString());
            }
        }
    }
}
