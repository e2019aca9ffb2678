/*
 * Treats params as a download request when they implement DownloadParams.
 */
package com.naver.prismplayer.api.audioplatform

import download.DownloadParams

fun AudioCloudParams.isDownloadParams(): Boolean = this is DownloadParams
