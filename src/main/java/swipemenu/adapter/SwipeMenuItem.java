/*
 * Empty item type stored in SwipeMenu.menuItems; it has no fields.
 */
package swipemenu.adapter;

public class SwipeMenuItem {
}
