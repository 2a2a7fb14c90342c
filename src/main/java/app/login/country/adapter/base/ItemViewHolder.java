/*
 * Concrete holder that adds nothing to BaseViewHolder, so that class can be instantiated directly.
 */
package app.login.country.adapter.base;

import android.view.View;

public class ItemViewHolder<DataType> extends BaseViewHolder<DataType> {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }

}
