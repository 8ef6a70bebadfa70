/*
 * Defines the sealed set of list rows (a titled description, plain text and a header), each
 * carrying a string id that defaults to a fresh random UUID. Each subclass keeps its own id and
 * overrides getId. Its equals and hashCode compare that id along with the content, so two rows
 * built with the same text but default ids are never equal.
 */
package consent.ui.items

import java.util.UUID

/**
 * Base class for items that can be used in list views
 */
sealed class ListItem {
    class TitleDescriptionItem(val title: String,
                               val description: String,
                               private var id: String = UUID.randomUUID()
                                   .toString()) : ListItem() {
        override fun getId(): String {
            return id
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TitleDescriptionItem) return false

            if (title != other.title) return false
            if (description != other.description) return false
            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            // Uses the 31-multiplier combination over the same three fields that equals checks, so
            // equal items get equal hashes.
            result = 31 * result + description.hashCode()
            result = 31 * result + id.hashCode()
            return result
        }

        override fun toString(): String {
            return "TitleDescriptionItem(title=$title, description=$description, id=${getId()})"
        }


    }

    class TextItem(val text: String,
                   private var id: String = UUID.randomUUID()
                       .toString()) : ListItem() {
        override fun getId(): String {
            return id
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextItem) return false

            if (text != other.text) return false
            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + id.hashCode()
            return result
        }

        override fun toString(): String {
            return "TextItem(text=$text, id=${getId()})"
        }

    }

    class HeaderItem(private var id: String = UUID.randomUUID()
                                          .toString()) : ListItem() {
        override fun getId(): String {
            return id
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HeaderItem) return false

            if (id != other.id) return false

            return true
        }

        override fun hashCode(): Int {
            // The hash depends only on the id, since a header carries no other content.
            return id.hashCode()
        }

        override fun toString(): String {
            return "HeaderItem(id=${getId()})"
        }
    }

    companion object {
        val TITLE_TYPE = -3
        val TEXT_TYPE = -2
        val HEADER_TYPE = -1
    }

    /**
     * Base-level id: every subclass shown overrides getId with its own field, so none of them
     * returns this value.
     */
    private var id: String = UUID.randomUUID().toString()

    open fun getId(): String {
        return id
    }
}
