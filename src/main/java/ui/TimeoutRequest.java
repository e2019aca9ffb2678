/*
 * Focus condition that completes after timeoutMillis by posting itself to a main-looper Handler.
 * Cancelling removes the pending post so completion never fires.
 */
package ui;

import android.os.Handler;
import android.os.Looper;

import yo.l_2;

/**
 * Completes after a fixed timeout.
 */
public final class TimeoutRequest extends FocusConditionBase implements Runnable {

    public final long timeoutMillis;
    @l_2
    public final Handler handler;

    public TimeoutRequest(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
        // Because the handler is bound to the main looper, run and the delayed complete call
        // execute on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onStart(int priority) {
        // A timeout of zero or less completes synchronously inside onStart and posts nothing.
        if (timeoutMillis <= 0) {
            complete();
        } else {
            handler.postDelayed(this, timeoutMillis);
        }
    }

    @Override
    public void run() {
        complete();
    }

    @Override
    public void cancel() {
        // Cancelling only removes a pending post; if run has already completed the request,
        // nothing is undone.
        handler.removeCallbacks(this);
    }

    @Override
    @l_2
    public String toString() {
        return "timeout=" + timeoutMillis;
    }
}
