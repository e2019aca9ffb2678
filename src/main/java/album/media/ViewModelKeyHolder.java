package album.media;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class ViewModelKeyHolder {
  /**
   * Same key name as ViewModelScopeHolder; the two must stay equal.
   */
  @KeepFieldType
  public static VideoViewModel scope;

  // Class name used as the lazy map key.
  public static String scopeName = "b8.J";
}
