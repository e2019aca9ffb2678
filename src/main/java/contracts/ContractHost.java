/*
 * Declares no members besides NestedContract, an interface that itself declares none.
 */
package contracts;

public interface ContractHost {

    interface NestedContract {
    }
}
