/*
 * STAND-IN (not the real service): Google Play Age Signals is a service of the device's Play Store,
 * which the app's host (Robolectric) does not have. This plain stand-in answers the status set in its
 * data: the settings zenvarex.agesignals.status (VERIFIED, SUPERVISED, SUPERVISED_APPROVAL_PENDING,
 * SUPERVISED_APPROVAL_DENIED, UNKNOWN; default VERIFIED), zenvarex.agesignals.ageUpper,
 * zenvarex.agesignals.installId and zenvarex.agesignals.errorCode (set: the check fails with it).
 */
package com.google.android.play.agesignals;

import com.google.android.gms.tasks.Task;

/** Asks the device's store for what it knows of the user's age. */
public interface AgeSignalsManager {
    Task<AgeSignalsResult> checkAgeSignals(AgeSignalsRequest request);
}
