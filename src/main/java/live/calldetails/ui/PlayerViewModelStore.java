package live.calldetails.ui;

import ak.DaggerGenerated;
import ak.IdentifierNameString;
import ak.KeepFieldType;

// Keeps the view model class and its name for the lazy class map key.
@DaggerGenerated
@IdentifierNameString
public final class PlayerViewModelStore {
   @KeepFieldType
   public static CallDetailsViewModel viewModel;
   public static String targetClassName = "I8.o0";
}
