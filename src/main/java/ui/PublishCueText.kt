/*
 * Gives a listener the cue text of the event, which must be a CueTextEvent, or the cast fails.
 */
package ui

internal class PublishCueText(
    private val event: PlayerEvent
) : (PlayerEventListener)->Unit by {
    val event = event as PlayerEvent.CueTextEvent
    it.onCueText(event.text)
}
