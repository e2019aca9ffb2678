/*
 * Holds app and service settings in one shared object. Every property has a private setter, so
 * setInfo is the only way to change them. Until it runs, they keep their defaults: empty strings,
 * the PRODUCT server, an empty social list and the default entry design. BaseEventProperty reads
 * serviceId from here for analytics bodies.
 */
package co.evlera.account

import co.evlera.account.defines.EvleraAccountServer
import co.evlera.account.external.model.EntryScreenDesignRes
import co.evlera.account.external.social.SocialAccount

object AppInfo {
    var serviceId: String = ""
        private set

    var serviceSecret: String = ""
        private set

    var applicationId: String = ""
        private set

    var appName: String = ""
        private set

    var appVersion: String = ""
        private set

    var packageName: String = ""
        private set

    var evleraAccountServer: EvleraAccountServer = EvleraAccountServer.PRODUCT
        private set

    var socialAccountList: ArrayList<SocialAccount> = arrayListOf()
        private set

    var entryScreenDesignRes: EntryScreenDesignRes = EntryScreenDesignRes.default
        private set

    /**
     * This is false until setInfo has stored exactly this id. The comparison is case-sensitive.
     */
    fun isEvlera(): Boolean {
        return serviceId == "evlera"
    }

    fun setInfo(
        serviceId: String,
        serviceSecret: String,
        applicationId: String,
        appName: String,
        appVersion: String,
        packageName: String,
        evleraAccountServer: EvleraAccountServer,
        socialAccountList: ArrayList<SocialAccount>,
        entryScreenDesignRes: EntryScreenDesignRes,
    ) {
        this.serviceId = serviceId
        this.serviceSecret = serviceSecret
        this.applicationId = applicationId
        this.appName = appName
        this.appVersion = appVersion
        this.packageName = packageName
        this.evleraAccountServer = evleraAccountServer
        // The caller's list is stored by reference, so the caller's later edits to it show up
        // here.
        this.socialAccountList = socialAccountList
        this.entryScreenDesignRes = entryScreenDesignRes
    }
}
