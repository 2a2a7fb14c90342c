/*
 * Lets the user edit a favorite-fund list passed in as the "favorite_data" extra: rows can be
 * reordered by drag, selected rows removed, and funds imported, and the edited FavoriteInfo is
 * returned as the activity result. FavoriteAdapter holds three lists that the rest of the class
 * shares: funds (the rows shown), removedFunds and keptFunds. The drop listener and
 * RemoveSelectionListener change these in place. FavoriteImportTask snapshots all three on the UI
 * thread, merges imported funds in the background, and writes back on the UI thread.
 * submitFavorites sends the current codes to FavoriteService, while saveAndFinish sets the result,
 * finishes and queues a FavoriteManager refresh.
 */
package wind.deposit.bussiness.assets.favorite.activity;

import com.blankj.utilcode.util.ThreadUtils;
import app.util.AppUtils2;
import app.common.util.AppHelper;
import com.selmetix.eagle.useraction.SkyUserAction;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;



import app.core.fund.business.favorite.adapter.FavoriteAdapter;
import app.core.fund.business.favorite.listener.DeleteClickListener;
import app.core.fund.business.favorite.listener.EditOkClickListener;
import app.core.fund.business.favorite.listener.ImportClickListener;
import app.core.fund.business.favorite.listener.SelectAllClickListener;
import app.core.fund.business.favorite.listener.UpdateFavoritesCallback;
import app.core.fund.business.favorite.service.FavoriteService;
import app.core.fund.business.favorite.view.FavoriteEditView;
import app.core.ui.widget.removable.OnRemoveListener;
import app.core.ui.widget.removable.RemovableAdapter;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.bussiness.assets.favorite.model.FavImportResult;
import wind.deposit.bussiness.assets.favorite.model.FavoriteFund;
import wind.deposit.bussiness.assets.favorite.model.FavoriteInfo;
import wind.deposit.bussiness.assets.favorite.model.ImportFund;
import wind.deposit.common.view.dragsortlistview.DragSortListView;

public class FavoriteEditActivity extends BaseFundActivity implements FavoriteEditView {

	public DragSortListView listView;

	public TextView deleteView;

	public FavoriteAdapter favoriteAdapter;

	public FavoriteInfo favoriteInfo;

	// 包装收藏列表的适配器。
	public RemovableAdapter<String> dragAdapter;

	/**
	 * The Handler is bound to the thread that constructs the activity, which for an activity is
	 * the main thread.
	 */
	public FavoriteService favoriteService = new FavoriteService(new Handler());

	public FavoriteImportTask importTask;

	public boolean hasChanges = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorite_edit_activity);
		navigationBar.setTitle(getString(R.string.attention_title));
		final LayoutInflater inflater = LayoutInflater.from(this);
		View rightView = inflater.inflate(R.layout.trade_topbar_view, null);
		TextView textView = (TextView) rightView.findViewById(R.id.textView_option);
		textView.setText(getString(R.string.favorite_edit_ok));
		textView.setOnClickListener(new EditOkClickListener(this));
		navigationBar.setRightView(rightView);

		listView = (DragSortListView) findViewById(R.id.listView);

		View selectAllView = findViewById(R.id.textView_selectAll);
		selectAllView.setOnClickListener(new SelectAllClickListener(this));

		deleteView = (TextView) findViewById(R.id.textView_delete);
		deleteView.setOnClickListener(new DeleteClickListener(this));

		View inportView = findViewById(R.id.textView_inport);
		inportView.setOnClickListener(new ImportClickListener(this));

		// The delete label starts with the count 0 formatted into the string resource.
		deleteView.setText(getString(R.string.favorite_edit_delete_title, 0));
		// The extra must be present, since getFavoriteList is called on it without a null check.
		favoriteInfo = (FavoriteInfo) getIntent().getSerializableExtra(
				"favorite_data");

		favoriteAdapter = new FavoriteAdapter(this);
		favoriteAdapter.itemListener = new FavoriteAdapter.ItemListener() {
		};
		List<FavoriteFund> favoriteList = favoriteInfo.getFavoriteList();
		// All three adapter lists are cleared so the screen starts only from the passed list; a
		// null list leaves it empty.
		favoriteAdapter.funds.clear();
		favoriteAdapter.removedFunds.clear();
		favoriteAdapter.keptFunds.clear();
		if (favoriteList != null) {
			favoriteAdapter.funds.addAll(favoriteList);
		}
		// The removable wrapper reports removals to RemoveSelectionListener and is the adapter the
		// list view actually uses.
		dragAdapter = new RemovableAdapter<>(favoriteAdapter, new RemoveSelectionListener());
		dragAdapter.setListView(listView);
		listView.setAdapter(dragAdapter);
		listView.setDropListener(dropListener);
		listView.setDividerHeight(0);
		AppHelper.trackUserAction("922400030017", new SkyUserAction.ParamItem[0]);
	}

	public class RemoveSelectionListener implements OnRemoveListener {

		@Override
		public void onRemove(AbsListView view, int[] selectedIds) {
			// selectedIds are treated as positions in favoriteAdapter. Items are collected first
			// and removed together, so removing one does not shift the positions of the others.
			List<FavoriteFund> selectedItems = new ArrayList<FavoriteFund>();
			for (int i : selectedIds) {
				FavoriteFund fund = favoriteAdapter.getItem(i);
				selectedItems.add(fund);
			}
			favoriteAdapter.removeFunds(selectedItems);
			favoriteAdapter.notifyDataSetChanged();
			refreshDeleteTitle();
		}
	}

	public void refreshDeleteTitle() {
		// post() runs the update on the UI thread; after every removal the label is reset to a
		// count of 0.
		post(new Runnable() {

			public void run() {
				hasChanges = true;
				deleteView.setText(getString(R.string.favorite_edit_delete_title, 0));
			}
		});
	}

	public DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {

		public void drop(int from, int to) {
			// The item is moved by removing it and inserting it at the target position; for
			// [A,B,C] with drop(0,2), removing A gives [B,C] and inserting at 2 gives [B,C,A].
			// moveCheckState moves the checked marks with the row.
			if (from != to) {
				FavoriteFund item = favoriteAdapter.funds.get(from);
				favoriteAdapter.funds.remove(item);
				favoriteAdapter.funds.add(to, item);
				listView.moveCheckState(from, to);
				favoriteAdapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * 保存编辑结果。
	 */
	public final void saveAndFinish() {
		AppUtils2.showToast("编辑成功", Toast.LENGTH_SHORT);
		// The edited list is stored in favoriteInfo before it goes into the intent, and the result
		// is set before finish() so the caller receives it. The refresh is queued after finish on
		// the library's IO thread pool.
		Intent intent = new Intent();
		favoriteInfo.setFavoriteList(favoriteAdapter.getFunds());
		intent.putExtra("favorite_data", favoriteInfo);
		setResult(Activity.RESULT_OK, intent);
		finish();
		ThreadUtils.getIoPool().execute(new FavoriteRefreshRunnable(this));
	}

	public final void runFinishTask() {
		// Queues the same refresh as saveAndFinish without setting a result or finishing.
		ThreadUtils.getIoPool().execute(new FavoriteRefreshRunnable(this));

	}

	/**
	 * onPreExecute copies the adapter lists on the UI thread, so doInBackground works only on
	 * these snapshots. onPostExecute then appends the new funds and replaces the adapter's
	 * removedFunds with the trimmed snapshot.
	 */
	public class FavoriteImportTask extends AsyncTask<Void, Void, List<FavoriteFund>> {

		public final List<FavoriteFund> existingFunds = new ArrayList<FavoriteFund>();
		public final List<FavoriteFund> removedFunds = new ArrayList<FavoriteFund>();
		public final List<FavoriteFund> keptFunds = new ArrayList<FavoriteFund>();
		public FavImportResult importResult;

		public FavoriteImportTask(FavImportResult result) {
			importResult = result;
		}

		@Override
		public void onPostExecute(List<FavoriteFund> result) {
			super.onPostExecute(result);
			// result is null when there was nothing to import, and it is passed to addFunds as is.
			favoriteAdapter.addFunds(result);
			favoriteAdapter.removedFunds.clear();
			if (removedFunds != null) {
				favoriteAdapter.removedFunds.addAll(removedFunds);
			}
			favoriteAdapter.notifyDataSetChanged();
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			existingFunds.addAll(favoriteAdapter.funds);
			removedFunds.addAll(favoriteAdapter.removedFunds);
			keptFunds.addAll(favoriteAdapter.keptFunds);
		}

		@Override
		public List<FavoriteFund> doInBackground(Void... params) {
			List<ImportFund> importFunds = null;
			if (null != importResult) {
				// Type "01" takes the common-fund list and "02" the currency-fund list; any other
				// type, or a null importResult, leaves importFunds null so the task returns null.
				if ("01".equals(getFavoriteInfo(FavoriteEditActivity.this).getFavoriteTypeID())) {
					importFunds = importResult.getCommonFund();
				} else if ("02"
						.equals(getFavoriteInfo(FavoriteEditActivity.this).getFavoriteTypeID())) {
					importFunds = importResult.getCurrencyFund();
				}
			}
			if (null == importFunds || importFunds.size() == 0) {
				return null;
			}
			List<FavoriteFund> addedFunds = new ArrayList<FavoriteFund>();
			for (ImportFund fund : importFunds) {
				boolean existing = false;
				boolean reserved = false;
				String prodCode = fund.getProdCode();
				// Imported funds with an empty product code are skipped.
				if (!TextUtils.isEmpty(prodCode)) {
					// A code already shown in the list is skipped.
					for (FavoriteFund exist : existingFunds) {
						if (prodCode.equals(exist.getProductCode())) {
							existing = true;
							break;
						}
					}
					if (existing) {
						continue;
					}
					// A code in keptFunds is also skipped.
					for (FavoriteFund exist : keptFunds) {
						if (prodCode.equals(exist.getProductCode())) {
							reserved = true;
							break;
						}
					}
					if (reserved) {
						continue;
					}

					// Only the first removed entry with this code is dropped, so a re-imported
					// fund no longer counts as removed; for example, removed [X] with X imported
					// becomes [] and X is added.
					Iterator<FavoriteFund> iterator = removedFunds.iterator();
					while (iterator.hasNext()) {
						FavoriteFund deleted = iterator.next();
						if (prodCode.equals(deleted.getProductCode())) {
							iterator.remove();
							break;
						}
					}

					// The new entry carries only the code and the name from the import.
					FavoriteFund added = new FavoriteFund();
					added.setProductCode(fund.getProdCode());
					added.setProductName(fund.getProdName());
					addedFunds.add(added);
				}
			}
			return addedFunds;
		}
	}

	public static void submitFavorites(FavoriteEditActivity edit) {
		// The current rows' codes are sent in display order. The second list holds codes from
		// getDeletedFunds, and UpdateFavoritesCallback receives the activity to handle the reply.
		edit.openProgressBar();
		List<FavoriteFund> newSet = edit.favoriteAdapter.funds;
		List<String> favorites = new ArrayList<String>();
		for (FavoriteFund fund : newSet) {
			favorites.add(fund.getProductCode());
		}
		List<String> keptFunds = new ArrayList<String>();
		List<FavoriteFund> oldSet = edit.favoriteAdapter.getDeletedFunds();
		for (FavoriteFund fund : oldSet) {
			keptFunds.add(fund.getProductCode());
		}
		edit.favoriteService.updateFavorites(edit.favoriteInfo.getFavoriteTypeID(), favorites, keptFunds,
				new UpdateFavoritesCallback(edit));

	}

	public static FavoriteInfo getFavoriteInfo(FavoriteEditActivity edit) {
		return edit.favoriteInfo;
	}

	public static void finishTaskOf(FavoriteEditActivity edit) {
		edit.runFinishTask();
	}

	public static void saveFavorites(FavoriteEditActivity edit) {
		edit.saveAndFinish();
	}

}
