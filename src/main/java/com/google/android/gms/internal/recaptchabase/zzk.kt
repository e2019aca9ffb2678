/*
 * Callback for init calls made by zzh: zzc hands the status, the InitResult and the stored
 * TaskCompletionSource to TaskUtil.c.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.TaskUtil
import com.google.android.gms.recaptchabase.ExecuteResult
import com.google.android.gms.recaptchabase.InitResult
import com.google.android.gms.tasks.TaskCompletionSource

class zzk(
    private val zza: TaskCompletionSource<Any>,
) : zzd() {
    override fun zzc(
        status: Status,
        result: InitResult?,
    ) {
        TaskUtil.c(status, result, zza)
    }

    /**
     * Execute replies are dropped here, because zzj serves execute calls.
     */
    override fun zzb(
        status: Status,
        executeResult: ExecuteResult?,
    ) {
        // no-op
    }
}
