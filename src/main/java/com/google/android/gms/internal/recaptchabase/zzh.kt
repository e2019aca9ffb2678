/*
 * Runs an InitRequest as a remote call: accept casts the client's service to zzf and calls its zzd
 * with the request and a zzk callback bound to the task.
 */
package com.google.android.gms.internal.recaptchabase

import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.recaptchabase.InitRequest
import com.google.android.gms.tasks.TaskCompletionSource

class zzh(
    @JvmField val zza: InitRequest,
) : RemoteCall<zzm, TaskCompletionSource<Any>> {
    override fun accept(
        recaptchaClient: zzm,
        taskCompletionSource: TaskCompletionSource<Any>,
    ) {
        // Read but not used.
        var value: Int = zzl.zza
        // zzk passes only init replies on to this task; it ignores execute replies.
        val initResultCallback = zzk(taskCompletionSource)
        (recaptchaClient.service as zzf).zzd(
            initResultCallback,
            zza,
        )
    }
}
