/*
 * Folds a stream of page events into one deque of pages, before and after placeholder counts, and
 * the latest combined load states. accept flags that an event arrived and routes each event
 * subtype to insert, drop, loadStateUpdate or reset, which all change this shared state. snapshot
 * reads that state back as a single event, so a consumer can replay it. snapshot returns an empty
 * list until accept has been called.
 */
package G4

import l.n0_2

/**
 * Combines a set of accepted page events into a flattened list of page events. This can be used to
 * store the contents of a pager and provide the events needed to replay its current state.
 */
@n0_2
internal class FlattenedPageEventStorage<T : Any> {

    /**
     * Both counts are replaced by each insert, drop or reset, never added to.
     */
    private var placeholdersBefore = 0
    private var placeholdersAfter = 0
    private var combinedLoadStates: O_2? = null

    /**
     * Pages are kept front to back: prepends go to the head and appends go to the tail.
     */
    private val pages = ArrayDeque<P0_2<T>>()

    private val throwableUtils = U_2()
    /**
     * Separates "no event yet" from "no pages", so snapshot can return nothing instead of a
     * load-state event.
     */
    private var hasPageEvents = false

    fun accept(event: V_2<T>) {
        hasPageEvents = true
        when (event) {
            is V_2.b_2 -> insert(event)
            is V_2.a_2 -> drop(event)
            is V_2.c_2 -> loadStateUpdate(event)
            is V_2.d_2 -> reset(event)
        }
    }

    fun snapshot(): List<V_2<T>> {
        if (!hasPageEvents) return emptyList()

        val pageEvents = mutableListOf<V_2<T>>()
        val sourceCombinedLoadStates = throwableUtils.j()

        // The else branch is hit when only load-state events arrived, when drops removed every
        // page, or when inserts carried no pages.
        if (pages.isNotEmpty()) {
            pageEvents.add(
                V_2.b_2.g.e(
                    pages.toList(),
                    placeholdersBefore,
                    placeholdersAfter,
                    sourceCombinedLoadStates,
                    combinedLoadStates,
                )
            )
        } else {
            pageEvents.add(
                V_2.c_2(
                    sourceCombinedLoadStates,
                    combinedLoadStates,
                )
            )
        }

        return pageEvents
    }

    /**
     * REFRESH replaces every page and both counts. APPEND and PREPEND change only their own end
     * and that end's count.
     */
    private fun insert(insert: V_2.b_2<T>) {
        throwableUtils.e(insert.u())
        combinedLoadStates = insert.q()

        when (insert.p()) {
            P_2.REFRESH -> {
                pages.clear()
                placeholdersAfter = insert.s()
                placeholdersBefore = insert.t()
                pages.addAll(insert.r())
            }

            P_2.APPEND -> {
                placeholdersAfter = insert.s()
                pages.addAll(insert.r())
            }

            P_2.PREPEND -> {
                placeholdersBefore = insert.t()
                // Prepended pages are added front-first in reverse so their order is kept.
                (insert.r().size - 1 downTo 0).forEach { pages.addFirst(insert.r()[it]) }
            }
        }
    }

    private fun loadStateUpdate(
        update: V_2.c_2<T>
    ) {
        throwableUtils.e(update.l())
        combinedLoadStates = update.k()
    }

    /**
     * p() pages are removed from the dropped end, and q() becomes that end's count. For example,
     * with three pages, a PREPEND drop with p()=2 leaves only the last page. If p() is larger than
     * the deque's size, ArrayDeque throws NoSuchElementException.
     */
    private fun drop(drop: V_2.a_2<T>) {
        throwableUtils.f(drop.m(), N_2.c_2.b.b())
        when (drop.m()) {
            P_2.PREPEND -> {
                placeholdersBefore = drop.q()
                repeat(drop.p()) { pages.removeFirst() }
            }
            P_2.APPEND -> {
                placeholdersAfter = drop.q()
                repeat(drop.p()) { pages.removeLast() }
            }
            else -> {
                throw IllegalArgumentException("Page drop type must be prepend or append")
            }
        }
    }

    /**
     * Clears all pages and both counts, then keeps one page built from index 0 and reset.l(). A
     * null n() or m() leaves the earlier load states in place.
     */
    private fun reset(reset: V_2.d_2<T>) {
        reset.n()?.let { throwableUtils.e(it) }
        reset.m()?.let { combinedLoadStates = it }
        pages.clear()
        placeholdersAfter = 0
        placeholdersBefore = 0
        pages.add(P0_2(0, reset.l()))
    }
}
