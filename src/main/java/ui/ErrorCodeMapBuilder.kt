/*
 * Builds the table that pairs numeric error codes with dotted names such as "Io.Dash.INVALID_XML".
 * The builder is a no-argument function type, so its shared instance is passed straight to lazy in
 * PlayerErrors, which runs it when errorCodeMap is first read. Nested apply blocks bring each
 * ErrorCode2 group into scope in turn, so each CODE_ constant is written unqualified next to the
 * name it gets. The name prefix follows the nesting, so Io.Text names sit in Group3000.Group3100.
 */
package ui

import J.l1_2

/**
 * Implementing () -> l1_2<String> lets the object itself serve as the lazy initializer; each
 * invoke builds a new table.
 */
class ErrorCodeMapBuilder : () -> l1_2<String> {

    companion object {
        /**
         * The builder has no fields, so one shared instance serves every caller.
         */
        val instance = ErrorCodeMapBuilder()
    }

    /**
     * Adding a code means adding its CODE_ constant to the matching ErrorCode2 group and a line in
     * the same nested block here; a code left out of this table has no entry for getErrorName to
     * find.
     */
    override fun invoke(): l1_2<String> {
        // Building inside apply makes invoke return the same table once every entry has been
        // added.
        return l1_2<String>(64).apply {
            // Each nested apply adds an implicit receiver, so inner blocks see their own group's
            // codes as well as all outer ones. A call to a resolves to the innermost receiver that
            // declares a member named a, and the table is the outermost receiver here.
            ErrorCode2.apply {
                // Only these 1000-range names have no prefix; every group below starts its names
                // with its own label.
                a(CODE_1000.value, "UNSPECIFIED")
                a(CODE_1001.value, "INVALID_STATE")
                a(CODE_1002.value, "INVALID_ARGUMENT")

                // Group2000 registers only its own UNSPECIFIED code; the Play codes 2100 to 2127
                // are in the nested Group2100.
                ErrorCode2.Group2000.apply {
                    a(CODE_2000.value, "Api.UNSPECIFIED")
                    ErrorCode2.Group2000.Group2100.apply {
                        a(CODE_2100.value, "Api.Play.UNKNOWN")
                        a(CODE_2101.value, "Api.Play.INVALID_VIDEO_ID")
                        a(CODE_2102.value, "Api.Play.INVALID_PLAY_AUTH")
                        a(CODE_2103.value, "Api.Play.INVALID_KEY")
                        a(CODE_2104.value, "Api.Play.INVALID_PARAM")
                        a(CODE_2105.value, "Api.Play.EXPIRED_KEY")
                        a(CODE_2106.value, "Api.Play.NO_SERVICE")
                        a(CODE_2107.value, "Api.Play.NO_VIDEO")
                        a(CODE_2108.value, "Api.Play.NO_ENCODED_VIDEO")
                        a(CODE_2109.value, "Api.Play.DELETED_VIDEO")
                        a(CODE_2110.value, "Api.Play.NO_PREVIEW_VIDEO_ID")

                        a(CODE_2111.value, "Api.Play.NOT_SATISFIED_AGE_RATE")
                        a(CODE_2112.value, "Api.Play.MUSIC_AUTH_ERROR")
                        a(CODE_2113.value, "Api.Play.DRM_ERROR")
                        a(CODE_2114.value, "Api.Play.DRM_EXPIRED_DATA")

                        // The name string is the only thing stored for each code, so renaming one
                        // changes the text getErrorName gives for that code.
                        a(CODE_2115.value, "Api.Play.VIOLATE_PRINCIPLE")
                        a(CODE_2116.value, "Api.Play.SUSPEND_POST_DEFAMATION")
                        a(CODE_2117.value, "Api.Play.SUSPEND_POST_INFRINGE_COPYRIGHT")
                        a(CODE_2118.value, "Api.Play.SUSPEND_POST_BY_REQUEST_OF_PROVIDER")
                        a(CODE_2119.value, "Api.Play.MONITORING_COMMON")
                        a(CODE_2120.value, "Api.Play.MONITORING_INFRINGE_COPYRIGHT")
                        a(CODE_2121.value, "Api.Play.NOW_ENCODING")
                        a(CODE_2122.value, "Api.Play.VIOLATE_KCC_RULE")
                        a(CODE_2123.value, "Api.Play.PLAY_API_LOAD")
                        a(CODE_2124.value, "Api.Play.MONITORING_X_EYE")
                        a(CODE_2125.value, "Api.Play.SUSPEND_POST_DELETE")
                        a(CODE_2126.value, "Api.Play.SUSPEND_POST_BY_REQUEST_OF_COPYRIGHT")
                        a(CODE_2127.value, "Api.Play.SUSPEND_POST_BY_KCC_INSPECTION")
                    }
                }
                // The Io codes 3000 to 3008 belong to Group3000 itself, and its Text, Container,
                // Dash and Hls subgroups start at 3100, 3200, 3300 and 3400.
                ErrorCode2.Group3000.apply {
                    a(CODE_3000.value, "Io.UNSPECIFIED")
                    a(CODE_3001.value, "Io.CONNECTION_FAILED")
                    a(CODE_3002.value, "Io.CONNECTION_TIMEOUT")
                    a(CODE_3003.value, "Io.BAD_HTTP_STATUS")
                    a(CODE_3004.value, "Io.INVALID_RESPONSE")
                    a(CODE_3005.value, "Io.FILE_NOT_FOUND")
                    a(CODE_3006.value, "Io.NO_PERMISSION")
                    a(CODE_3007.value, "Io.CLEARTEXT_NOT_PERMITTED")
                    a(CODE_3008.value, "Io.OUT_OF_RANGE")

                    // Each nested group holds its own codes, e.g. CODE_3100 in Group3100, not in
                    // Group3000. That lets "Io.Text.UNSPECIFIED" and "Io.UNSPECIFIED" map to
                    // their own codes.
                    ErrorCode2.Group3000.Group3100.apply {
                        a(CODE_3100.value, "Io.Text.UNSPECIFIED")
                        a(CODE_3101.value, "Io.Text.JSON_SYNTAX")
                    }
                    ErrorCode2.Group3000.Group3200.apply {
                        a(CODE_3200.value, "Io.Container.UNSPECIFIED")
                    }
                    ErrorCode2.Group3000.Group3300.apply {
                        a(CODE_3300.value, "Io.Dash.UNSPECIFIED")
                        a(CODE_3301.value, "Io.Dash.INVALID_XML")
                        a(CODE_3302.value, "Io.Dash.EMPTY_PERIOD")
                    }
                    ErrorCode2.Group3000.Group3400.apply {
                        a(CODE_3400.value, "Io.Hls.UNSPECIFIED")
                    }
                }
                // The Live codes 4000 to 4002 have no subgroups.
                ErrorCode2.Group4000.apply {
                    a(CODE_4000.value, "Live.UNSPECIFIED")
                    a(CODE_4001.value, "Live.BEHIND_LIVE_WINDOW")
                    a(CODE_4002.value, "Live.PEER_NETWORK")
                }
                // Drm has the direct codes 5000 to 5004, plus the Ncg subgroup (5100) and the Shls
                // subgroup (5200 to 5202).
                ErrorCode2.Group5000.apply {
                    a(CODE_5000.value, "Drm.UNSPECIFIED")
                    a(CODE_5001.value, "Drm.UNSUPPORTED")
                    a(CODE_5002.value, "Drm.PROVISIONING_FAILED")
                    a(CODE_5003.value, "Drm.CONTENT_ERROR")
                    a(CODE_5004.value, "Drm.LICENSE_ACQUISITION_FAILED")

                    ErrorCode2.Group5000.Group5100.apply {
                        a(CODE_5100.value, "Drm.Ncg.UNSPECIFIED")
                    }
                    ErrorCode2.Group5000.Group5200.apply {
                        a(CODE_5200.value, "Drm.Shls.UNSPECIFIED")
                        a(CODE_5201.value, "Drm.Shls.INVALID_KEY")
                        a(CODE_5202.value, "Drm.Shls.UNAUTHORIZED")
                    }
                }
                // The Player codes are 6000 to 6002 directly, then the Load, Decode, Clip and
                // Renderer subgroups at 6100, 6200, 6300 and 6400.
                ErrorCode2.Group6000.apply {
                    a(CODE_6000.value, "Player.UNSPECIFIED")
                    a(CODE_6001.value, "Player.TIMEOUT")
                    a(CODE_6002.value, "Player.EXPIRED")

                    ErrorCode2.Group6000.Group6100.apply {
                        a(CODE_6100.value, "Player.Load.UNSPECIFIED")
                        a(CODE_6101.value, "Player.Load.UNSUPPORTED_SOURCE")
                        a(CODE_6102.value, "Player.Load.INVALID_PARAMS")
                        a(CODE_6103.value, "Player.Load.IN_KEY")
                    }
                    ErrorCode2.Group6000.Group6200.apply {
                        a(CODE_6200.value, "Player.Decode.UNSPECIFIED")
                        a(CODE_6201.value, "Player.Decode.INIT_FAILED")
                        a(CODE_6202.value, "Player.Decode.DECODING_FAILED")
                        a(CODE_6203.value, "Player.Decode.UNSUPPORTED")
                    }
                    ErrorCode2.Group6000.Group6300.apply {
                        a(CODE_6300.value, "Player.Clip.UNSPECIFIED")
                        a(CODE_6301.value, "Player.Clip.NOT_SEEKABLE")
                        a(CODE_6302.value, "Player.Clip.START_EXCEEDS_END")
                    }
                    ErrorCode2.Group6000.Group6400.apply {
                        a(CODE_6400.value, "Player.Renderer.UNSPECIFIED")
                        a(CODE_6401.value, "Player.Renderer.AUDIO_RENDERER_FAILED")
                    }
                }
                // Cast and Ad each register only their UNSPECIFIED code, so no other 7xxx or 8xxx
                // value has an entry here.
                ErrorCode2.Group7000.apply {
                    a(CODE_7000.value, "Cast.UNSPECIFIED")
                }
                ErrorCode2.Group8000.apply {
                    a(CODE_8000.value, "Ad.UNSPECIFIED")
                }
            }
        }
    }
}
