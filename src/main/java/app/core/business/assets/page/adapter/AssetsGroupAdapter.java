package app.core.business.assets.page.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.bussiness.assets.bo.model.AssetsGather;
import wind.deposit.bussiness.assets.bo.model.AssetsInfo;

/**
 * Holdings by asset type: a group per type (name and value), a child per fund (name, code and a
 * redeem button that goes to listener).
 */
public class AssetsGroupAdapter extends BaseExpandableListAdapter {
    /** Gets the fund whose redeem button was tapped. */
    public interface RedeemListener {
        void onRedeem(AssetsGather gather);
    }

    public final List<AssetsInfo> assets = new ArrayList<AssetsInfo>();
    public final Context context;
    public RedeemListener listener;

    public AssetsGroupAdapter(Context context) {
        this.context = context;
    }

    public List<AssetsGather> getChildren(int groupPosition) {
        List<AssetsGather> items = assets.get(groupPosition).getAssetsTypeItems();
        return items != null ? items : new ArrayList<AssetsGather>();
    }

    @Override
    public int getGroupCount() {
        return assets.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getChildren(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return assets.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildren(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        AssetsInfo info = assets.get(groupPosition);
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = dp(12);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(Color.rgb(0xF2, 0xF2, 0xF2));
        view.setTextColor(Color.DKGRAY);
        view.setText(info.getAssetsTypeName() + "  " + String.format("%.2f", info.getAssetsTypeValue()));
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        final AssetsGather gather = getChildren(groupPosition).get(childPosition);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(12);
        row.setPadding(padding, padding, padding, padding);
        TextView name = new TextView(context);
        name.setTextColor(Color.BLACK);
        name.setText(gather.getProductName() + "\n" + gather.getProductCode());
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView redeem = new TextView(context);
        redeem.setText("赎回");
        redeem.setTextColor(Color.WHITE);
        redeem.setBackgroundColor(Color.rgb(0xE5, 0x4B, 0x3C));
        redeem.setPadding(padding, padding / 2, padding, padding / 2);
        // The button takes its own click, so the row's click still opens the fund page.
        redeem.setFocusable(false);
        redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRedeem(gather);
                }
            }
        });
        row.addView(redeem);
        return row;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
