/*
 * Dagger factory that supplies the Boolean from EnabledModule.isEnabled for the view model key
 * set. create returns one shared instance, held in a nested class and created when Holder is first
 * used.
 */
package podcast.player;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
@DaggerGenerated
public final class ViewModelKeySet implements Factory<Boolean> {
    @Override
    public Boolean get() {
        // Boxes the value from providesEnabled, which is always true.
        return providesEnabled();
    }

    public static ViewModelKeySet create() {
        // Always returns the same instance, since the factory holds no state.
        return Holder.INSTANCE;
    }

    public static boolean providesEnabled() {
        return PlayerViewModelModule.EnabledModule.isEnabled();
    }

    public static final class Holder {
        public static final ViewModelKeySet INSTANCE = new ViewModelKeySet();
    }
}
