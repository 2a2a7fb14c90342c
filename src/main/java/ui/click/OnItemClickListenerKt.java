/*
 * Default click helpers: the three-argument overload calls the listener's position-only
 * onItemClick, while the two-argument one does nothing.
 */
package ui.click;

import ui.BottomSheetAdapter;
import ui.BottomSheetDialog;

public final class OnItemClickListenerKt {
    public static void defaultOnItemClick(BottomSheetAdapter.OnItemClickListener onItemClickListener, int position, BottomSheetDialog.Item item) {
        onItemClickListener.onItemClick(position);
    }

    public static void defaultOnItemClick(BottomSheetAdapter.OnItemClickListener onItemClickListener, int position) {
    }
}
