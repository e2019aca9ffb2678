package nullability;

/**
 * Marks a return value or parameter that is never null (as {@code cache.Factory} uses it).
 */
public @interface NonNull {
}
