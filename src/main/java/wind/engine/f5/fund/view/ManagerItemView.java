/*
 * Fills one fund manager row. Both constructors inflate the row layout and run initViews, which
 * finds the photo, chart and span views and attaches a touch listener to the photo. bindManager
 * copies each FundManagerInfo field into its text view, replacing missing or malformed values with
 * dashes. It also formats percentages, feeds seven chart values to IntroduceChartView and loads
 * the photo through the shared ImageLoader. While the popup is showing, the back key closes it and
 * is reported as consumed.
 */
package wind.engine.f5.fund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import ui.CTextView;

import wind.deposit.R;
import wind.engine.common.view.chart.IntroduceChartView;
import wind.engine.f5.fund.model.FundManagerInfo;

/**
 * 基金经理条目
 */
public class ManagerItemView extends LinearLayout {

	private FundManagerInfo manager;
	private ImageView spanView;

	public ManagerItemView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.fund_manager_item, this);
		initViews();
	}

	private IntroduceChartView introduceChartView;
	private ImageView photoView;

	public ManagerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.fund_manager_item, this);
		initViews();
	}

	private void initViews() {
		spanView = (ImageView)findViewById(R.id.iv_span);
		spanView.setBackgroundResource(R.drawable.span);
		findViewById(R.id.layout_base_info);
		photoView = (ImageView) findViewById(R.id.iv_photo);
		spanView.setEnabled(false);
		introduceChartView = (IntroduceChartView) findViewById(R.id.fund_introduce_view);
		photoView.setOnTouchListener(touchListener);
	}

	String photoUrl;
	boolean loaded;
	
	/**
	 * ManagersView forwards its key events to each row; this returns false unless it closed a
	 * showing popup.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == android.view.KeyEvent.KEYCODE_BACK && popup!=null && popup.isShowing()){
			popup.hide();
			return true;
		}
		return false;
	}
	
	
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && popup!=null && popup.isShowing()){
			popup.dismiss();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	ManagerDetailPopup popup;
	private View.OnTouchListener touchListener = new PhotoTouchListener(this);

	public final void bindManager(FundManagerInfo manager) {
		this.manager = manager;
		((TextView) findViewById(R.id.manager_name)).setText(manager.name);
		((TextView) findViewById(R.id.manager_experience)).setText(formatDate(manager.startDate)+"-至今");
		((TextView) findViewById(R.id.tv_gender)).setText(this.manager.gender);
		TextView ageView = (TextView) findViewById(R.id.tv_age);
		// Integer.MAX_VALUE and non-positive ages mean no age and show -岁.
		if(manager.age == Integer.MAX_VALUE||manager.age<=0)
			ageView.setText("-岁");
		else
			ageView.setText(this.manager.age+"岁");
		
		((TextView) findViewById(R.id.tv_education)).setText(this.manager.education);
		TextView experienceView = (TextView) findViewById(R.id.tv_experience);
		// Accepts whole numbers or decimals such as 5 or 5.123. A match like 5.123 shows as 5.12年,
		// and anything else shows as --.
		if(TextUtils.isEmpty(manager.experienceYears)||!manager.experienceYears.matches("^[0-9]\\d*|[0-9]+\\.+[0-9]\\d*"))
			experienceView.setText("--");
		else
			experienceView.setText(String.format("%.2f", Double.parseDouble(manager.experienceYears))+"年");
		
		String achievement = this.manager.achievement;
		TextView briefView = (TextView) findViewById(R.id.tv_achievement_brief);
		if(achievement==null||"".equals(achievement)){
			briefView.setText("--%");
			briefView.setTextColor(0xFF6F6E6E);
		}else{
			// A leading minus shows green, any other value red, and an empty value grey.
			if(achievement.startsWith("-"))
				briefView.setTextColor(0xFF00C800);
			else
				briefView.setTextColor(0xFFFF241D);
			// Values with more than four digits after the dot are rounded to two places. 12.345678
			// has its dot at 2 and length 9 > 7, so it becomes 12.35, while 12.3456 is kept.
			// Without a dot sz is -1, so any value longer than four characters is reformatted.
			int sz = achievement.indexOf(".");
			if(achievement.length()>(sz+5))
				achievement = String.format("%.2f", Double.parseDouble(achievement));
			achievement = achievement+"%";	
			briefView.setText(achievement);
		}
			
		// The seven values, chartValue1 to chartValue7 in order, each pass through formatPercent.
		String[] array = new String[]{formatPercent(this.manager.chartValue1),formatPercent(this.manager.chartValue2)
				,formatPercent(this.manager.chartValue3),formatPercent(this.manager.chartValue4)
				,formatPercent(this.manager.chartValue5),formatPercent(this.manager.chartValue6)
				,formatPercent(this.manager.chartValue7)};
		introduceChartView.setValues(array);
		CTextView resumeView = ((CTextView)findViewById(R.id.tv_resume));
		resumeView.setText(this.manager.resume);
		
		photoUrl = String.format("http://203.0.113.45/ImageWeb/LatestImgUrl.aspx?Type=Person&Style=102002000&ID=%s&local=1", this.manager.id);
		ImageLoader.getInstance().displayImage(photoUrl, photoView);
	}
	
	/**
	 * Turns yyyy-MM-dd into yyyy年MM月dd日; on a ParseException it prints the stack trace and returns
	 * null.
	 */
	private static String formatDate(String str){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
		String date = null;
		try {
			date = sdf2.format(sdf.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * Uses the same rule as the achievement text. Empty gives --%, more than four decimals round
	 * to two, and otherwise the string is kept; % is appended.
	 */
	private static String formatPercent(String s){
		String result;
		if(s==null||"".equals(s))
			result = "--%";
		else{
			int sz = s.indexOf(".");
			if(s.length()>(sz+5))
				result = String.format("%.2f", Double.parseDouble(s))+"%";
			else
				result = s+"%";
		}
		return result;
	}

}
