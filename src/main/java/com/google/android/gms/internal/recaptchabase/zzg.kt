/*
 * Runs an ExecuteRequest as a remote call: accept casts the client's service to zzf and calls its
 * zzc with the request and a zzj callback bound to the task.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.recaptchabase.ExecuteRequest
import com.google.android.gms.tasks.TaskCompletionSource

class zzg(
    @JvmField val zza: ExecuteRequest,
) : RemoteCall<zzm, TaskCompletionSource<Any>> {
    override fun accept(
        recaptchaClient: zzm,
        taskCompletionSource: TaskCompletionSource<Any>,
    ) {
        // Read but not used.
        var value: Int = zzl.zza
        // zzj passes only execute replies on to this task; it ignores init replies.
        val executeResultCallback = zzj(taskCompletionSource)
        (recaptchaClient.service as zzf).zzc(
            executeResultCallback,
            zza,
        )
    }
}
