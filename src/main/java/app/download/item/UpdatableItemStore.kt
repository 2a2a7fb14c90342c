/*
 * Groups a mutable list of items with a string-keyed map of extras.
 */
package app.download.item

class UpdatableItemStore {
    val items = arrayListOf<UpdatableItem>()
    val extras = hashMapOf<String, Any>()

}
