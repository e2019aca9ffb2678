/*
 * Declares a final class with no members and no behavior.
 */
package app.di;

public final class EmptyModule {
}
