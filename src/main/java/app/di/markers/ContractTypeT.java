/*
 * Empty interface that adds no members to ContractHost.NestedContract, serving only as a marker.
 */
package app.di.markers;

import contracts.ContractHost;

public interface ContractTypeT extends ContractHost.NestedContract {
}
