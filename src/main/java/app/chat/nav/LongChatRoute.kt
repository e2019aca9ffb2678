/*
 * Builds routes to the long message screen. The message id and text go in path segments, and the
 * translated text, channel id and message type go in query parameters. createRoute stores all five
 * values on this singleton, and buildRoute splices them into the same positions and query keys
 * that route declares.
 */
package app.chat.nav

import android.net.Uri
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavType
import androidx.navigation.navArgument
import destination.ArgumentsDestination
import destination.RouteDestination

object LongChatRoute : RouteDestination, ArgumentsDestination {

    override val route: String
        get() = "long_chat/{message_id_arg}/{text_message_arg}?textMessageTranslated={text_message_translated_arg}&channelId={channel_id_arg}&messageType={message_type_arg}"

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("message_id_arg") {
                type = NavType.LongType
            },
            navArgument("text_message_arg") {
                type = NavType.StringType
            },
            navArgument("text_message_translated_arg") {
                type = NavType.StringType
            },
            navArgument("channel_id_arg") {
                type = NavType.StringType
            },
            navArgument("message_type_arg") {
                type = NavType.StringType
            }
        )

    const val messageIdArg = "message_id_arg"
    const val textMessageArg = "text_message_arg"
    const val textMessageTranslatedArg = "text_message_translated_arg"
    const val channelIdArg = "channel_id_arg"
    const val messageTypeArg = "message_type_arg"

    private var messageId = 0L
    private var textMessage = ""
    private var textMessageTranslated = ""
    private var channelId = ""
    private var messageType = ""

    override fun buildRoute(): String {
        // Keys and order here must equal those in route, or the query values go unmatched.
        return "long_chat/$messageId/$textMessage?textMessageTranslated=$textMessageTranslated&channelId=$channelId&messageType=$messageType"
    }

    // Remembers the arguments (message texts URI-encoded) so that buildRoute() fills them in.
    fun createRoute(messageId: Long, textMessage: String, textMessageTranslated: String, messageType: String, channelId: String): String {
        this.messageId = messageId
        // Encoding keeps each text in its own segment or parameter, e.g. "a b/c" becomes
        // "a%20b%2Fc"; channelId and messageType are inserted as given.
        this.textMessage = Uri.encode(textMessage)
        this.textMessageTranslated = Uri.encode(textMessageTranslated)
        this.channelId = channelId
        this.messageType = messageType
        return buildRoute()
    }
}
