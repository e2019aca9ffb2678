/*
 * Tracks every activity it is told about and folds their states into one app-wide lifecycle state.
 * Each callback finds or adds an ActivityEntry, sets its state and calls updateState. That method
 * first emits the entry on eventSubject, then recounts all entries and pushes the new overall
 * state to stateSubject only if it changed. Because entries are found by their weak references,
 * callbacks for an activity whose created callback was never seen are ignored.
 */
package app.media

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.logging.nelo2.Logger
import app.media.LifecycleEvent.CREATED
import app.media.LifecycleEvent.DESTROYED
import app.media.LifecycleEvent.STARTED
import app.media.LifecycleEvent.STOPPED
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import java.lang.ref.WeakReference

object LifecycleObserver : Application.ActivityLifecycleCallbacks {
    private const val TAG: String = "LifecycleObserver"

    /**
     * Entries are removed only by onActivityDestroyed.
     */
    private val records: ArrayList<ActivityEntry> = ArrayList()
    val stateSubject: BehaviorSubject<LifecycleEvent> =
        BehaviorSubject.createDefault(DESTROYED)

    /**
     * Emits the entry on each update before the overall state is recomputed, even when that state
     * does not change.
     */
    val eventSubject = PublishSubject.create<ActivityEntry>()

    class ActivityEntry(activity: Activity) {
        val activityRef: WeakReference<Activity> = WeakReference<Activity>(activity)

        var state: LifecycleEvent = CREATED
    }

    /**
     * Compares each referent by equality; an entry whose activity was collected returns null and
     * never matches.
     */
    private fun findRecord(activity: Activity?): ActivityEntry? {
        return activity?.let { act -> records.firstOrNull { it.activityRef.get() == act } }
    }

    fun findRecordByClass(clazz: Class<*>): ActivityEntry? {
        return records.firstOrNull { clazz.isInstance(it.activityRef.get()) }
    }

    /**
     * Gives DESTROYED when no live instance of the class is tracked, because isInstance is false
     * for a collected reference.
     */
    fun getStateFor(clazz: Class<*>): LifecycleEvent = findRecordByClass(clazz)?.state ?: DESTROYED

    fun getCurrentState(): LifecycleEvent = stateSubject.value ?: DESTROYED

    /**
     * Skips the value a BehaviorSubject replays on subscribe, so subscribers see only later
     * changes.
     */
    fun getStateChanges(): Observable<LifecycleEvent> = stateSubject.skip(1)


    // The overall state is the most active state among the tracked activities.
    private fun updateState(
        entry: ActivityEntry,
        isChangingConfiguration: Boolean,
    ) {
        eventSubject.onNext(entry)
        var startedNr = 0
        var createdNr = 0
        var stoppedNr = 0
        for (record in records) {
            when (record.state) {
                LifecycleEvent.STARTED -> startedNr++
                LifecycleEvent.CREATED -> createdNr++
                LifecycleEvent.STOPPED -> stoppedNr++

                else -> {}
            }
        }
        // The first matching branch wins, so one STARTED and one STOPPED entry give STARTED. Only
        // DESTROYED entries can reach the else branch.
        val state = when {
            records.isEmpty() -> DESTROYED
            startedNr > 0 -> LifecycleEvent.STARTED
            createdNr > 0 -> LifecycleEvent.CREATED
            stoppedNr > 0 -> LifecycleEvent.STOPPED
            else -> DESTROYED
        }
        // Runs on every update, whether or not the overall state changed.
        state.notifyChanged(isChangingConfiguration)
        if (state != stateSubject.value) {
            Logger.i(TAG, "lifecycle=$state")
            stateSubject.onNext(state)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.d(
            TAG,
            "onActivityCreated : ${activity.localClassName} ${activity.isChangingConfigurations}",
        )
        val record = ActivityEntry(activity)
        record.state = CREATED
        records.add(record)

        updateState(record, activity.isChangingConfigurations)
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.d(
            TAG, "onActivityDestroyed : ${activity.localClassName} ${activity.isChangingConfigurations}"
        )
        val record = findRecord(activity)
        if (record != null) {
            record.state = DESTROYED
            // The state is recomputed while the entry is still in the list; if it was the only
            // one, the counts are all zero and the else branch gives DESTROYED.
            updateState(record, activity.isChangingConfigurations)
            // Removes by identity, so only this entry goes.
            records.removeAll { it === record }
        }
        disposeTag("All activities are destroyed.")
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.d(
            TAG,
            "onActivityPaused : ${activity.localClassName} ${activity.isChangingConfigurations}"
        )
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.d(
            TAG,
            "onActivityResumed : ${activity.localClassName} ${activity.isChangingConfigurations}"
        )
    }

    /**
     * Saved state plays no part in tracking.
     */
    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle,
    ) {
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.d(
            TAG,
            "onActivityStarted : ${activity.localClassName} ${activity.isChangingConfigurations}"
        )
        val record = findRecord(activity)
        if (record != null) {
            record.state = STARTED
            updateState(record, activity.isChangingConfigurations)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.d(
            TAG, "onActivityStopped : ${activity.localClassName} ${activity.isChangingConfigurations}"
        )
        val record = findRecord(activity)
        if (record != null) {
            record.state = STOPPED
            updateState(record, activity.isChangingConfigurations)
        }
    }
}
