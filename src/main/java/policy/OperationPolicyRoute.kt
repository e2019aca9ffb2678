package policy

import app.navigation.Destination

/** The service's operation policy. */
class OperationPolicyRoute : Destination {
    override val route: String = "operation_policy"
}
