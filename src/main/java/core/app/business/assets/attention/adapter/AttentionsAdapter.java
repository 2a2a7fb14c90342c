package core.app.business.assets.attention.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.core.fund.business.attention.model.FundItem;
import core.app.business.assets.attention.listener.AttentionChangeListener;
import wind.deposit.R;
import wind.deposit.bussiness.assets.attentions.activity.AttentionsActivity;
import wind.deposit.bussiness.assets.attentions.view.SlideLayout;

/**
 * The watch-list grid: one cell a fund (name, code, nav); a long press slides out its settings and
 * cancel buttons.
 */
public class AttentionsAdapter extends BaseAdapter {

    public final AttentionsActivity activity;
    public final List<FundItem> items = new ArrayList<FundItem>();
    public final List<SlideLayout> slideLayouts = new ArrayList<SlideLayout>();
    public AttentionChangeListener attentionChangeListener;

    public AttentionsAdapter(AttentionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FundItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SlideLayout layout;
        if (convertView == null) {
            layout = (SlideLayout) LayoutInflater.from(activity).inflate(R.layout.attentions_grid_item, parent, false);
            slideLayouts.add(layout);
            layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    layout.scroller.startScroll(layout.getScrollX(), 0,
                            layout.getRightView().getWidth() - layout.getScrollX(), 0);
                    layout.invalidate();
                    return true;
                }
            });
        } else {
            layout = (SlideLayout) convertView;
        }
        final FundItem item = getItem(position);
        ((TextView) layout.findViewById(R.id.textView_name)).setText(item.name);
        ((TextView) layout.findViewById(R.id.textView_code)).setText(item.code);
        ((TextView) layout.findViewById(R.id.textView_netValue))
                .setText(Double.isNaN(item.netValue) ? "--" : String.valueOf(item.netValue));
        layout.findViewById(R.id.button_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionChangeListener.onSettings(item);
            }
        });
        layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attentionChangeListener.onCancel(item, layout);
            }
        });
        return layout;
    }
}
