/*
 * Focus condition that waits for the global priority to move away from targetId. It completes at
 * once when it starts with the priority already elsewhere; otherwise it registers with
 * PlayerFocus.COMPANION and unregisters on completion or cancel.
 */
package ui;

import yo.l_2;
import yo.m_2;

/**
 * Condition that completes once the reported range leaves targetId: its maximum (the previous
 * priority) equals targetId and its minimum (the new priority) differs.
 */
public final class LostFocusRequest extends FocusConditionBase implements PlayerFocus.Observer {

    public int targetId;

    public LostFocusRequest(@m_2 Integer targetId) {
        // A null argument stores Integer.MAX_VALUE, which onStart reads as "use the starting
        // priority".
        this.targetId = targetId != null ? targetId : Integer.MAX_VALUE;
    }

    @Override
    public void onPriorityChanged(int priority) {
        PlayerFocus.Observer.ObserverDefaults.onPriorityChanged(this, priority);
    }

    @Override
    public void onStateChanged(int state) {
        PlayerFocus.Observer.ObserverDefaults.onStateChanged(this, state);
    }

    @Override
    public void onPriorityRangeChanged(int min, int max) {
        // Example: with targetId 3, range (7, 3) completes, while range (3, 3) or (7, 5) does not.
        if (max == this.targetId && min != this.targetId) {
            complete();
        }
    }

    @Override
    public void onComplete() {
        PlayerFocus.COMPANION.unregister(this);
    }

    @Override
    public void cancel() {
        PlayerFocus.COMPANION.unregister(this);
    }

    @Override
    public void onStart(int priority) {
        if (this.targetId == Integer.MAX_VALUE) {
            this.targetId = priority;
        }
        // For example, targetId 3 while COMPANION reports 6 means focus is already lost, so the
        // request completes without registering; if COMPANION reports 3, it registers and waits
        // for a range change.
        if (this.targetId != PlayerFocus.COMPANION.getPriority()) {
            complete();
        } else {
            PlayerFocus.COMPANION.register(this);
        }
    }

    @Override
    @l_2
    public String toString() {
        return "lostFocus=" + PriorityFormat.describePriority(this.targetId);
    }
}
