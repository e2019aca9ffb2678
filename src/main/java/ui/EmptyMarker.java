/*
 * Final class with no fields or methods.
 */
package ui;

public final class EmptyMarker {
}
