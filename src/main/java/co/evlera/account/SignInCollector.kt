/*
 * Builds a collector that ignores each provisioning response's contents and starts the prepared
 * intent once per emitted value.
 */
package co.evlera.account

import android.content.Context
import android.content.Intent
import co.evlera.account.repository.entity.response.ProvisioningResponse
import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun SignInCollector(context: Context, intent: Intent) =
    FlowCollector<ProvisioningResponse> {
        context.startActivity(intent)
    }
