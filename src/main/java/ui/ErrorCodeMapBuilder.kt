package ui

import J.l1_2

/**
 * Acts as the initializer passed to lazy, so the table is built at most once per process.
 */
class ErrorCodeMapBuilder : () -> l1_2<String> {

    companion object {
        val instance = ErrorCodeMapBuilder()
    }

    override fun invoke(): l1_2<String> {
        // The table starts with capacity 64, but 78 entries are added below.
        return l1_2<String>(64).apply {
            // Nested apply blocks resolve unqualified calls to the innermost receiver first. Every
            // a(...) reaches the l1_2 table only while no ErrorCode2 group declares its own a.
            // Adding one would silently redirect the puts.
            ErrorCode2.apply {
                a(unspecified(), "UNSPECIFIED")
                a(invalidState(), "INVALID_STATE")
                a(invalidArgument(), "INVALID_ARGUMENT")

                // Names are dotted paths that mirror the group nesting, e.g. "Api.Play.DRM_ERROR".
                // getErrorName returns these strings, so renaming one changes the reported text.
                ErrorCode2.ErrorGroup2000.apply {
                    a(unspecified(), "Api.UNSPECIFIED")
                    ErrorCode2.ErrorGroup2000.ErrorGroup2100.apply {
                        a(unknown(), "Api.Play.UNKNOWN")
                        a(invalidVideoId(), "Api.Play.INVALID_VIDEO_ID")
                        a(invalidPlayAuth(), "Api.Play.INVALID_PLAY_AUTH")
                        a(invalidKey(), "Api.Play.INVALID_KEY")
                        a(invalidParam(), "Api.Play.INVALID_PARAM")
                        a(expiredKey(), "Api.Play.EXPIRED_KEY")
                        a(noService(), "Api.Play.NO_SERVICE")
                        a(noVideo(), "Api.Play.NO_VIDEO")
                        a(noEncodedVideo(), "Api.Play.NO_ENCODED_VIDEO")
                        a(deletedVideo(), "Api.Play.DELETED_VIDEO")
                        a(noPreviewVideoId(), "Api.Play.NO_PREVIEW_VIDEO_ID")

                        a(notSatisfiedAgeRate(), "Api.Play.NOT_SATISFIED_AGE_RATE")
                        a(musicAuthError(), "Api.Play.MUSIC_AUTH_ERROR")
                        a(drmError(), "Api.Play.DRM_ERROR")
                        a(drmExpiredData(), "Api.Play.DRM_EXPIRED_DATA")

                        a(violatePrinciple(), "Api.Play.VIOLATE_PRINCIPLE")
                        a(suspendPostDefamation(), "Api.Play.SUSPEND_POST_DEFAMATION")
                        a(suspendPostInfringeCopyright(), "Api.Play.SUSPEND_POST_INFRINGE_COPYRIGHT")
                        a(suspendPostByRequestOfProvider(), "Api.Play.SUSPEND_POST_BY_REQUEST_OF_PROVIDER")
                        a(monitoringCommon(), "Api.Play.MONITORING_COMMON")
                        a(monitoringInfringeCopyright(), "Api.Play.MONITORING_INFRINGE_COPYRIGHT")
                        a(nowEncoding(), "Api.Play.NOW_ENCODING")
                        a(violateKccRule(), "Api.Play.VIOLATE_KCC_RULE")
                        a(playApiLoad(), "Api.Play.PLAY_API_LOAD")
                        a(monitoringXEye(), "Api.Play.MONITORING_X_EYE")
                        a(suspendPostDelete(), "Api.Play.SUSPEND_POST_DELETE")
                        a(suspendPostByRequestOfCopyright(), "Api.Play.SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT")
                        a(suspendPostByKccInspection(), "Api.Play.SUSPEND_POST_BY_KCC_INSPECTION")
                    }
                }
                ErrorCode2.ErrorGroup3000.apply {
                    a(unspecified(), "Io.UNSPECIFIED")
                    a(connectionFailed(), "Io.CONNECTION_FAILED")
                    a(connectionTimeout(), "Io.CONNECTION_TIMEOUT")
                    a(badHttpStatus(), "Io.BAD_HTTP_STATUS")
                    a(invalidResponse(), "Io.INVALID_RESPONSE")
                    a(fileNotFound(), "Io.FILE_NOT_FOUND")
                    a(noPermission(), "Io.NO_PERMISSION")
                    a(cleartextNotPermitted(), "Io.CLEARTEXT_NOT_PERMITTED")
                    a(outOfRange(), "Io.OUT_OF_RANGE")

                    // Inside a nested group, unspecified() resolves to that group, not to
                    // ErrorGroup3000. That lets "Io.Text.UNSPECIFIED" and "Io.UNSPECIFIED" map to
                    // their own codes.
                    ErrorCode2.ErrorGroup3000.Text.apply {
                        a(unspecified(), "Io.Text.UNSPECIFIED")
                        a(jsonSyntax(), "Io.Text.JSON_SYNTAX")
                    }
                    ErrorCode2.ErrorGroup3000.Container.apply {
                        a(unspecified(), "Io.Container.UNSPECIFIED")
                    }
                    // Each sub-group gets its own UNSPECIFIED entry, so a code that only names a
                    // sub-group still resolves to a name rather than UNKNOWN.
                    ErrorCode2.ErrorGroup3000.Dash.apply {
                        a(unspecified(), "Io.Dash.UNSPECIFIED")
                        a(invalidXml(), "Io.Dash.INVALID_XML")
                        a(emptyPeriod(), "Io.Dash.EMPTY_PERIOD")
                    }
                    ErrorCode2.ErrorGroup3000.Hls.apply {
                        a(unspecified(), "Io.Hls.UNSPECIFIED")
                    }
                }
                ErrorCode2.ErrorGroup4000.apply {
                    a(unspecified(), "Live.UNSPECIFIED")
                    a(behindLiveWindow(), "Live.BEHIND_LIVE_WINDOW")
                    a(peerNetwork(), "Live.PEER_NETWORK")
                }
                ErrorCode2.ErrorGroup5000.apply {
                    a(unspecified(), "Drm.UNSPECIFIED")
                    a(unsupported(), "Drm.UNSUPPORTED")
                    a(provisioningFailed(), "Drm.PROVISIONING_FAILED")
                    a(contentError(), "Drm.CONTENT_ERROR")
                    a(licenseAcquisitionFailed(), "Drm.LICENSE_ACQUISITION_FAILED")

                    ErrorCode2.ErrorGroup5000.Ncg.apply {
                        a(unspecified(), "Drm.Ncg.UNSPECIFIED")
                    }
                    // Both Ncg and Shls nest under the "Drm." prefix. Keep new DRM sub-groups
                    // inside this block so they share it.
                    ErrorCode2.ErrorGroup5000.Shls.apply {
                        a(unspecified(), "Drm.Shls.UNSPECIFIED")
                        a(invalidKey(), "Drm.Shls.INVALID_KEY")
                        a(unauthorized(), "Drm.Shls.UNAUTHORIZED")
                    }
                }
                ErrorCode2.ErrorGroup6000.apply {
                    a(unspecified(), "Player.UNSPECIFIED")
                    a(timeout(), "Player.TIMEOUT")
                    a(expired(), "Player.EXPIRED")

                    // Player sub-groups (Load, Decode, Clip, Renderer) follow the same pattern:
                    // one UNSPECIFIED per group plus specific causes.
                    ErrorCode2.ErrorGroup6000.Load.apply {
                        a(unspecified(), "Player.Load.UNSPECIFIED")
                        a(unsupportedSource(), "Player.Load.UNSUPPORTED_SOURCE")
                        a(invalidParams(), "Player.Load.INVALID_PARAMS")
                        a(inKey(), "Player.Load.IN_KEY")
                    }
                    ErrorCode2.ErrorGroup6000.Decode.apply {
                        a(unspecified(), "Player.Decode.UNSPECIFIED")
                        a(initFailed(), "Player.Decode.INIT_FAILED")
                        a(decodingFailed(), "Player.Decode.DECODING_FAILED")
                        a(unsupported(), "Player.Decode.UNSUPPORTED")
                    }
                    ErrorCode2.ErrorGroup6000.Clip.apply {
                        a(unspecified(), "Player.Clip.UNSPECIFIED")
                        a(notSeekable(), "Player.Clip.NOT_SEEKABLE")
                        a(startExceedsEnd(), "Player.Clip.START_EXCEEDS_END")
                    }
                    ErrorCode2.ErrorGroup6000.Renderer.apply {
                        a(unspecified(), "Player.Renderer.UNSPECIFIED")
                        a(audioRendererFailed(), "Player.Renderer.AUDIO_RENDERER_FAILED")
                    }
                }
                // Cast and Ad have only a catch-all entry. Any other code in these groups falls
                // through to UNKNOWN(...).
                ErrorCode2.ErrorGroup7000.apply {
                    a(unspecified(), "Cast.UNSPECIFIED")
                }
                ErrorCode2.ErrorGroup8000.apply {
                    a(unspecified(), "Ad.UNSPECIFIED")
                }
            }
        }
    }
}
