package app.modifiers;

/**
 * Java modifiers that can be listed in {@link ModifiersForAnnotation} and {@link ModifiersForAnnotationType}.
 */
public enum ModifierFlag {
  /**
   * Reordering changes ordinal() values, so add new flags at the end.
   */
  PUBLIC,
  PROTECTED,
  PRIVATE,
  ABSTRACT,
  DEFAULT,
  STATIC,
  FINAL,
  TRANSIENT,
  VOLATILE,
  SYNCHRONIZED,
  NATIVE,
  STRICTFP
}
