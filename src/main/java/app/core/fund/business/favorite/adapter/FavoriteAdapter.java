package app.core.fund.business.favorite.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.bussiness.assets.favorite.activity.FavoriteEditActivity;
import wind.deposit.bussiness.assets.favorite.model.FavoriteFund;

/**
 * The favourites being edited: funds in their order, the ones removed in this edit, and the ones
 * kept apart from an import.
 */
public class FavoriteAdapter extends BaseAdapter {

    /** Told about a row's own actions. */
    public interface ItemListener {
    }

    public final FavoriteEditActivity activity;
    public final List<FavoriteFund> funds = new ArrayList<FavoriteFund>();
    public final List<FavoriteFund> removedFunds = new ArrayList<FavoriteFund>();
    public final List<FavoriteFund> keptFunds = new ArrayList<FavoriteFund>();
    public ItemListener itemListener;

    public FavoriteAdapter(FavoriteEditActivity activity) {
        this.activity = activity;
    }

    /** Appends imported funds; null adds nothing. */
    public void addFunds(List<FavoriteFund> added) {
        if (added != null) {
            funds.addAll(added);
        }
    }

    /** Takes the funds out of the list and notes them as removed. */
    public void removeFunds(List<FavoriteFund> removed) {
        funds.removeAll(removed);
        removedFunds.addAll(removed);
    }

    public List<FavoriteFund> getFunds() {
        return new ArrayList<FavoriteFund>(funds);
    }

    public List<FavoriteFund> getDeletedFunds() {
        return removedFunds;
    }

    @Override
    public int getCount() {
        return funds.size();
    }

    @Override
    public FavoriteFund getItem(int position) {
        return funds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        FavoriteFund fund = getItem(position);
        ((TextView) view).setText(fund.getProductName() + " " + fund.getProductCode());
        return view;
    }
}
