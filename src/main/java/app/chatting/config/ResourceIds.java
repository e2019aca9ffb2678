/*
 * Exposes two mutable static integer resource ids through a nested holder class.
 */
package app.chatting.config;

public final class ResourceIds {

  public static final class ResourceIdEntries {

    public static int firstResId = 2131755015;
    public static int secondResId = 2131755016;
  }
}
