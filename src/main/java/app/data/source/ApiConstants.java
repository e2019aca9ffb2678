/*
 * Holds a single int constant, STABILITY_BITS, set to 1.
 */
package app.data.source;

public final class ApiConstants {
    public static final int STABILITY_BITS = 1;
}
