/*
 * Lists ProductInfo rows, each with a name, a code and a buy button styled by the product's
 * purchase state. The constructor copies the given products into its own list, so later changes to
 * the caller's list are not seen. Tapping buy passes the product's name and code to the listener's
 * subscribeOrLogin, which works only when the listener is a MessageInfoActivity.
 */
package app.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.config.marker.ConfigMarker;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.message.activity.MessageInfoActivity;
import wind.deposit.bussiness.message.model.ProductInfo;

public class ProductListAdapter extends BaseAdapter {

    public ConfigMarker listener;
    public List<ProductInfo> products;
    public LayoutInflater inflater;

    public ProductListAdapter(Context context, List<ProductInfo> products, ConfigMarker listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);

        // addAll throws if the products argument is null, so callers must pass a list, which may
        // be empty.
        this.products = new ArrayList<ProductInfo>();
        this.products.addAll(products);
    }

    @Override
    public ProductInfo getItem(int i) {
        return products != null ? products.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getCount() {
        return products != null ? products.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;

        // Views are inflated and looked up only for a fresh row. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            view = inflater.inflate(R.layout.message_product_list_item, null);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.message_info_fund_name);
            holder.codeView = (TextView) view.findViewById(R.id.message_info_fund_code);
            holder.buyButton = (TextView) view.findViewById(R.id.message_info_fund_buy);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final ProductInfo product = getItem(position);

        if (product != null) {
            holder.nameView.setText(product.productName);
            holder.codeView.setText(product.productCode);
            // A purchaseState of 1 gets the orange style, and any other value gets the gray one.
            // Both branches set the text color and the background, so a recycled row never keeps
            // the other style.
            if (product.purchaseState == 1) {
                holder.buyButton.setTextColor(Color.parseColor("#ff9b19"));
                holder.buyButton.setBackgroundResource(R.drawable.message_info_purchase_shape);
            } else {
                holder.buyButton.setTextColor(Color.parseColor("#999999"));
                holder.buyButton.setBackgroundResource(R.drawable.message_info_purchase_shape_gray);
            }

            // A new listener is attached on every bind, so a recycled button acts on the product
            // it now shows rather than the one it was built for.
            holder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The click does nothing when there is no listener. Otherwise the cast below
                    // throws unless the listener is a MessageInfoActivity.
                    if (product == null || listener == null)
                        return;
                    String fundName = product.productName;
                    String fundCode = product.productCode;

                    ((MessageInfoActivity) listener).subscribeOrLogin(fundName, fundCode);
                }
            });
        }
        return view;
    }

    public class ViewHolder {
        public TextView nameView;
        public TextView codeView;
        public TextView buyButton;
    }
}
