/*
 * Collects client settings through a fluent Builder and turns them into a config object. Each
 * Builder setter changes one field and returns the same Builder through apply, so calls can be
 * chained in any order. build() passes the Builder to the config constructor, which copies each
 * value once into read-only internal properties. Any setting that is never set keeps its Builder
 * default: the production server, logging off, timeouts of -1 and the default entry screen
 * resources.
 */
package co.evlera.account.external

import co.evlera.account.defines.EvleraAccountServer
import co.evlera.account.external.model.EntryScreenDesignRes
import co.evlera.account.external.social.SocialAccount

class EvleraAccountClientConfig(builder: Builder) {
    internal val deviceId = builder.deviceId
    internal val clientId = builder.clientId
    internal val clientSecret = builder.clientSecret
    internal val evleraAccountServer = builder.evleraAccountServer
    internal val isShowLog = builder.isShowLog
    internal val connectTimeoutSecond = builder.connectTimeoutSecond
    internal val writeTimeoutSecond = builder.writeTimeoutSecond
    internal val readTimeoutSecond = builder.readTimeoutSecond
    /**
     * The list itself is not copied, so this property holds the Builder's own ArrayList, and a
     * later addSocialAccount on the same Builder also changes this config's list.
     */
    internal val socialAccountList = builder.socialAccountList
    internal val entryScreenDesignRes = builder.entryScreenDesignRes

    class Builder {
        internal val socialAccountList = arrayListOf<SocialAccount>()
        internal var deviceId = ""
        internal var clientId = ""
        internal var clientSecret = ""
        internal var evleraAccountServer = EvleraAccountServer.PRODUCT
        internal var isShowLog = false
        /**
         * Stays -1 until the matching setHttp...Timeout setter is called; the setters store values
         * unchecked, including zero or negative numbers.
         */
        internal var connectTimeoutSecond = -1L
        internal var writeTimeoutSecond = -1L
        internal var readTimeoutSecond = -1L
        internal var entryScreenDesignRes = EntryScreenDesignRes.default

        fun selectServer(evleraAccountServer: EvleraAccountServer) = apply {
            this.evleraAccountServer = evleraAccountServer
        }

        fun setClient(
            clientId: String,
            clientSecret: String,
        ) = apply {
            this.clientId = clientId
            this.clientSecret = clientSecret
        }

        fun setDeviceId(deviceId: String) = apply {
            this.deviceId = deviceId
        }

        fun showLog(showLog: Boolean) = apply {
            this.isShowLog = showLog
        }

        /**
         * Appends without checking for duplicates, so adding the same account twice leaves two
         * entries, kept in call order.
         */
        fun addSocialAccount(socialAccount: SocialAccount) = apply {
            socialAccountList.add(socialAccount)
        }

        fun setHttpConnectTimeout(connectTimeoutSecond: Long) = apply {
            this.connectTimeoutSecond = connectTimeoutSecond
        }

        fun setHttpWriteTimeout(writeTimeoutSecond: Long) = apply {
            this.writeTimeoutSecond = writeTimeoutSecond
        }

        fun setHttpReadTimeout(readTimeoutSecond: Long) = apply {
            this.readTimeoutSecond = readTimeoutSecond
        }

        fun setEntryScreenDesignRes(entryScreenDesignRes: EntryScreenDesignRes) = apply {
            this.entryScreenDesignRes = entryScreenDesignRes
        }

        fun build() = EvleraAccountClientConfig(this)
    }
}
