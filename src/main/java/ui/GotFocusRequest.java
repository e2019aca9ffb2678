/*
 * Focus condition that completes once the reported priority range's minimum reaches targetId.
 * Unlike FocusRequest, it registers with PlayerFocus.COMPANION only in onStart, and only when the
 * current priority does not already match.
 */
package ui;

import yo.l_2;
import yo.m_2;

public final class GotFocusRequest extends FocusConditionBase implements PlayerFocus.Observer {

    public int targetId;

    public GotFocusRequest(@m_2 Integer targetId) {
        // Integer.MAX_VALUE marks "no target yet"; onStart then replaces it with the priority it
        // receives.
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
        // Only the minimum is compared; for example targetId 4 completes on range (4, 9) but not
        // on (2, 4).
        if (min == this.targetId) {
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
        // An explicit target of Integer.MAX_VALUE also counts as unset, because it is
        // indistinguishable from a null argument.
        if (this.targetId == Integer.MAX_VALUE) {
            this.targetId = priority;
        }
        // If the global priority already equals the target, the request completes at once without
        // registering. For example, a null target with onStart(5) while COMPANION reports 5
        // completes immediately.
        if (this.targetId == PlayerFocus.COMPANION.getPriority()) {
            complete();
        } else {
            PlayerFocus.COMPANION.register(this);
        }
    }

    @Override
    @l_2
    public String toString() {
        return "gotFocus=" + PriorityFormat.describePriority(this.targetId);
    }
}
