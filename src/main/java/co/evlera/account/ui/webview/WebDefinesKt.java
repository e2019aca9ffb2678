/*
 * Holds a result code and the extra keys under which web view screens pass back an error or an
 * identification session and result.
 */
package co.evlera.account.ui.webview;

import org.jetbrains.annotations.NotNull;

public final class WebDefinesKt {
    public static final int WEB_RESULT_ERROR = 1000;

    @NotNull
    public static final String WEB_EXTRA_ERROR = "error";
    @NotNull
    public static final String WEB_EXTRA_IDENTIFICATION_SESSION = "identificationSession";
    @NotNull
    public static final String WEB_EXTRA_IDENTIFICATION_RESULT = "identificationResult";
}
