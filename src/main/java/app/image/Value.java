package app.image;

/**
 * What a {@link Source} supplies.
 */
public interface Value {
}
