/*
 * Talks to the QoE server over HTTP. policy fetches a JSON policy and turns it into a Policy
 * holding one stat policy per category, and send posts a log body. Both requests run addPop on
 * their URL, subscribe on the IO scheduler and are observed on the main thread. Two test-visible
 * settings shape the stat URL built from the policy's host and path.
 */
package com.naver.prismplayer.analytics.qoe

import Qm.P_2
import android.net.Uri
import androidx.annotation.VisibleForTesting
import com.naver.prismplayer.api.Http
import com.naver.prismplayer.api.HttpResponse
import com.naver.prismplayer.api.addPop
import com.naver.prismplayer.api.parseJson
import fk.K_2
import reactive.observeOnMain
import reactive.subscribeOnIo

internal object QoeApi {
    /**
     * Scheme for the built stat URL; null falls back to https.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var preferQoeScheme: String? = null

    /**
     * Chooses between authority, which encodes the host, and encodedAuthority, which takes it as
     * already encoded.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    var encodeHost: Boolean = true

    fun policy(tid: String, mid: Long, url: String, qualityType: String): K_2<Policy> {
        // The Proto header carries the policy URL's own scheme, defaulting to https when none can
        // be parsed.
        val qoePolicy = Http.get(
            url.addPop(),
            Http.headers(
                accept = "application/json;charset=UTF-8",
                extras = mapOf(
                    "Proto" to (Uri.parse(url)?.scheme ?: "https")
                )
            ),
            tag = "QoE",
        ).executeAsSingle()
            .subscribeOnIo()
            .t0 {
                // Only the qoePolicy part of the response body is used; session and media come
                // from the caller's tid and mid.
                val policy = it.body.parseJson<QoePolicyResponse>().qoePolicy
                Policy(
                    session = tid,
                    media = mid,
                    statPolicy = StatPolicy(
                        contentType = qualityType,
                        category = "",
                        timeTable = policy.timeTable,
                        url = Uri.Builder()
                            .scheme(preferQoeScheme ?: "https")
                            .also { builder ->
                                when {
                                    encodeHost -> builder.authority(P_2.F4(policy.host, "/"))
                                    else -> builder.encodedAuthority(P_2.F4(policy.host, "/"))
                                }
                            }
                            .appendEncodedPath(
                                P_2.z4(policy.path, "/")
                            )
                            .toString()
                    ).let {
                        // The one stat policy is copied twice, differing only in category: quality
                        // first, then error.
                        listOf(
                            it.copy(category = "quality"),
                            it.copy(category = "error")
                        ).let {
                            Tracking(
                                statPolicies = it
                            )
                        }
                    }
                )
            }
        // Results are observed on the main thread, so subscribers there can touch UI state.
        return qoePolicy.observeOnMain()
    }

    fun send(url: String, body: String): K_2<HttpResponse> {
        // The body is posted as given, with an Accept header asking for UTF-8 JSON.
        return Http.post(
            /*url = */url.addPop(),
            /*headers = */Http.headers(
                accept = "application/json;charset=UTF-8",
            ),
            /*body = */body,
            tag = "QoE",
        ).executeAsSingle()
            .subscribeOnIo()
            .T0(2L)
            .observeOnMain()
    }
}
