/*
 * Offers an init method with an empty body, so calling it has no effect.
 */
package app.pip;

public final class PipHelper {
    public static void init() {
    }
}
