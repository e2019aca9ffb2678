package app.viewmodel

/** Asked for a chat channel the user has not joined: the channel is joined first, then opened. */
class NotJoinedChannelException : Exception()
