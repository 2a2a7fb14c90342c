/*
 * Abstract LayoutItem subtype for the child entries that a GroupItem keeps in its items list.
 */
package app.listener

abstract class GroupItemBase : LayoutItem()
