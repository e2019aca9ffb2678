/*
 * Holds a titled section and its albums; equality compares the whole album list element by
 * element.
 */
package app.model

data class Section(val sectionId: Int,
                   val title: String,
                   val position: Int,
                   val albums: List<Album>) {

    override fun toString(): String {
        return "Section(sectionId=$sectionId, title=$title, position=$position, albums=$albums)"
    }
}
