/*
 * Focus condition that registers with PlayerFocus.COMPANION as soon as it is built and completes
 * on a matching priority change. Completing or cancelling unregisters it, and the state and range
 * callbacks pass straight to ObserverDefaults.
 */
package ui;

import yo.l_2;
import yo.m_2;

public final class FocusRequest extends FocusConditionBase implements PlayerFocus.Observer {

    @m_2
    public final Integer focusId;

    public FocusRequest(@m_2 Integer focusId) {
        this.focusId = focusId;
        // Registration happens in the constructor, so priority changes are observed from creation,
        // before any start call.
        PlayerFocus.COMPANION.register(this);
    }

    @Override
    public void onPriorityChanged(int priority) {
        // A request without a focus id completes on any priority
        if (this.focusId != null && this.focusId.intValue() != priority) {
            // A non-null focusId that differs from the reported priority leaves the request
            // pending; for example focusId 3 ignores priority 5 and completes on priority 3.
            return;
        }
        complete();
    }

    @Override
    public void onStateChanged(int state) {
        PlayerFocus.Observer.ObserverDefaults.onStateChanged(this, state);
    }

    @Override
    public void onPriorityRangeChanged(int min, int max) {
        PlayerFocus.Observer.ObserverDefaults.onPriorityRangeChanged(this, min, max);
    }

    @Override
    public void onComplete() {
        // Unregistering on completion stops further callbacks.
        PlayerFocus.COMPANION.unregister(this);
    }

    @Override
    public void cancel() {
        // Cancelling also unregisters, so a cancelled request never completes later.
        PlayerFocus.COMPANION.unregister(this);
    }

    @Override
    @l_2
    public String toString() {
        String desc;
        StringBuilder sb = new StringBuilder();
        sb.append("requestFocus=");
        Integer num = this.focusId;
        if (num != null) {
            desc = PriorityFormat.describePriority(num);
        } else {
            desc = null;
        }
        // A null focusId prints as "any"; otherwise the text comes from PriorityFormat, for
        // example "requestFocus=MIN_PRIORITY".
        sb.append(desc != null ? desc : "any");
        return sb.toString();
    }
}
