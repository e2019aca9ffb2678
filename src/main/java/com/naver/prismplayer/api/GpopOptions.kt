/*
 * Holds the GPOP endpoint URLs and three mutable lists that are built once in init from CRIMINALS
 * and the optional v1 section. Later changes to v1 are not reflected in these lists.
 */
package com.naver.prismplayer.api

internal class GpopOptions(
    val url: String,
    val ssl: String,
    val fallbackUrl: String? = null,
    val fallbackSsl: String? = null,
    val v1: OptionsV1? = null,
    val buildDate: Long = -1) {

    /**
     * Starts false, and no code in this class sets it.
     */
    var fromServer: Boolean = false
    val criminals: MutableList<Criminal> = arrayListOf()
    val observableUsers: MutableList<String> = arrayListOf()
    val errorDenyList: MutableList<Pair<String, Boolean>> = arrayListOf()

    init {
        criminals.addAll(CRIMINALS)
        // Recorders supplied by the server are appended after the built-ins, with no check for
        // duplicates.
        v1?.security?.screenRecorders?.forEach {
            criminals.add(Criminal(it, "screen_recorder"))
        }

        v1?.log?.observableUser?.let {
            observableUsers.addAll(it)
        }

        // A trailing ".*" is stripped and the entry is flagged with false
        v1?.log?.errorLogDenyList?.forEach {
            errorDenyList.add(
                if (it.endsWith(".*")) {
                    // For example, "com.foo.*" becomes ("com.foo", false), while "com.foo.Bar"
                    // stays as ("com.foo.Bar", true).
                    it.substring(0, it.length - 2) to false
                } else {
                    it to true
                })
        }
    }

    /**
     * Prints only the endpoint fields and buildDate; the lists and v1 are left out.
     */
    override fun toString(): String {
        return """ GPOP: {
        url=$url,
        ssl=$ssl,
        fallbackUrl=$fallbackUrl,
        fallbackSsl=$fallbackSsl,
        buildDate=$buildDate
    }""".trimIndent()
    }

}
