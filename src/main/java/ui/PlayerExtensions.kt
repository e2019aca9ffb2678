/*
 * Declares an extended playable player interface with its own factory type.
 */
package ui

interface PlayerExtensions : PlayablePlayer {
    interface ExtendedPlayerFactory : Player.PlayerFactory
}
