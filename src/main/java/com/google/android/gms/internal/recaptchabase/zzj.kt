/*
 * Callback for execute calls made by zzg: zzb hands the status, the ExecuteResult and the stored
 * TaskCompletionSource to TaskUtil.c.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.recaptchabase.ExecuteResult
import com.google.android.gms.recaptchabase.InitResult
import com.google.android.gms.tasks.TaskCompletionSource

class zzj(
    private val zza: TaskCompletionSource<Any>,
) : zzd() {
    /**
     * Init replies are dropped here, because zzk serves init calls.
     */
    override fun zzc(
        status: Status,
        initResult: InitResult?,
    ) {
        // no-op
    }

    override fun zzb(
        status: Status,
        result: ExecuteResult?,
    ) {
        TaskUtil.c(status, result, zza)
    }
}
