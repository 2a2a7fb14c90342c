package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import base.TaskRunner;
import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.common.letterbar.LetterBarView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.bo.model.BranchInfo;

public class RegisterBranchBankActivity extends BaseFundActivity implements
		TaskRunner.Callback {

	private int mChannelId;
	private int mBankId;
	private int mCityId;

	BranchSearchBar presenter;

	StickyListHeadersListView branchListView;
	BankListAdapter bankAdapter;

	private final List<BranchItem> commonBranches = new ArrayList<BranchItem>();
	final List<BranchItem> allBranches = new ArrayList<BranchItem>();

	private TradeService tradeManager = TradeService.getInstance();

	static void selectLetter(RegisterBranchBankActivity activity, char letter) {
		Object[] sections = activity.bankAdapter.getSections();
		if (sections != null && sections.length != 0) {
			for (int i = 0; i < sections.length; i++) {
				if (letter == ((Character) sections[i]).charValue()) {
					activity.branchListView.setSelection(activity.bankAdapter.getPositionForSection(i));
					return;
				}
			}
		}
	}

	static void returnBranch(RegisterBranchBankActivity activity, BranchItem branchItem) {
		if (branchItem != null) {
			BranchInfo info = new BranchInfo();
			info.setBranchCode(branchItem.branchCode);
			info.setBranchName(branchItem.branchName);
			Intent intent = new Intent();
			intent.putExtra("branch_info", info);
			activity.setResult(RESULT_OK, intent);
			activity.finish();
		}
	}

	// Two placeholder sections come first, followed by the sorted pinyin initials.
	static Object[] buildSections(RegisterBranchBankActivity activity, List<BranchItem> list) {
		Object[] sections;
		if (list == null) {
			sections = null;
		} else {
			Set<Character> initials = new TreeSet<Character>();
			for (BranchItem branchItem : list) {
				initials.add(branchItem.pinyin.charAt(0));
			}
			sections = new Object[initials.size() + 2];
			sections[0] = '\0';
			sections[1] = '\u0001';
			Iterator<Character> iterator = initials.iterator();
			int i = 2;
			while (iterator.hasNext()) {
				sections[i] = iterator.next();
				i++;
			}
		}
		return sections;
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.registerbanks);

		navigationBar.setTitle("开户银行");

		presenter = new BranchSearchBar(this, navigationBar);
		presenter.onSearchListener = new BranchSearchListener(this);
		presenter.onCancelListener = new BranchSearchCancelListener(this);

		mChannelId = getIntent().getExtras().getInt("channleID", -1);
		mBankId = getIntent().getExtras().getInt("bankid", -1);
		mCityId = getIntent().getExtras().getInt("cityID", -1);

		if (mChannelId == -1 || mBankId == -1 || mCityId == -1) {
			showToast("mChannelId == -1 || mBankId == -1 || mCityId == -1");
			finish();
		}

		branchListView = (StickyListHeadersListView) findViewById(R.id.bank_list);

		findViewById(R.id.searchView).setOnClickListener(
				new SearchViewClickListener(this));

		EditText edittext = (EditText) findViewById(R.id.search_bank_text);
		edittext.setOnClickListener(new SearchTextClickListener(this));

		LetterBarView barView = (LetterBarView) findViewById(R.id.letter_list);

		barView.setOnLetterSelectListener(new LetterSelectListener(this));

		bankAdapter = new BankListAdapter(commonBranches, allBranches);
		branchListView.setAdapter(bankAdapter);

		branchListView.setOnItemClickListener(new BranchItemClickListener(this));

		BranchListCallback callback = new BranchListCallback(this);

		TradeService.queryBranches(mBankId, mCityId, mChannelId, callback);

	}

	public final void filterBranches(String keyword) {
		FilterBranchTask filterBankTask = new FilterBranchTask(this, keyword);

		TaskRunner.getInstance(this).execute(filterBankTask);
	}

	final class BankListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {
		private RegisterBranchBankActivity activity;
		private List<BranchItem> commonList;
		private List<BranchItem> allList;
		private Object[] sections;

		private BankListAdapter(List<BranchItem> commonList,
				List<BranchItem> allList) {
			this.activity = RegisterBranchBankActivity.this;
			this.commonList = commonList;
			this.allList = allList;
		}

		public final void setSections(Object[] sections) {
			this.sections = sections;
		}

		@Override
		public View getHeaderView(int position, View convertView, ViewGroup parent) {
			TextView headerText;
			ImageView indicatorImage;

			if (null == convertView) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.category_indicator, null);
				ItemHolder holder = new ItemHolder();
				holder.indicatorImage = (ImageView) convertView.findViewById(R.id.indicator_img);
				holder.indicatorText = (TextView) convertView.findViewById(R.id.indicator_text);
				convertView.setTag(holder);
				headerText  = holder.indicatorText;
				indicatorImage = holder.indicatorImage;
			} else {
				ItemHolder holder = (ItemHolder) convertView.getTag();
				headerText  = holder.indicatorText;
				indicatorImage = holder.indicatorImage;
			}

			if (position < commonList.size()) {
				headerText.setText("常用银行");
				indicatorImage.setVisibility(View.VISIBLE);
			} else {
				headerText.setText(((BranchItem)getItem(position)).pinyin.charAt(0) + "");
				indicatorImage.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		@Override
		public long getHeaderId(int position) {
			if (position < commonList.size()) {
				return 0;
			} else {
				return ((BranchItem)getItem(position)).pinyin.charAt(0);
			}
		}

		@Override
		public int getCount() {
			return this.commonList.size() + this.allList.size();
		}

		@Override
		public Object getItem(int position) {
			return position < this.commonList.size() ? this.commonList
					.get(position) : this.allList.get(position
							- this.commonList.size());
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BranchItem item = (BranchItem) getItem(position);

			ItemHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(
						R.layout.issue_item, null);

				holder = new ItemHolder();
				holder.itemNameText = (TextView) convertView.findViewById(R.id.issue_item_name);
				holder.selectedImage = (ImageView) convertView
						.findViewById(R.id.issue_item_selected);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			holder.itemNameText.setText(item.branchName);
			holder.selectedImage.setVisibility(View.GONE);

			return convertView;
		}

		@Override
		public Object[] getSections() {
			return this.sections;
		}

		@Override
		public int getPositionForSection(int section) {
			if (section > 0) {
				if (section < this.sections.length) {
					char sectionChar = (Character) this.sections[section];
					int allIndex = 0;
					while (allIndex < allList.size()) {
						if (sectionChar == this.allList.get(allIndex).pinyin.charAt(0)) {
							return commonList.size() + allIndex;
						}
						allIndex = allIndex + 1;
					}
				} else {
					char sectionChar = (Character) this.sections[this.sections.length - 1];
					int allIndex = allList.size() - 1;
					while (allIndex > 0) {
						if (this.allList.get(allIndex).pinyin.charAt(0) != sectionChar) {
							return commonList.size() + allIndex;
						}
						allIndex = allIndex - 1;
					}
				}
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			if (position < this.commonList.size()) {
				return 0;
			} else if (position < this.commonList.size() + this.allList.size()) {
				char itemPinYin = this.allList.get(position - this.commonList.size()).pinyin.charAt(0);
				for (int i = 1; i < this.sections.length; i++) {
					if (itemPinYin <= (Character) this.sections[i])
						return i;
				}
			} else {
				return this.sections.length - 1;
			}
	        return 0;
		}
	}

	static final class ItemHolder {
		TextView itemNameText;
		TextView indicatorText;
		ImageView selectedImage;
		ImageView indicatorImage;
	}

	static public final class BranchItem implements Comparable<BranchItem> {
		public String branchName;
		public String remark;
		public String pinyin;
		public int branchCode;

		@Override
		public final int compareTo(BranchItem another) {
			return this.pinyin.compareTo(another.pinyin);
		}

		@Override
		public final int hashCode() {
			return this.branchCode;
		}

		@Override
		public final boolean equals(Object another) {
			if (this == another) {
				return true;
	        }

			if (another == null || getClass() != another.getClass()) {
				return false;
	        }

			return this.branchCode == ((BranchItem) another).branchCode;
		}
	}
}
