/*
 * Supplies the key-set flag for CallDetailsViewModel as a Factory: get calls isEnabled, which
 * returns PlayerModule's provided value, true.
 */
package live.calldetails.ui;

import ak.DaggerGenerated;
import ak.Factory;
import ak.QualifierMetadata;
import ak.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata({"dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"})
@DaggerGenerated
public final class ViewModelKeySetFactory implements Factory<Boolean> {
   @Override
   public Boolean get() {
      return this.isEnabled();
   }

   public static ViewModelKeySetFactory create() {
      // Returns the shared instance, which is created when InstanceHolder is first loaded.
      return ViewModelKeySetFactory.InstanceHolder.INSTANCE;
   }

   public static boolean isEnabled() {
      return PlayerModule.FeatureFlagModule.provideFeatureFlag();
   }

   public static final class InstanceHolder {
      public static final ViewModelKeySetFactory INSTANCE = new ViewModelKeySetFactory();
   }
}
