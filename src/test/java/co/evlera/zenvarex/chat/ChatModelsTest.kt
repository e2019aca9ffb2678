package co.evlera.zenvarex.chat

import com.google.gson.Gson
import com.naver.chatting.library.model.ChannelReactionInfo
import com.naver.chatting.library.model.ReactionMessageData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The chat SDK's models in the build read the chat server's keys, not their field names. */
class ChatModelsTest {
    @Test fun reactionModelsReadTheServersKeys() {
        val data = Gson().fromJson(
            """{"emotionCountUpdateTime":1700,"emotionCountList":[{"channelId":"c1","messageNo":7,"updateTime":5,"count":3,"emotionTypeCodeList":[1,2],"userEmotionTypeCode":2}]}""",
            ReactionMessageData::class.java,
        )
        assertEquals(1700L, data.reactionUpdateTime)
        val info = data.reactionMessageInfoList!!.single()
        assertEquals(7, info.messageNo)
        assertArrayEquals(intArrayOf(1, 2), info.emotionTypeCodes)
        assertEquals(2, info.userEmotionTypeCode)

        // the channel's latest reaction comes with the channel's id under its short key too
        val latest = Gson().fromJson("""{"cid":"c9","emotionTypeCode":4,"count":1,"emotionReadTime":8}""", ChannelReactionInfo::class.java)
        assertEquals("c9", latest.channelId)
        assertEquals(4, latest.reactionTypeCode)
        assertEquals(8L, latest.reactionReadTime)
    }
}
