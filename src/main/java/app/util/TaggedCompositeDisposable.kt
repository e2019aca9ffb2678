/*
 * Wraps a CompositeDisposable and adds a map from tags to disposables, so a disposable can be
 * replaced or removed by its tag. Every disposable, tagged or not, is held in the composite, and
 * the map only indexes into it. Removal by tag goes through remove or delete. Those drop the map
 * entries only after the composite has accepted the removal. clear and dispose both empty the map,
 * but only clear leaves the container usable.
 */
package app.util

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.DisposableContainer

/**
 * 有tag功能的CompositeDisposable
 */
class TaggedCompositeDisposable : Disposable, DisposableContainer  {

    private val disposables = CompositeDisposable()
    /**
     * Several tags may point at the same disposable; removeFromTags drops all of them together.
     */
    private val taggedDisposables = HashMap<Any, Disposable>()

    val size: Int
        get() = disposables.size()

    override fun isDisposed(): Boolean {
        return disposables.isDisposed()
    }

    override fun add(disposable: Disposable?): Boolean {
        disposable ?: return false

        return addToComposite(disposable)
    }

    /**
     * delete takes the disposable out without disposing it, unlike remove.
     */
    override fun delete(disposable: Disposable?): Boolean {
        disposable ?: return false

        // If the composite did not hold the disposable, its tags are kept and false is returned.
        return if (deleteFromComposite(disposable)) {
            removeFromTags(disposable)
            true
        } else {
            false
        }
    }

    override fun remove(disposable: Disposable?): Boolean {
        disposable ?: return false

        return if (removeFromComposite(disposable)) {
            removeFromTags(disposable)
            true
        } else {
            false
        }
    }

    /**
     * A disposable already under this tag is taken out with deleteTagged, which does not dispose
     * it, before the new one is stored.
     */
    fun addTagged(tag: Any, d: Disposable): Boolean {
        if (taggedDisposables[tag] != null) {
            deleteTagged(tag)
        }
        taggedDisposables[tag] = d
        return addToComposite(d)
    }

    fun removeTagged(tag: Any): Boolean {
        return taggedDisposables[tag]?.let {
            remove(it)
        } ?: false
    }

    fun deleteTagged(tag: Any): Boolean {
        return taggedDisposables[tag]?.let {
            delete(it)
        } ?: false
    }

    /**
     * Returns true if at least one was accepted; for example, nulls or rejections for two of three
     * still give true.
     */
    fun addAll(vararg disposables: Disposable): Boolean {
        var isAdded = false
        disposables.forEach { disposable ->
            if (add(disposable)) {
                isAdded = true
            }
        }

        return isAdded
    }

    private fun addToComposite(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    /**
     * Disposes everything held but keeps the composite open for new additions.
     */
    fun clear() {
        taggedDisposables.clear()

        disposables.clear()
    }

    override fun dispose() {
        taggedDisposables.clear()

        disposables.dispose()
    }

    private fun removeFromComposite(disposable: Disposable): Boolean {
        return disposables.remove(disposable)
    }

    private fun deleteFromComposite(disposable: Disposable): Boolean {
        return disposables.delete(disposable)
    }

    // Drops every tag that points at the given disposable
    private fun removeFromTags(disposable: Disposable) {
        // Matching keys are gathered first and removed afterward, so the map is never changed
        // while it is being iterated.
        LinkedHashMap<Any, Disposable>().let { taggedDisposalbes ->
            for ((key, value) in taggedDisposables.entries) {
                if (value == disposable) {
                    taggedDisposalbes[key] = value
                }
            }

            for ((key, _) in taggedDisposalbes.entries) {
                taggedDisposables.remove(key)
            }
        }
    }
}
