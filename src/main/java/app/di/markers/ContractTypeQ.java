/*
 * Empty interface that adds no members to BaseContract, serving only as a marker type.
 */
package app.di.markers;

import contracts.BaseContract;

public interface ContractTypeQ extends BaseContract {
}
