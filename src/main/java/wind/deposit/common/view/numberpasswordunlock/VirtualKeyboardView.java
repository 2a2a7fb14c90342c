/*
 * The constructor fills valueList with ten single-entry maps, then adds the hide bar and a
 * three-column grid whose KeyAdapter reads each digit label from valueList whenever it binds a
 * cell. Owners reach the grid, bar and list through the getters to attach their own listeners.
 * Because labels are read from valueList at bind time, changing those maps changes the keys shown
 * the next time the grid rebinds.
 */
package wind.deposit.common.view.numberpasswordunlock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Numeric keypad for trade passwords: a bar that hides the pad, then a 3x4 grid. Grid positions 0
 * to 8 are the digits 1 to 9, 9 is blank, 10 is 0 and 11 deletes; valueList holds the digits under
 * "name", index 0 to 8 for 1 to 9 and index 9 for 0. Owners listen on the grid themselves.
 */
public class VirtualKeyboardView extends LinearLayout {

    private final ArrayList<Map<String, String>> valueList = new ArrayList<>();
    private final GridView gridView;
    private final TextView layoutBack;

    public VirtualKeyboardView(Context context) {
        this(context, null);
    }

    public VirtualKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#FFEEEEEE"));
        // i % 10 turns 1..10 into "1".."9" then "0", so index 9 holds the zero key.
        for (int i = 1; i <= 10; i++) {
            Map<String, String> key = new HashMap<>();
            key.put("name", String.valueOf(i % 10));
            valueList.add(key);
        }
        layoutBack = new TextView(context);
        layoutBack.setText("收起");
        layoutBack.setGravity(Gravity.CENTER);
        layoutBack.setPadding(0, 16, 0, 16);
        addView(layoutBack, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        gridView = new GridView(context);
        gridView.setNumColumns(3);
        gridView.setAdapter(new KeyAdapter());
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public ArrayList<Map<String, String>> getValueList() {
        return valueList;
    }

    public GridView getGridView() {
        return gridView;
    }

    public View getLayoutBack() {
        return layoutBack;
    }

    private class KeyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Twelve cells in three columns make four rows.
            return 12;
        }

        @Override
        public Object getItem(int position) {
            return label(position);
        }

        @Override
        public long getItemId(int position) {
            // The id equals the grid position, so an owner's item-click listener can map id to key
            // by the layout in the class comment.
            return position;
        }

        private String label(int position) {
            // Example: position 4 reads index 4 ("5"); position 10 reads index 9 ("0"); 9 gives a
            // blank cell and 11 the delete label.
            if (position < 9) return valueList.get(position).get("name");
            if (position == 10) return valueList.get(9).get("name");
            return position == 11 ? "删除" : "";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view keeps the previous key's text and background, so every attribute is
            // set again below.
            TextView key = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            key.setText(label(position));
            key.setGravity(Gravity.CENTER);
            key.setTextSize(20);
            key.setTextColor(Color.parseColor("#FF333333"));
            // The blank and delete cells share a grey background; the digit keys are white.
            key.setBackgroundColor(position == 9 || position == 11 ? Color.parseColor("#FFDDDDDD") : Color.WHITE);
            key.setPadding(0, 24, 0, 24);
            return key;
        }
    }
}
