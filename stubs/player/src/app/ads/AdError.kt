// STAND-IN for the player SDK's ad module (not in the tree): an ad error as the player reports it
// (the copy's analytics action only hands it on).
package app.ads

class AdError
