/*
 * Hands a BaseSourceListener and a predicate, by default its hasUrl, to GetNoticeUrlUseCase;
 * onInit and onRelease reach the listener directly, since hasUrl is false until onInit sets
 * source.
 */
package app.analytics2

/**
 * Api 정보가 존재하는지 검사하는 Conditional ProxyListener
 */
internal class FilteredEventListener(
        private val base: BaseSourceListener,
        predicate: ((EventSnippet) -> Boolean)? = { base.hasUrl() }
) : GetNoticeUrlUseCase(base, predicate) {
    override fun onInit(eventSnippet: EventSnippet) {
        base.onInit(eventSnippet)
    }

    override fun onRelease(eventSnippet: EventSnippet) {
        base.onRelease(eventSnippet)
    }
}
