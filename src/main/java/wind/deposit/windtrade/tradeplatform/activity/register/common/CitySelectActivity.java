/*
 * Lets the user pick a city for account opening from a list with sticky headers and a letter bar.
 * onCreate checks the channel id and city version extras, then starts two asynchronous requests:
 * the channel's city list through TradeService, and the device location through LocationManager.
 * The list shows the located city first, then the common cities, then all cities grouped by the
 * first letter of their pinyin. The static helpers convert service data, build the section array,
 * find cities by name and scroll by letter. returnCity sends a city back as a CityInfo under
 * "city_info" with RESULT_OK.
 */
package wind.deposit.windtrade.tradeplatform.activity.register.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import wind.deposit.BaseFundActivity;
import wind.deposit.R;
import wind.deposit.common.letterbar.LetterBarView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import wind.deposit.windtrade.TradeService;
import wind.deposit.windtrade.tradeplatform.activity.register.pinyin.PinyinUtil;
import wind.deposit.windtrade.tradeplatform.bo.model.CityInfo;
import wind.engine.f5.map.core.service.MapService;
import wind.engine.f5.map.locate.LocationManager;

/**
 * 选择开户城市
 */
public class CitySelectActivity extends BaseFundActivity {

    SearchBarController titleBar;

    CityListAdapter adapter;

    StickyListHeadersListView listView;

    MapService mapService;
    private TradeService tradeManager = TradeService.getInstance();

    private int channelId;
    private String cityVersion;

    /**
     * Both lists are handed to the adapter by reference, so filling them here and notifying the
     * adapter updates the list without a new adapter.
     */
    final List<CityItem> topCities = new ArrayList<CityItem>();
    final List<CityItem> allCities = new ArrayList<CityItem>();
    /**
     * The located city, shown at list position 0; null means no location is known.
     */
    CityItem selectedCity;

    /**
     * Returns null rather than an empty list when there is nothing to convert. From
     * PinyinUtil.toPinyin's result, index 0 becomes the head letters and index 1 the full pinyin.
     */
    static List<CityItem> toCityItems(CitySelectActivity activity, CityInfo[] infos) {
        if (infos == null || infos.length == 0) {
            return null;
        }
        List<CityItem> list = new ArrayList<CityItem>();
        for (CityInfo info : infos) {
            CityItem item = new CityItem();
            item.cityCode = info.getCityCode();
            item.cityName = info.getCityName();
            String[] pinyins = PinyinUtil.toPinyin(info.getCityName());
            item.pinyinHead = pinyins[0];
            item.pinyin = pinyins[1];
            list.add(item);
        }
        return list;
    }

    /**
     * Matches by substring and checks top cities before all cities. The first city whose name
     * contains the text wins; null when none does.
     */
    static CityItem findCityByName(CitySelectActivity activity, String name) {
        for (CityItem item : activity.topCities) {
            if (item.cityName.contains(name)) {
                return item;
            }
        }
        for (CityItem item : activity.allCities) {
            if (item.cityName.contains(name)) {
                return item;
            }
        }
        return null;
    }

    /**
     * The first two sections are the placeholder chars 0 and 1, so a letter can only match entries
     * from index 2 on. An unknown letter or missing sections leave the list where it is.
     */
    static void scrollToLetter(CitySelectActivity activity, char letter) {
        Object[] sections = activity.adapter.getSections();
        if (sections == null || sections.length == 0) {
            return;
        }
        for (int i = 0; i < sections.length; i++) {
            if (letter == ((Character) sections[i]).charValue()) {
                activity.listView.setSelection(activity.adapter.getPositionForSection(i));
                return;
            }
        }
    }

    /**
     * A null city does nothing; otherwise only the code and name are copied into the returned
     * CityInfo.
     */
    static void returnCity(CitySelectActivity activity, CityItem city) {
        if (city != null) {
            CityInfo info = new CityInfo();
            info.setCityCode(city.cityCode);
            info.setCityName(city.cityName);
            Intent intent = new Intent();
            intent.putExtra("city_info", info);
            activity.setResult(RESULT_OK, intent);
            activity.finish();
        }
    }

    /**
     * The TreeSet drops repeated letters and sorts them. Example: heads "B", "S", "B" give
     * [(char)0, (char)1, 'B', 'S']. Every city needs a non-empty pinyinHead.
     */
    static Object[] buildSections(CitySelectActivity activity, List<CityItem> list) {
        if (list == null) {
            return null;
        }
        Set<Character> letters = new TreeSet<Character>();
        for (CityItem city : list) {
            letters.add(city.pinyinHead.charAt(0));
        }
        Object[] sections = new Object[letters.size() + 2];
        // 前两个分区留给定位城市和常用城市
        sections[0] = (char) 0;
        sections[1] = (char) 1;
        int i = 2;
        for (Character letter : letters) {
            sections[i] = letter;
            i++;
        }
        return sections;
    }

    /**
     * Stores the city shown at position 0 and redraws the list.
     */
    static void setLocatedCity(CitySelectActivity activity, CityItem city) {
        activity.selectedCity = city;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.city_select);
        navigationBar.setTitle("选择城市");

        titleBar = new SearchBarController(this, navigationBar);
        titleBar.searchListener = new CitySearchListener(this);
        titleBar.cancelListener = new CitySearchCancelListener(this);

        // An absent or empty "channelID" leaves channelId at 0; a non-numeric value makes
        // Integer.parseInt throw.
        String channelStr = getIntent().getExtras().getString("channelID");
        if (!TextUtils.isEmpty(channelStr)) {
            channelId = Integer.parseInt(channelStr);
        }
        if (channelId == -1) {
            showMessage("mChannelId: " + channelId);
            // finish() does not end onCreate, so return to skip the setup below.
            finish();
            return;
        }

        // A missing version ends the screen the same way, before any view setup.
        cityVersion = getIntent().getExtras().getString("city_version");
        if (TextUtils.isEmpty(cityVersion)) {
            showMessage("mChannelVersion: " + cityVersion);
            finish();
            return;
        }

        // setup list view
        listView = (StickyListHeadersListView)findViewById(R.id.area_list);

        // setup search view
        EditText searchBox = (EditText)findViewById(R.id.search_bank_text);
        View searchView = findViewById(R.id.searchView);
        searchView.setOnClickListener(new SearchViewClickListener(this));

        // add onclick for edittext
        searchBox.setOnClickListener(new SearchBoxClickListener(this));

        // LetterBar
        LetterBarView letterbar = (LetterBarView)findViewById(R.id.letter_list);
        letterbar.setOnLetterSelectListener(new CityLetterSelectListener(this));

        // setup adapter
        adapter = new CityListAdapter(topCities, allCities);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CityItemClickListener(this));

        // load cities
        showLoading();

        CityListCallback callback = new CityListCallback(this);
        tradeManager.queryCities(cityVersion, channelId, callback);

        LocationCityCallback mapcallback = new LocationCityCallback(this);
        LocationManager.getInstance().requestLocation(this, mapcallback);

    }

    /**
     * One holder type serves both rows and headers: rows fill nameText and selectedIcon, and
     * headers fill indicatorImage and indicatorText.
     */
    final static class CityViewHolder {

        ImageView indicatorImage;

        TextView indicatorText;

        TextView nameText;

        ImageView selectedIcon;
    }

    /**
     * Flattens three groups into one index space: position 0 is the located city, 1 to
     * topCities.size() are top cities, and the rest map to allCities. Example: 3 top cities and 10
     * in allCities give a count of 14, and position 4 is allCities.get(0).
     */
    final class CityListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

        private final List<CityItem> topCities;
        private final List<CityItem> allCities;
        private Object[] sections;
        private CitySelectActivity activity = CitySelectActivity.this;

        private int headerColor = 0xff808080;
        private int itemColor = 0xff000000;

        CityListAdapter(List<CityItem> topCities, List<CityItem> allCities) {
            this.topCities = topCities;
            this.allCities = allCities;
        }

        public void setSections(Object[] sections) {
            this.sections = sections;
        }

        @Override
        public int getCount() {
            return 1 + topCities.size() + allCities.size();
        }

        @Override
        public Object getItem(int position) {
            if (position <= topCities.size()) {
                if (position <= 0) {
                    return activity.selectedCity;
                }
                return topCities.get(position - 1);
            }
            return allCities.get(position - 1 - topCities.size());
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityItem city = (CityItem)getItem(position);
            CityViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.issue_item, null);
                holder = new CityViewHolder();
                holder.nameText = (TextView)convertView.findViewById(R.id.issue_item_name);
                holder.selectedIcon = (ImageView)convertView.findViewById(R.id.issue_item_selected);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder)convertView.getTag();
            }

            // Position 0 with no located city shows a grey placeholder at size 14. Recycled views
            // get their colour and size set again on every call.
            if (position <= 0 && city == null) {
                holder.nameText.setTextColor(headerColor);
                holder.nameText.setTextSize(14);
                holder.nameText.setText("暂无GPS定位");
            } else {
                holder.nameText.setTextColor(itemColor);
                holder.nameText.setTextSize(16);
                holder.nameText.setText(city.cityName);
            }

            // The selected icon is hidden on every row.
            holder.selectedIcon.setVisibility(View.GONE);

            return convertView;
        }

        @Override
        public Object[] getSections() {
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            if (section < 0) {
                return 0;
            }
            // Sections 0 and 1 map straight to the located row and the first top row. A letter
            // section maps to the first city with that head letter. Example: with 3 top cities and
            // the first 'S' at allCities index 5, the result is 3 + 5 + 1 = 9. A letter with no
            // city gives 0.
            switch (section) {
            case 0:
                // 定位城市
                return 0;
            case 1:
                // 常用城市
                return 1;
            default:
                // For an index past the array, walks allCities backwards down to index 2. It
                // returns the position of the last city whose head letter differs from the final
                // section's letter.
                if (section >= sections.length) {
                    // last
                    char c = (Character)sections[sections.length - 1];
                    for (int i = allCities.size() - 1; i > 1; i--) {
                        if (allCities.get(i).pinyinHead.charAt(0) != c) {
                            return topCities.size() + i + 1;
                        }
                    }
                }
                else {
                    char c = (Character)sections[section];
                    for (int i = 0; i < allCities.size(); i++) {
                        if (c == allCities.get(i).pinyinHead.charAt(0)) {
                            return topCities.size() + i + 1;
                        }
                    }
                }
                return 0;
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            // Located and top rows map to sections 0 and 1. A city row gets the first letter
            // section not below its own head letter, so with [(char)0, (char)1, 'B', 'S'] a city
            // headed 'S' gets 3. Positions past the end get the last section.
            if (position <= topCities.size()) {
                return position <= 0 ? 0 : 1;
            }
            else if (position < topCities.size() + allCities.size() + 1) {
                CityItem item = (CityItem)getItem(position);
                char c = item.pinyinHead.charAt(0);
                // 在section的取值中插入了1（常用城市），需要从2开始
                for (int i = 2; i < sections.length; i++) {
                    if (c <= (Character)sections[i]) {
                        return i;
                    }
                }
                return 0;
            }
            return sections.length - 1;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.category_indicator, null);
                holder = new CityViewHolder();
                holder.indicatorImage = (ImageView)convertView.findViewById(R.id.indicator_img);
                holder.indicatorText = (TextView)convertView.findViewById(R.id.indicator_text);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder)convertView.getTag();
            }

            // Only the located and common headers show the indicator image; letter headers keep
            // its space with INVISIBLE.
            if (position <= topCities.size()) {
                holder.indicatorImage.setVisibility(View.VISIBLE);
                if (position <= 0) {
                    holder.indicatorText.setText("定位城市");
                } else {
                    holder.indicatorText.setText("常用城市");
                }
            } else {
                CityItem item = (CityItem)getItem(position);
                holder.indicatorText.setText("" + item.pinyinHead.charAt(0));
                holder.indicatorImage.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // Ids 0 and 1 group the located row and all top rows. City rows use their head
            // letter's char code, such as 66 for 'B', so consecutive cities with one letter share
            // a header.
            if (position <= topCities.size()) {
                return position <= 0 ? 0 : 1;
            }
            CityItem item = (CityItem)getItem(position);
            return (long) (item.pinyinHead.charAt(0));
        }
    }

    /**
     * Ordering compares pinyinHead only, while equals and hashCode use cityCode only, so two items
     * with the same code are equal whatever their names.
     */
    public static final class CityItem implements Comparable<CityItem> {
        public String cityName;
        public String pinyin;
        public String pinyinHead;
        public int cityCode;

        @Override
        public int compareTo(CityItem another) {
            return this.pinyinHead.compareTo(another.pinyinHead);
        }

        @Override
        public boolean equals(Object that) {
            if (this == that) {
                return true;
            } else if (that == null || this.getClass() != that.getClass()) {
                return false;
            }

            CityItem other = (CityItem)that;
            return this.cityCode == other.cityCode;
        }

        @Override
        public int hashCode() {
            return this.cityCode;
        }
    }
}
