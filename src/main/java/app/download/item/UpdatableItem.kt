/*
 * Holds a product code and a mutable message. Equality and hashing use only prodCode, so items
 * that differ only in message count as duplicates in sets and maps.
 */
package app.download.item

class UpdatableItem(val prodCode: String) {
    var message = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UpdatableItem) return false

        if (prodCode != other.prodCode) return false

        return true
    }

    override fun hashCode(): Int {
        return prodCode.hashCode()
    }

    override fun toString(): String {
        return "UpdatableItem(prodCode=$prodCode)"
    }


}
