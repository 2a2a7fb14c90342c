/*
 * Lets the list's owner fill each new SwipeMenu with items.
 */
package swipemenu.adapter;

public interface MenuCreator {

	public void create(SwipeMenu menu);

}
