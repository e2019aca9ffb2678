package app.media

/** The type `LiveSlidingWindowSnapshot` implements; it asks nothing of its implementers. */
interface AudioTrack
