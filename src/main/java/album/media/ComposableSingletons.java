/*
 * Holds the two icon lambdas of the media pager as shared composable lambdas, built once in the
 * static initializer. Callers read them through the static fields or the instance getters, and
 * both routes return the same objects. The initializer touches DownloadButtonLambda.INSTANCE and
 * NavigationBackLambda.INSTANCE, so those classes set their singletons before they are wrapped
 * here.
 */
package album.media;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import org.jetbrains.annotations.NotNull;

public final class ComposableSingletons {
    @NotNull
    public static final ComposableSingletons instance;

    @NotNull
    public static Function2<Composer, Integer, Unit> downloadLambda;

    @NotNull
    public static Function2<Composer, Integer, Unit> navigationBackLambda;

    @NotNull
    public final Function2<Composer, Integer, Unit> getDownloadLambda() {
        return downloadLambda;
    }

    @NotNull
    public final Function2<Composer, Integer, Unit> getNavigationBackLambda() {
        return navigationBackLambda;
    }

    static {
        ComposableSingletons singletons = new ComposableSingletons();
        instance = singletons;

        // The raw Function2 cast lets the returned composable lambda be stored in the typed field.
        // The key matches the trace key inside DownloadButtonLambda, and false creates the lambda
        // untracked.
        downloadLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
                -9877746,
                false,
                DownloadButtonLambda.INSTANCE
        );

        navigationBackLambda = (Function2<Composer, Integer, Unit>) (Function2) ComposableLambdaKt.composableLambdaInstance(
                1930370059,
                false,
                NavigationBackLambda.INSTANCE
        );
    }
}
