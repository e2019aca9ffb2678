/*
 * Two themes, with getEntries returning a list built once from values().
 */
package co.evlera.account.wds;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum WDSTheme {
  DARK, LIGHT;

  private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

  @NotNull
  public static EnumEntries<WDSTheme> getEntries() {
    return $ENTRIES;
  }

  /**
   * Current Dark Theme
   */
  public final boolean isDark() {
    // Enum equality is identity, so only DARK returns true.
    return equals(DARK);
  }
}
