/*
 * Callback that BaseViewHolder's listeners call with the clicked view and its adapter position.
 */
package app.login.country.adapter.base;

import android.view.View;

public interface ItemClickCallback {
    void onItemClick(View view, int pos);

    void onItemLongClick(View view, int pos);

}
