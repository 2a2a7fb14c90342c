/*
 * Shows a Material bottom sheet listing Items above a cancel button. Callers configure it with the
 * chained setters before show. onCreateView then inflates dialog_bottom_sheet, and initView builds
 * a fresh adapter from mItemData with this dialog as its click listener. An item click reaching
 * onItemClick(int, Item) dismisses the sheet, then passes position and item to the caller's
 * listener.
 */
package ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.recyclerview.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import ui.click.OnItemClickListenerKt;

import wind.deposit.R;

public class BottomSheetDialog extends BottomSheetDialogFragment implements BottomSheetAdapter.OnItemClickListener {
    private BottomSheetAdapter.OnItemClickListener mOnItemClickListener;
    private RecyclerView mRecyclerView;
    private TextView mTextViewCancel;
    private String mTitle = "";
    /**
     * Null until setItemData or setItemList is called; the adapter treats null as an empty list.
     */
    private List<Item> mItemData;

    public BottomSheetDialog() {
    }

    private void initView(View view) {
        Context context = this.getContext();
        // Without an attached context, the view is left with no list and no cancel wiring.
        if (context == null) {
            return;
        }
        this.mRecyclerView = view.findViewById(R.id.dialog_bootoom_sheet_list);
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getContext(), 1, false));
        DividerItemDecoration decor = new DividerItemDecoration(this.getActivity(), 1);
        Drawable drawable = getActivity().getDrawable(R.drawable.divider_inset);
        // Throwing here aborts view creation before any adapter is set.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        decor.setDrawable(drawable);
        this.mRecyclerView.addItemDecoration(decor);

        BottomSheetAdapter adapter = new BottomSheetAdapter(this.getContext());
        // The adapter copies the list at this point, so setItemData calls made after the view
        // exists do not change the rows shown.
        adapter.setData(mItemData);
        adapter.setOnItemClickListener(this);
        this.mRecyclerView.setAdapter(adapter);
        this.mTextViewCancel = view.findViewById(R.id.dialog_bootoom_sheet_cancel);
        this.mTextViewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                BottomSheetDialog.this.dismiss();
            }
        });
    }

    /**
     * Any exception from the fragment's dismissal is printed and dropped, so onItemClick still
     * goes on to notify the listener.
     */
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = this.getContext();
        if (context == null) {
            return super.onCreateDialog(savedInstanceState);
        }
        // With a context, the Material dialog uses TransparentBottomSheetStyle; without one, the
        // default dialog is returned.
        return new com.google.android.material.bottomsheet.BottomSheetDialog(this.getContext(), R.style.TransparentBottomSheetStyle);
    }

    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = this.getContext();
        if (context == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        View view = inflater.inflate(R.layout.dialog_bottom_sheet, container, false);
        this.initView(view);
        return view;
    }

    @Override
    public void onItemClick(int position) {
        // Passes to a helper overload that does nothing, so a position-only click has no effect.
        OnItemClickListenerKt.defaultOnItemClick(this, position);
    }

    @Override
    public void onItemClick(int position, BottomSheetDialog.Item item) {
        dismiss();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position, item);
        }
    }


    /**
     * Each string serves as both the shown text and the payload. The list must not be null, since
     * the for-each loop would throw.
     */
    public BottomSheetDialog setItemData(List<String> list) {
        mItemData = new ArrayList<>();
        for (String str :
                list) {
            Item item = new Item();
            item.showTxt = str;
            item.item = str;
            mItemData.add(item);
        }
        return this;
    }

    public BottomSheetDialog setItemList(List<Item> list) {
        // Copies the list, so later edits to the caller's list do not reach the dialog; a null
        // list throws.
        mItemData = new ArrayList<>(list);
        return this;
    }

    public BottomSheetDialog setOnItemClickListener(BottomSheetAdapter.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public BottomSheetDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    /**
     * Any exception from showing is printed and dropped instead of reaching the caller.
     */
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * One row. isTitle makes it an unclickable header. item is the payload handed to the listener.
     * A non-null onClickListener makes the holder choose ItemClickListener over
     * ItemClickAdapterListener.
     */
    public static class Item {

        public boolean isTitle;
        public Object item;
        public String showTxt;
        public View.OnClickListener onClickListener;

        public Item() {
        }
    }
}
