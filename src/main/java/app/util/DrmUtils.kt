/*
 * Builds player DRM objects from a list of ContentProtection entries. createDrmInitData and
 * createPlayerDrmInfo both pick the first entry whose drmType is non-null and supported and which
 * passes isSupportedProtection. They turn that entry's UUID string, license URL and request
 * headers into a result, and skip header pairs with an empty key or value. createDrmSession and
 * createDrmCallbackFactory both pass DEFAULT_RETRY_COUNT (5) to ai.l_2; no state is shared between
 * calls.
 */
@file:JvmName("DrmUtils")

package app.util

import android.content.Context
import app.media.ContentProtection
import app.media.DrmType
import com.naver.prismplayer.LoadOption
import com.naver.prismplayer.media3.common.g_2
import java.util.UUID
import xh.Z_2

private const val DEFAULT_RETRY_COUNT = 5

@Z_2
fun createDrmSession(
    uuid: UUID,
    licenseUrl: String,
    headers: Map<String, String>?,
    multiSession: Boolean = true,
    allowL3Fallback: Boolean = false,
    keySetId: ByteArray? = null
): Kh.h_2 {
    val callback = Kh.P_2(licenseUrl, DataSourceFactories.createHttpFactory())

    // Header pairs with a null or empty key or value are never passed to callback.e; a null map
    // passes none.
    headers?.forEach { (key, value) ->
        if (!key.isNullOrEmpty() && !value.isNullOrEmpty()) {
            callback.e(key, value)
        }
    }
    val builder = Kh.h_2.b_2()
    // The L3 path needs both conditions, so allowL3Fallback is ignored for any UUID other than
    // Widevine's.
    if (allowL3Fallback && uuid == DrmType.WIDEVINE.uuid) {
        builder.h(uuid, ::createL3FallbackDrm)
    } else {
        builder.h(uuid, Kh.O_2.k)
    }
    return builder
        .c(ai.l_2(DEFAULT_RETRY_COUNT))
        .d(multiSession)
        .a(callback)
        .also { drm ->
            if (keySetId != null) {
                // keySetId is applied with 0 as the first argument, and only when it is non-null.
                drm.G(0, keySetId)
            }
        }
}

fun createDrmInitData(
    protectionList: List<ContentProtection>?,
    keySetId: ByteArray? = null
): Kh.h_2? {
    // A null or empty list gives null without building anything.
    if (protectionList.isNullOrEmpty()) {
        return null
    }
    // This uses the same test as findSupportedItem, so both functions pick the same entry from the
    // same list.
    val drmInfo = protectionList.firstOrNull { protection ->
        protection.drmType != null && protection.drmType.isSupportedDrm() && protection.isSupportedProtection()
    }
    if (drmInfo == null) {
        return null
    }
    // The defaults here are multiSession true and allowL3Fallback false; a null licenseUrl becomes
    // "".
    return createDrmSession(
        uuid = UUID.fromString(drmInfo.drmType?.uuidString),
        licenseUrl = drmInfo.licenseUrl.orEmpty(),
        headers = drmInfo.requestHeaders,
        keySetId = keySetId
    )
}

fun createPlayerDrmInfo(
    protectionList: List<ContentProtection>?, keySetId: ByteArray? = null
): g_2.f_2? {
    // One SECURE_VOD entry anywhere makes the whole list yield null, even when another entry is
    // supported.
    if (protectionList.isNullOrEmpty() || protectionList.any { it.drmType == DrmType.SECURE_VOD }) {
        return null
    }
    val protection = protectionList.findSupportedItem() ?: return null
    // Unlike createDrmInitData, licenseUrl is passed as is, even when null, and keySetId is passed
    // through to o even when null.
    return g_2.f_2.a_2(UUID.fromString(protection.drmType?.uuidString))
        .r(protection.licenseUrl)
        .let { builder ->
            protection.requestHeaders
                .takeIf { headers ->
                    headers != null && headers.any { !it.key.isNullOrEmpty() && !it.value.isNullOrEmpty() }
                }
                ?.let { requestProperties ->
                    val filtered =
                        requestProperties.filter { (key, value) -> !key.isNullOrEmpty() && !value.isNullOrEmpty() }
                    // filtered is non-empty whenever takeIf passed, so p runs exactly when at
                    // least one header pair has a non-empty key and value.
                    if (filtered.isNotEmpty()) {
                        builder.p(filtered)
                    } else builder
                } ?: builder
        }
        .s(true)
        .o(keySetId)
        .j()
}

fun createDrmCallbackFactory(
    context: Context,
    features: Set<LoadOption>,
    loadErrorHandlingPolicy: ai.m_2 = ai.l_2(
        DEFAULT_RETRY_COUNT
    )
): Kh.l_2 {
    // Cronet is enabled only when features contains CRONET_SUPPORT.
    return Kh.l_2().apply {
        c(
            DataSourceFactories.createHttpFactory(
                context,
                enableCronet = features.contains(LoadOption.CRONET_SUPPORT)
            )
        )
        d(loadErrorHandlingPolicy)
    }
}

/**
 * Any exception from Kh.O_2.O or from j is caught by runCatching, and Kh.y_2() is returned
 * instead.
 */
private fun createL3FallbackDrm(uuid: UUID): Kh.A_2 {
    return runCatching {
        Kh.O_2.O(uuid).apply {
            j("securityLevel", "L3")
        }
    }.getOrNull() ?: Kh.y_2()
}

/**
 * A null receiver gives null; otherwise this returns the first matching entry in list order.
 */
fun List<ContentProtection>?.findSupportedItem(): ContentProtection? {
    return this?.firstOrNull { item ->
        item.drmType != null && item.drmType.isSupportedDrm() && item.isSupportedProtection()
    }
}
