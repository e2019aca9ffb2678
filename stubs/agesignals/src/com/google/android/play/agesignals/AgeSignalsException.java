/* STAND-IN (not the real service): see AgeSignalsManager. A failed check and its error code. */
package com.google.android.play.agesignals;

public class AgeSignalsException extends Exception {
    private final int errorCode;

    public AgeSignalsException(int errorCode) {
        super("age signals error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
