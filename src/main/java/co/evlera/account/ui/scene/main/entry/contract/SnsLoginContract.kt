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
        const val INTENT_EXTRA_DATA_SOCIAL_TYPE = "socialType"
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
     * Holds the input passed to createIntent. parseResult tags the result with the social type the
     * sign-in activity returns, so a new instance (after a rotation or a process restart) parses it
     * too; this input only stands in for an activity that returns none.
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

        val returnedType = intent.getStringExtra(INTENT_EXTRA_DATA_SOCIAL_TYPE)?.let(SocialType::from)
        (returnedType ?: input?.socialType)?.let { socialType ->
            val idToken = intent.getStringExtra(INTENT_EXTRA_DATA_ID_TOKEN) ?: ""
            val name = intent.getStringExtra(INTENT_EXTRA_DATA_NAME) ?: ""

            return Result(
                socialType = socialType,
                name = name,
                socialIdToken = idToken,
            )
        }

        return null
    }
}
