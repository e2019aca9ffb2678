package co.evlera.account.wds;

import gl.EnumEntries;
import gl.EnumEntriesKt;

import yo.NotNull;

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
    // Only DARK yields true. For an enum, equals is identity, the same as ==.
    return equals(DARK);
  }
}
