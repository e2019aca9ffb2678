/*
 * Models the rows of the terms agreement list as a sealed hierarchy, so a when over
 * WAAgreementTerm must cover all three subtypes. Each subtype feeds its own key into the shared
 * id: WATerm and WAGroupTerm pass documentId, while WAGroupTermsTitle passes groupId.
 * WAGroupTermsTitle and WAGroupTerm both carry a groupId field, and WAGroupTerm adds link data,
 * visibility, sub-term placement and the selectWithList and unselectWithList id lists. WAGroupTerm
 * is a plain class whose componentN, copy, equals, hashCode and toString are written out by hand
 * over the same twelve constructor fields, in the same order, so it behaves like the two data
 * classes beside it.
 */
package co.evlera.account.ui.scene.main.termsagreement

import co.evlera.account.defines.TermsUrlType

/**
 * Represents a single agreement term in the terms agreement UI.
 *
 * The model captures both user-visible display data and business rules such as
 * required state, grouping, selection side effects, visibility, and hierarchical
 * relationships between terms.
 */
sealed class WAAgreementTerm(
    open val id: String,
    open val isChecked: Boolean,
    open val title: String,
    open val isRequired: Boolean = true,
) {
    /**
     * Represents a standard individual term in the UI list.
     * This model holds the core content and business data required to display
     * a specific agreement item (Title/Detail) and manage its lifecycle (Checked/Documents).
     */
    data class WATerm(
        override val isChecked: Boolean = false,
        override val title: String,
        override val isRequired: Boolean = true,
        val documentId: String = "",
        val summaries: List<String> = emptyList(),
    ) : WAAgreementTerm(
            id = documentId,
            isChecked = isChecked,
            title = title,
            isRequired = isRequired,
        )

    /**
     * A folder-style term header that owns a group of related terms.
     */
    data class WAGroupTermsTitle(
        val groupId: String = "",
        override val isChecked: Boolean = false,
        override val title: String,
        override val isRequired: Boolean = true,
        val isExpanded: Boolean,
    ) : WAAgreementTerm(
            id = groupId,
            isChecked = isChecked,
            title = title,
            isRequired = isRequired,
        )

    /**
     * A term that belongs to a group; it can be hidden and can be shown as a sub term.
     */
    class WAGroupTerm(
        override val isChecked: Boolean = false,
        override val title: String,
        override val isRequired: Boolean = true,
        val documentId: String = "",
        val url: String = "",
        val urlType: TermsUrlType = TermsUrlType.NONE,
        val summaries: List<String> = emptyList(),
        val groupId: String = "",
        val selectWithList: List<String> = emptyList(),
        val unselectWithList: List<String> = emptyList(),
        val isVisible: Boolean = true,
        val isSubTerm: Boolean = false,
    ) : WAAgreementTerm(
            id = documentId,
            isChecked = isChecked,
            title = title,
            isRequired = isRequired,
        ) {
        // Components follow constructor order, so val (checked, title) = term destructures exactly
        // as it would on a data class. A new constructor field needs its own componentN appended
        // here to be reachable by destructuring.
        operator fun component1(): Boolean = isChecked

        operator fun component2(): String = title

        operator fun component3(): Boolean = isRequired

        operator fun component4(): String = documentId

        operator fun component5(): String = url

        operator fun component6(): TermsUrlType = urlType

        operator fun component7(): List<String> = summaries

        operator fun component8(): String = groupId

        operator fun component9(): List<String> = selectWithList

        operator fun component10(): List<String> = unselectWithList

        operator fun component11(): Boolean = isVisible

        operator fun component12(): Boolean = isSubTerm

        // Every parameter defaults to the current value, so term.copy(isVisible = false) returns a
        // new instance that differs only in visibility and leaves this one unchanged. Nothing here
        // is generated, so a field added to the constructor must also be added here. Otherwise
        // copies silently fall back to the constructor default for that field.
        fun copy(
            isChecked: Boolean = this.isChecked,
            title: String = this.title,
            isRequired: Boolean = this.isRequired,
            documentId: String = this.documentId,
            url: String = this.url,
            urlType: TermsUrlType = this.urlType,
            summaries: List<String> = this.summaries,
            groupId: String = this.groupId,
            selectWithList: List<String> = this.selectWithList,
            unselectWithList: List<String> = this.unselectWithList,
            isVisible: Boolean = this.isVisible,
            isSubTerm: Boolean = this.isSubTerm,
        ): WAGroupTerm =
            WAGroupTerm(
                isChecked = isChecked,
                title = title,
                isRequired = isRequired,
                documentId = documentId,
                url = url,
                urlType = urlType,
                summaries = summaries,
                groupId = groupId,
                selectWithList = selectWithList,
                unselectWithList = unselectWithList,
                isVisible = isVisible,
                isSubTerm = isSubTerm,
            )

        // Folds the twelve field hashes in constructor order with the multiplier 31. It starts
        // from isChecked's hash, then for each next field computes result = result * 31 +
        // fieldHash. If isChecked hashes to a and title to b, the second step gives 31a + b, and
        // Int overflow simply wraps. It covers exactly the fields equals compares, which keeps
        // equal objects at equal hashes. The inherited id needs no separate term because it is
        // documentId.
        override fun hashCode(): Int {
            var result = isChecked.hashCode()
            result = result * 31 + title.hashCode()
            result = result * 31 + isRequired.hashCode()
            result = result * 31 + documentId.hashCode()
            result = result * 31 + url.hashCode()
            result = result * 31 + urlType.hashCode()
            result = result * 31 + summaries.hashCode()
            result = result * 31 + groupId.hashCode()
            result = result * 31 + selectWithList.hashCode()
            result = result * 31 + unselectWithList.hashCode()
            result = result * 31 + isVisible.hashCode()
            result = result * 31 + isSubTerm.hashCode()
            return result
        }

        // Equality is by value across all twelve fields. The !is check means a WATerm or
        // WAGroupTermsTitle is never equal to a WAGroupTerm, even with a matching id and title.
        // Lists compare element by element in order, so the same ids in a different order make two
        // terms unequal.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WAGroupTerm) return false

            if (isChecked != other.isChecked) return false
            if (title != other.title) return false
            if (isRequired != other.isRequired) return false
            if (documentId != other.documentId) return false
            if (url != other.url) return false
            if (urlType != other.urlType) return false
            if (summaries != other.summaries) return false
            if (groupId != other.groupId) return false
            if (selectWithList != other.selectWithList) return false
            if (unselectWithList != other.unselectWithList) return false
            if (isVisible != other.isVisible) return false
            if (isSubTerm != other.isSubTerm) return false

            return true
        }

        // Prints every field by name in constructor order, in the same shape a data class would.
        override fun toString(): String =
            "WAGroupTerm(" +
                "isChecked=$isChecked, " +
                "title=$title, " +
                "isRequired=$isRequired, " +
                "documentId=$documentId, " +
                "url=$url, " +
                "urlType=$urlType, " +
                "summaries=$summaries, " +
                "groupId=$groupId, " +
                "selectWithList=$selectWithList, " +
                "unselectWithList=$unselectWithList, " +
                "isVisible=$isVisible, " +
                "isSubTerm=$isSubTerm" +
                ")"
    }
}
