/*
 * Binds income records to list rows, reusing row views and showing each record's product type
 * name, date and amount. Callers fill the public items list, and the list view reads it through
 * getCount, getItem and getView. The amount is formatted with thousands separators and two
 * decimals, with "+" added when positive. It is then parsed back to a number, and that number
 * picks the text colour: red above zero, a green resource below zero, black at zero.
 */
package app.assets.income.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.deposit.bussiness.assets.bo.model.TotalIncomeInfo;

public class IncomeListAdapter extends BaseAdapter {
    /**
     * Every adapter call reads this list directly and does not copy it, so changes show only after
     * the list view is told to refresh.
     */
    public final List<TotalIncomeInfo> items = new ArrayList<TotalIncomeInfo>();
    public LayoutInflater inflater;
    public Context context;

    public IncomeListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        /*convertView，当前view
          不为空时，直接使用，已经不用创建了，性能优化
        */
        if (convertView == null) {
            // The holder is built only when a new row is inflated, and it is stored as the row's
            // tag, so a recycled row reaches the shared code below with its views already found.
            convertView = inflater.inflate(R.layout.assets_income_list_item, null);
            ViewHolder holder = new ViewHolder();
            holder.date = (TextView) convertView.findViewById(R.id.textView_date);
            holder.productName = (TextView) convertView.findViewById(R.id.textView_name);
            holder.value = (TextView) convertView.findViewById(R.id.textView_value);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        TotalIncomeInfo item = items.get(position);
        holder.productName.setText(item.getProductTypeName());
        holder.date.setText(item.getIncomeDate());
        String symbol = "";
        String income = "";

        // Only a strictly positive total gets "+", and a negative total keeps the minus sign that
        // DecimalFormat writes.
        if (item.getTotalIncome() > 0) {
            symbol = "+";
        }

        DecimalFormat moneyFormat = new DecimalFormat("#,##0.00");
        income = moneyFormat.format(item.getTotalIncome());
        income = symbol + income;

        // 去掉 "+" 后再解析数值，显示时仍保留 "+"
        String plainIncome = income;
        if (plainIncome.contains("+")) {
            plainIncome = plainIncome.replace("+", "");
        }

        // 范例：增加千分位符号
        DecimalFormat df = new DecimalFormat("#,##0.00");
        Number number = 0.00;
        try {
            // For example, "+1,234.50" becomes "1,234.50" and parses to 1234.5; if parsing fails,
            // the 0.00 default stays and the row shows "0.00".
            number = df.parse(plainIncome);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        double value = number.doubleValue();
        // A total such as 0.004 formats as "+0.00" and parses to 0, so the sign is dropped and
        // plain "0.00" is shown.
        if (TextUtils.isEmpty(income) || value == 0.00) {
            income = "0.00";
        }

        holder.value.setText(income);

        // Colour follows the parsed, rounded value rather than the raw total, so a total that
        // rounds to zero is black.
        if (value > 0) {
            holder.value.setTextColor(Color.RED);
        } else if (value < 0) {
            holder.value.setTextColor(context.getResources().getColor(R.color.assets_green));
        } else {
            holder.value.setTextColor(context.getResources().getColor(R.color.BLACK));
        }

        return convertView;
    }

    /**
     * 用于提高ListView性能的类。
     */
    public class ViewHolder {
        public TextView productName;
        public TextView date;
        public TextView value;
    }

}
