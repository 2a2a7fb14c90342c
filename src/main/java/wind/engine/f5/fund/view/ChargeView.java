/*
 * A LinearLayout that only inflates its fee-rate layout into itself at construction and has no
 * data binding of its own.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import wind.deposit.R;

/**
 * 基金费率信息控件
 *
 */
public class ChargeView extends LinearLayout {

    public ChargeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.single_finance_charge_view, this);
    }

}
