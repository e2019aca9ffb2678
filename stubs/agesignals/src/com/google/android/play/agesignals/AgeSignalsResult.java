/* STAND-IN (not the real service): see AgeSignalsManager. What the store answered. */
package com.google.android.play.agesignals;

public final class AgeSignalsResult {
    private final Integer userStatus;
    private final Integer ageUpper;
    private final String installId;

    /**
     * Filled by this stub's factory from system properties, not by the Play Store.
     */
    AgeSignalsResult(Integer userStatus, Integer ageUpper, String installId) {
        this.userStatus = userStatus;
        this.ageUpper = ageUpper;
        this.installId = installId;
    }

    public Integer userStatus() {
        return userStatus;
    }

    public Integer ageUpper() {
        return ageUpper;
    }

    public String installId() {
        return installId;
    }
}
