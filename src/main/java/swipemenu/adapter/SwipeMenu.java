/*
 * Holds a context and a mutable list of menu items that a MenuCreator fills.
 */
package swipemenu.adapter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

	public Context context;
	public List<SwipeMenuItem> menuItems;

	public SwipeMenu(Context context) {
		this.context = context;
		menuItems = new ArrayList<SwipeMenuItem>();
	}


}
