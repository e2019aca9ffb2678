/*
 * STAND-IN (not the real service): see AgeSignalsManager. Builds the manager that answers from the
 * zenvarex.agesignals.* settings.
 */
package com.google.android.play.agesignals;

import android.content.Context;

import com.google.android.gms.tasks.Tasks;

public final class AgeSignalsManagerFactory {
    private AgeSignalsManagerFactory() {}

    private static final String[] STATUSES = {"VERIFIED", "SUPERVISED", "SUPERVISED_APPROVAL_PENDING",
            "SUPERVISED_APPROVAL_DENIED", "UNKNOWN"};

    public static AgeSignalsManager create(Context context) {
        // Unlike the Play Store service, this ignores the context and the request, reads the
        // zenvarex.agesignals.* properties afresh on each call, and returns a task that is already
        // complete.
        return request -> {
            String error = System.getProperty("zenvarex.agesignals.errorCode");
            if (error != null) return Tasks.forException(new AgeSignalsException(Integer.parseInt(error)));
            String status = System.getProperty("zenvarex.agesignals.status", "VERIFIED");
            int code = java.util.Arrays.asList(STATUSES).indexOf(status);
            if (code < 0) return Tasks.forException(new AgeSignalsException(-9));
            String ageUpper = System.getProperty("zenvarex.agesignals.ageUpper");
            return Tasks.forResult(new AgeSignalsResult(code,
                    ageUpper == null ? null : Integer.valueOf(ageUpper),
                    System.getProperty("zenvarex.agesignals.installId")));
        };
    }
}
