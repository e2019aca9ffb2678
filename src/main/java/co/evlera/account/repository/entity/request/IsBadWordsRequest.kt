/*
 * Body holding the typed nickname, sent under the JSON key "nickname".
 */
package co.evlera.account.repository.entity.request

import com.google.gson.annotations.SerializedName

data class IsBadWordsRequest(@SerializedName("nickname") val nickName: String)
