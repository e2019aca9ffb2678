package co.evlera.account.ui.scene.main.entry.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import co.evlera.account.defines.SocialType

internal class SnsLoginContract :
    ActivityResultContract<SnsLoginContract.Input, SnsLoginContract.Result?>() {

    companion object {
        const val INTENT_EXTRA_DATA_ID_TOKEN = "idToken"
        const val INTENT_EXTRA_DATA_NAME = "name"
        const val INTENT_EXTRA_DATA_SERVER_CLIENT_ID = "serverClientId"
    }

    data class Input(
        val targetActivityClass: Class<*>,
        val socialType: SocialType,
        val googleServiceClientId: String = ""
    )

    data class Result(
        val socialType: SocialType,
        val name: String,
        val socialIdToken: String
    )

    /**
     * Holds the input passed to createIntent so parseResult can tag the result with its social
     * type. If createIntent was never called on this instance, parseResult returns null.
     */
    private var input: Input? = null
    override fun createIntent(context: Context, input: Input): Intent {
        this.input = input
        return Intent(context, input.targetActivityClass).apply {
            // Only Google input gets the server client id extra. The Apple and X activities read
            // no extras.
            if (input.socialType == SocialType.GOOGLE) {
                putExtra(
                    INTENT_EXTRA_DATA_SERVER_CLIENT_ID,
                    input.googleServiceClientId,
                )
            }
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Result? {
        // Cancel, or any code other than RESULT_OK, maps to null.
        if (resultCode != Activity.RESULT_OK) return null
        intent ?: return null

        input?.let { input ->
            val idToken = intent.getStringExtra(INTENT_EXTRA_DATA_ID_TOKEN) ?: ""
            val name = intent.getStringExtra(INTENT_EXTRA_DATA_NAME) ?: ""

            return Result(
                socialType = input.socialType,
                name = name,
                socialIdToken = idToken,
            )
        }

        return null
    }
}
