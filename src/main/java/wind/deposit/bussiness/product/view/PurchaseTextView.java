/*
 * Purchase label whose look follows canBuy: white text on yellow when buying is possible, the
 * disabled colour on gray otherwise. Both constructors and setCanBuy call applyStyle, which also
 * resets the text to the purchase string.
 */
package wind.deposit.bussiness.product.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import wind.deposit.R;

public class PurchaseTextView extends TextView {
    public boolean canBuy = true;

    public PurchaseTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyStyle();
    }

    public final void applyStyle() {
        if (canBuy) {
            setTextColor(Color.WHITE);
            setBackgroundResource(R.drawable.product_purchase_yellow);
        } else {
            setTextColor(getResources().getColor(R.color.purchase_txt_disable));
            setBackgroundResource(R.drawable.product_purchase_gray);
        }
        // Text set elsewhere is replaced each time the style is reapplied.
        setText(getContext().getResources().getString(R.string.assets_purchase));
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
        applyStyle();
    }

    public PurchaseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle();
    }
}
