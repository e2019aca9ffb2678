package values;

/**
 * A value that a {@code cache.Factory} turns into its type ({@code fromValue}).
 */
public interface Value {
}
