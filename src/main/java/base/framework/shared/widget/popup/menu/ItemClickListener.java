package base.framework.shared.widget.popup.menu;

import wind.deposit.bussiness.assets.view.popupmenu.PopupMenuView;

/**
 * A tapped entry becomes the only selected one, the popup closes and the menu's listener gets the
 * position.
 */
public class ItemClickListener {
    public final PopupMenuView menuView;

    public ItemClickListener(PopupMenuView menuView) {
        this.menuView = menuView;
    }

    public void onItemClick(int position) {
        for (int i = 0; i < menuView.items.size(); i++) {
            menuView.items.get(i).selected = i == position;
        }
        if (menuView.popupWindow != null) {
            menuView.popupWindow.dismiss();
        }
        PopupMenuView.OnMenuListener listener = PopupMenuView.getMenuListener(menuView);
        if (listener != null) {
            listener.onMenuItemClick(position);
        }
    }
}
