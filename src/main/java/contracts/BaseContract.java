/*
 * An interface that declares no members, so implementing it adds nothing to a type.
 */
package contracts;

public interface BaseContract {
}
