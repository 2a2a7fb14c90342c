/*
 * Shows a list of BottomSheetDialog.Item rows in a RecyclerView, each inflated from
 * item_rtc_bottom_sheet. An ItemViewHolder binds each row, setting its text and picking a click
 * handler from the item's fields. setData copies the given list into the adapter's own list
 * without notifying observers, so it is called before the adapter is attached, as
 * BottomSheetDialog does.
 */
package ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ui.click.ItemClickAdapterListener;
import ui.click.ItemClickListener;

import wind.deposit.R;

public class BottomSheetAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<BottomSheetDialog.Item> mData;
    public OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);

        void onItemClick(int position, BottomSheetDialog.Item item);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        // Owning adapter, reached by the click listeners
        public final BottomSheetAdapter adapter = BottomSheetAdapter.this;
        /**
         * Taken once from the inflated layout, so a row recycled from a title can get its normal
         * colors back.
         */
        private final ColorStateList defaultTextColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.itemName = itemView.findViewById(R.id.item_name);
            this.defaultTextColors = this.itemName.getTextColors();
        }

        public void setData(BottomSheetDialog.Item item) {
            this.itemName.setText(item.showTxt);
            // Reset first because holders are reused; a normal item bound into a former title row
            // would otherwise keep the title color.
            this.itemName.setTextColor(this.defaultTextColors);
            if (item.isTitle) {
                this.itemName.setTextColor(-5855578);
                // Titles get no click handling; a later non-title bind sets a listener again,
                // which makes the view clickable.
                this.itemName.setOnClickListener(null);
                this.itemName.setClickable(false);
            } else if (item.onClickListener != null) {
                this.itemName.setOnClickListener(new ItemClickListener(this, item));
            } else {
                this.itemName.setOnClickListener(new ItemClickAdapterListener(this, item));
            }
        }
    }

    public BottomSheetAdapter(Context context) {
        this.mContext = context;
        this.mData = new ArrayList();
    }

    @Override
    public int getItemCount() {
        return this.mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BottomSheetAdapter.ItemViewHolder) holder).setData(this.mData.get(position));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_rtc_bottom_sheet, parent, false);
        return new BottomSheetAdapter.ItemViewHolder(view);
    }

    public void setData(List<BottomSheetDialog.Item> list) {
        // A null list leaves the adapter empty.
        this.mData.clear();
        if (list != null) {
            this.mData.addAll(list);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
