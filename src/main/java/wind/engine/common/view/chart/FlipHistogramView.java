/*
 * Inflates a layout holding a ViewPager and previous/next buttons and fills the pager with one
 * HistogramView page per group of chart entries. setFundData splits fund rankings into pages by
 * position and setPairData makes one two-bar page per row; both pass the views through
 * layoutTransferView for colours, then install the shared adapter, using one empty page when there
 * is no data. The constructor swaps the pager's scroller by reflection for an accelerating one
 * with duration 500.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import net.zenmenia.format.DecimalRounder;
import wind.deposit.R;
import wind.engine.common.view.chart.adapter.HistogramPagerAdapter;
import wind.engine.common.view.chart.support.ChartEntry;
import wind.engine.common.view.chart.support.FlipScroller;
import wind.engine.f5.fund.model.FundRanking;

/**
 * 使用 ViewPager 展示柱状图，可左右翻页
 *
 */
public class FlipHistogramView extends FrameLayout {

	/**
	 * 柱状图颜色，按模式下标取用
	 */
	private int[][] barColors = new int[][] {{0xffff9500, 0xffff9500, 0xffff9500}, {0xffff9500, 0xffff9500, 0xffff9500}};
	
	HistogramPagerAdapter adapter;
	Context context;
	ViewPager viewPager;
	ImageView previousButton;
	ImageView nextButton;

	/**
	 * 暂时禁用按钮，600 毫秒后执行 ReenableTask
	 */
	static void disableBriefly(FlipHistogramView view, View button) {
		// Disables the button at once and hands it with this view to ReenableTask after 600 ms;
		// Timer runs the task on its own background thread, and each call makes a new Timer.
		button.setEnabled(false);
		new Timer().schedule(new ReenableTask(view, button), 600L);
	}
	
	public FlipHistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate( R.layout.viewflipper_scroll_ui, this );
		

		previousButton = (ImageView) findViewById(R.id.previous);
		nextButton = (ImageView) findViewById(R.id.next);
		previousButton.setOnClickListener(new PreviousClickListener(this));
		nextButton.setOnClickListener(new NextClickListener(this));

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		adapter = new HistogramPagerAdapter(context);

		//通过反射替换 ViewPager 的滚动器，控制切换动画
		
		try {  
            // mScroller is the pager's private field; any failure, such as the field being absent,
            // is swallowed and the default scroller stays.
            Field mField = ViewPager.class.getDeclaredField("mScroller"); 
            mField.setAccessible(true);
            FlipScroller mScroller = new FlipScroller(context,  
                    new AccelerateInterpolator());
            mField.set(viewPager, mScroller);  
            mScroller.setScrollDuration(500); //切换动画时长
            
        } catch (Exception e) {  
        } 
		
	}
	
	

	/**
	 * 按基金代码分组生成柱状图页，代码与 code 相同的项名称显示为"本基金"
	 * @param profit 基金数据
	 */
	public final void setFundData(List<FundRanking> profit, int pattern, String code) {
		  if(profit==null)profit=new ArrayList<FundRanking>();
		String lastName = null;
		
		int Profit_size=profit.size();
		
		List<List<ChartEntry>> lines = new ArrayList<List<ChartEntry>>();

		int subColumnSize = 0;
		  for (int i = 0; i < Profit_size; i++) {
		    String name = profit.get(i).code;   
		    // lastName only ever holds a code matching the first entry's, so subColumnSize counts
		    // entries sharing the first entry's code prefix; e.g. codes A, A, B, B, C, C give 2.
		    if(lastName!=null&&!isSameCode(lastName, name)){
		    	name=lastName;
		    }else
		      subColumnSize++;
		    lastName=name;
		  }
		  
		  // Integer division drops leftovers, e.g. 7 entries with 2 pages leave index 6 unused.
		  int subSize= subColumnSize ==0?0:Profit_size/subColumnSize;
		  for (int i = 0; i < subColumnSize; i++) {
		    List<ChartEntry> line = new ArrayList<ChartEntry>();
		    for (int j = 0; j < subSize; j++) {
		    	// Read interleaved: with A, A, B, B, C, C and 2 pages, page 0 takes indices 0, 2,
		    	// 4 (A, B, C) and page 1 takes 1, 3, 5.
		    	FundRanking entry = profit.get(j*subColumnSize+i);
		      
		      // A null value counts as 0; the value is rounded to two decimals as text and parsed
		      // back to float.
		      float lineval = Float.parseFloat(DecimalRounder.formatDecimal(Double.parseDouble(entry.value == null ? "0" : entry.value), 2));
		      
		      // Renames the caller's FundRanking object itself, so the change stays in the passed
		      // list.
		      if(isSameCode(entry.code,code))   //与基金代码相同
		    	  entry.name="本基金";
		      
		      line.add(new ChartEntry(String.valueOf(entry.category),entry.name, lineval));
		    }
		    lines.add(line);
		  }
		  List<HistogramView> layouts = new ArrayList<HistogramView>();
		  // Built from the last group back, so the last group is the first page.
		  for (int i = lines.size()-1; i >=0; i--) {
		      HistogramView view = new HistogramView(context);
		      view.setItems(lines.get(i));
		      
		      layouts.add(view);
		      
		  }
		  if(layouts.size()>0){
		      	  // Fund pages use colour set and mode 1, pair pages 0.
		      	  adapter.setViews(layoutTransferView(layouts,1));
		      	  viewPager.setAdapter(adapter);
		  }else{
			  HistogramView view = new HistogramView(context);
		      view.setItems(null);
		      layouts.add(view);
		      adapter.setViews(layoutTransferView(layouts,1));
		      viewPager.setAdapter(adapter);
		  }
	}

	

	/**
	 * 同类型不同期数柱状图
	 */
	public final void setPairData(List data, int pattern) {
		if(data==null) data = new ArrayList();
		
		int Flow_size= data.size();

		List<List<ChartEntry>> lines = new ArrayList<List<ChartEntry>>();	//每项一页，每页上期、本期两根柱

		ArrayList<String> categrys0=new ArrayList<String>();   
		  int subSize= Flow_size;	//水平个数
		  for (int i = 0; i < subSize; i++) {
		    List<ChartEntry> line = new ArrayList<ChartEntry>();
		     
		    // Each row is a list: index 1 is the category, index 3 the previous-period value and
		    // index 2 the current one; a null value counts as 0.
		    ArrayList entry = (ArrayList) data.get(i);
		      
			  {
		    	  float lineval = Float.parseFloat(DecimalRounder.formatDecimal(Double.parseDouble(entry.get(3)==null ? "0" : entry.get(3).toString()), 2));
		    	  line.add(new ChartEntry((String) entry.get(1), "上期", lineval));
			  }
			  {
				  float lineval = Float.parseFloat(DecimalRounder.formatDecimal(Double.parseDouble(entry.get(2)==null ? "0" : entry.get(2).toString()), 2));
		    	  line.add(new ChartEntry((String) entry.get(1), "本期", lineval));
			  }

		    lines.add(line);
		  }
		  List<HistogramView> layouts = new ArrayList<HistogramView>();
		  for (int i = 0; i < lines.size(); i++) {
		      HistogramView view = new HistogramView(context);
		      view.setItems(lines.get(i));
		      
		      layouts.add(view);
		      
		  }
		  if(layouts.size()>0){
		      	  adapter.setViews(layoutTransferView(layouts, 0));
		      	  viewPager.setAdapter(adapter);
		  }else{
			  HistogramView view = new HistogramView(context);
		      view.setItems(null);
		      layouts.add(view);
		      adapter.setViews(layoutTransferView(layouts, 0));
		      viewPager.setAdapter(adapter);
		  }
		  
		
	}



	/**
	 * 为每个柱状图设置颜色与模式，返回页面列表
	 * @param layouts : 初始化后的view
	 */
	private List<View> layoutTransferView(List<HistogramView> layouts,int pattern) {
		 List<View> pages = new ArrayList<View>();
		  for (HistogramView view : layouts) {
			  view.setColorsAndMode(barColors[pattern], pattern);
			  pages.add(view);
		  }
		  return pages;
	}

	private static boolean isSameCode(String code1,String code2){
		// Compares the parts before the first '.' ignoring case, so "000001.OF" matches "000001"
		// and "000001.of"; a null on either side gives false.
		return (code1!=null&&code2!=null)?(code1.substring(0, code1.indexOf(".")<0?code1.length():code1.indexOf("."))).equalsIgnoreCase(code2.substring(0, code2.indexOf(".")<0?code2.length():code2.indexOf("."))):false;
	}
}
