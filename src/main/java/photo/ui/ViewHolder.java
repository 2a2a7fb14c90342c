/*
 * Caches child views for one inflated list row so repeated binding avoids fresh tree searches.
 * obtain returns the holder stored in a recycled row's tag, or inflates the given layout and tags
 * the new row with a new holder. findView then looks up each id once and keeps the result in the
 * holder's SparseArray.
 */
package photo.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

public class ViewHolder {
    public final SparseArray<View> views;
    public View itemView;

    public ViewHolder(Context context, ViewGroup parent, int layoutRes, int position) {
        views = new SparseArray<>();
        // Inflating with attachToRoot false uses the parent's layout params but leaves adding the
        // row to the list itself.
        itemView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        itemView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutRes, int position) {
        // Reuse trusts that a recycled view's tag is a ViewHolder for the same layout; the adapter
        // keeps this true by giving each layout its own view type.
        if (convertView == null || convertView.getTag() == null) {
            return new ViewHolder(context, parent, layoutRes, position);
        } else {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            Objects.requireNonNull(holder);
            return holder;
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            // A missing id is stored as null, so a later call finds nothing in the cache and
            // searches the row again.
            views.put(viewId, view);
        }
        return (T) view;
    }

}
