package album.media;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ViewModelScopeHolder {
  /**
   * Holds the same key name as ViewModelKeyHolder; change both together.
   */
  @KeepFieldType
  public static VideoViewModel scope;

  // Class name used as the lazy map key.
  public static String scopeName = "b8.J";
}
