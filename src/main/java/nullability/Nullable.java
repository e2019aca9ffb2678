package nullability;

/**
 * Marks a field, return value or parameter that may be null (as {@code pair.Pair2} uses it).
 */
public @interface Nullable {
}
