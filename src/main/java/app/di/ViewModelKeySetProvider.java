/*
 * Supplies, through a singleton factory, the boolean from ViewModelModule's activity flag that
 * marks HomeViewModel in the view-model key set.
 */
package app.di;

import ak.DaggerGenerated;
import ak.Factory;
import ak.QualifierMetadata;
import ak.ScopeMetadata;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata("dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet")
public final class ViewModelKeySetProvider implements Factory<Boolean> {
   @Override
   public Boolean get() {
      // Boxes the static flag; since the module's method returns true, get() always yields TRUE.
      return isEnabled();
   }

   public static ViewModelKeySetProvider getInstance() {
      return ViewModelKeySetProvider.Singleton.INSTANCE;
   }

   public static boolean isEnabled() {
      return ViewModelModule.ActivityFlag.isEnabled();
   }

   /**
    * The instance is created when this holder class is first used, so getInstance() always returns
    * the same object.
    */
   public static final class Singleton {
      public static final ViewModelKeySetProvider INSTANCE = new ViewModelKeySetProvider();
   }
}
