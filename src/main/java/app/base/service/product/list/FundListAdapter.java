package app.base.service.product.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.base.service.product.listener.FundItemListener;
import app.module.business.assets.favorite.manager.FavoriteManager;
import app.module.business.product.data.FundStatusCache;
import wind.deposit.R;
import wind.deposit.bussiness.product.model.ProductFund;

/**
 * The ranking's rows. Each row is the fixed name column (name, code, favourite mark) and the part
 * that scrolls sideways: one cell per title column after the first, as wide and as visible as its
 * title, showing the ProductFund field its title's tag names; the untagged last column is the buy
 * button, enabled when the fund can be bought now.
 */
public class FundListAdapter extends BaseAdapter {
    public static class ViewHolder {
        public String windCode;
        public TextView name;
        public TextView code;
        public ImageView favoriteIcon;
        public TextView purchaseButton;
        public LinearLayout cells;
    }

    public final Context context;
    public List<ProductFund> funds = new ArrayList<ProductFund>();
    public ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();
    public int resultCode;
    public boolean moneyFund;
    public View headView;
    public FundItemListener<ProductFund> listener;

    public FundListAdapter(Context context) {
        this.context = context;
    }

    public void setFunds(List<ProductFund> funds) {
        this.funds = funds == null ? new ArrayList<ProductFund>() : new ArrayList<ProductFund>(funds);
    }

    @Override
    public int getCount() {
        return funds.size();
    }

    @Override
    public ProductFund getItem(int position) {
        return funds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout fixed = new LinearLayout(context);
            fixed.setOrientation(LinearLayout.VERTICAL);
            vh.name = new TextView(context);
            vh.code = new TextView(context);
            vh.favoriteIcon = new ImageView(context);
            vh.favoriteIcon.setTag("intercept");
            fixed.addView(vh.name);
            fixed.addView(vh.code);
            fixed.addView(vh.favoriteIcon);
            int fixedWidth = headView instanceof ViewGroup && ((ViewGroup) headView).getChildCount() > 0
                    ? ((ViewGroup) headView).getChildAt(0).getLayoutParams().width : ViewGroup.LayoutParams.WRAP_CONTENT;
            row.addView(fixed, new LinearLayout.LayoutParams(fixedWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            vh.cells = new LinearLayout(context);
            vh.cells.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(vh.cells, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(vh);
            holders.add(vh);
            convertView = row;
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final ProductFund fund = funds.get(position);
        vh.windCode = fund.windCode;
        vh.name.setText(fund.windName);
        vh.code.setText(fund.windCode);
        bindCells(vh, fund);
        vh.favoriteIcon.setImageResource(FavoriteManager.getInstance().isFavorite(fund.windCode)
                ? R.drawable.attention_has : R.drawable.attention_no);
        vh.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPurchaseClick(position, fund);
            }
        });
        boolean canBuy = FundStatusCache.getInstance().getPurchaseStatus(fund.windCode) == 1;
        vh.purchaseButton.setEnabled(canBuy);
        vh.purchaseButton.setTextColor(canBuy ? Color.WHITE : context.getResources().getColor(R.color.purchase_txt_disable));
        vh.purchaseButton.setBackgroundResource(canBuy ? R.drawable.product_purchase_yellow : R.drawable.product_purchase_gray);
        vh.purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onBuyClick(fund);
            }
        });
        return convertView;
    }

    private void bindCells(ViewHolder vh, ProductFund fund) {
        ViewGroup title = headView instanceof ViewGroup ? (ViewGroup) headView : null;
        int columns = title == null ? 0 : title.getChildCount() - 1;
        while (vh.cells.getChildCount() < columns) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            vh.cells.addView(cell);
        }
        for (int i = 0; i < columns; i++) {
            View head = title.getChildAt(i + 1);
            TextView cell = (TextView) vh.cells.getChildAt(i);
            cell.setLayoutParams(new LinearLayout.LayoutParams(head.getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT));
            cell.setVisibility(head.getVisibility());
            Object tag = head.getTag();
            if (tag == null) {
                vh.purchaseButton = cell;
                cell.setText(R.string.assets_purchase);
            } else {
                cell.setText(value(fund, tag.toString()));
            }
        }
        if (vh.purchaseButton == null) {
            vh.purchaseButton = new TextView(context);
        }
    }

    /** The fund's value for a column; "--" when it has none. */
    private static String value(ProductFund fund, String field) {
        try {
            Object v = ProductFund.class.getField(field).get(fund);
            return v == null || "".equals(v) ? "--" : String.valueOf(v);
        } catch (ReflectiveOperationException e) {
            return "--";
        }
    }
}
