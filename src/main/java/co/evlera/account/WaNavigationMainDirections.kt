/*
 * Builds navigation actions for global destinations: three carry no arguments and use
 * ActionOnlyNavDirections, while two wrap one string into a Bundle under a fixed key. Callers hand
 * the returned NavDirections to the Navigation component, which reads actionId and arguments.
 */
package co.evlera.account

import co.evlera.account.R
import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class WaNavigationMainDirections private constructor() {
  companion object {
    fun actionGlobalAgreementFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_agreementFragment)

    fun actionGlobalErrorKidsSnsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_errorKidsSnsFragment)

    fun actionGlobalErrorNoKidsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_errorNoKidsFragment)

    fun actionGlobalErrorPageFragment(message: String): NavDirections =
        ActionGlobalErrorPageFragment(message)

    /**
     * If the caller passes nothing, nextAction is "BACK_TO_LOGIN".
     */
    fun actionGlobalVerifyEmailFragment(nextAction: String = "BACK_TO_LOGIN"): NavDirections =
        ActionGlobalVerifyEmailFragment(nextAction)
  }

  data class ActionGlobalErrorPageFragment(
    val message: String,
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_global_errorPageFragment

    /**
     * A new Bundle is built on each read, and the key "message" has to match the argument name the
     * destination reads.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("message", message)
        return result
      }
  }

  /**
   * This class has the same default as the factory, so building it directly also gives
   * "BACK_TO_LOGIN".
   */
  data class ActionGlobalVerifyEmailFragment(
    val nextAction: String = "BACK_TO_LOGIN",
  ) : NavDirections {
    override val actionId: Int
      get() = R.id.action_global_verifyEmailFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("nextAction", nextAction)
        return result
      }
  }
}
