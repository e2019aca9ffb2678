/*
 * Unchecked exception giving free storage and the required minimum, both as percentages.
 */
package download

class NotEnoughSpaceException(freeSpace:Int, minSpace:Int)
    : RuntimeException("Not enough space. free space: ${freeSpace}%, min: ${minSpace}%") {
    companion object {
        const val serialVersionUID = -7034807190645766931L
    }
}
