/*
 * Shows a YieldCurveView chart under a 30 dp tab row. The row holds a ScrollTabView and a
 * TrendTabView stacked in one RelativeLayout, and setTabBarShow keeps only one of them visible.
 * setCellsModel turns every TrendInfo into a series of date, rise value and value-without-"%" rows
 * in firstList, and adds a matching tab title, so tab i and series i share an index. The scroll
 * bar's touch callback shows the selected series through showData, and getImagePath saves the
 * chart as a PNG on external storage.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import callback.MessageHandlerCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.Vector;

import util.DensityUtil;

import wind.engine.common.view.chart.YieldCurveView;
import wind.engine.f5.adavancefund.json.TrendData;
import wind.engine.f5.adavancefund.json.TrendInfo;
import wind.engine.f5.adavancefund.json.cellstype.Cells_39;
import wind.engine.view.ScrollTabView;

public class CellType_39_1 extends LinearLayout  {
	YieldCurveView trendview;
	private ScrollTabView scrolltabBar;
	private TrendTabView trendtabBar;
	/**
	 * Registered on the scroll tab bar in init. An index with no series in firstList makes
	 * showData throw; that exception is dropped, so the chart stays as it was.
	 */
	MessageHandlerCallback trendTabTouchListener = new MessageHandlerCallback(){
		@Override
		public void touchEvent(View view, MotionEvent motionEvent) {
			int selectedIndex = ((ScrollTabView)view).getSelectedIndex();
			try {
				showData(selectedIndex);
			} catch (Exception e) {
			
			}
		}
	};
	ArrayList firstList = new ArrayList<ArrayList>();
	ArrayList secondList = new ArrayList<ArrayList>();
	ArrayList tipsList = new ArrayList();
	public CellType_39_1(Context context) {
		super(context);
		init();
	}

	public CellType_39_1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	/**
	 * Both bars fill the same RelativeLayout, so the trend bar starts GONE to leave the scroll
	 * tabs showing. The tab row is added before the chart, which places it above the chart in this
	 * vertical layout.
	 */
	private void init(){
		this.setPadding(0, DensityUtil.dpToPx(10), 0, 0);
		this.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout layout = new RelativeLayout(getContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(30));
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		layoutParams.leftMargin = DensityUtil.dpToPx(15);
		layoutParams.rightMargin = layoutParams.leftMargin;
		layout.setLayoutParams(layoutParams);
		//初始化tabbar
		scrolltabBar = new ScrollTabView(getContext());
		RelativeLayout.LayoutParams tabParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		scrolltabBar.setLayoutParams(tabParams);
		
		//初始化走势tab
		trendtabBar = new TrendTabView(getContext());
		RelativeLayout.LayoutParams trendTabParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		trendtabBar.setLayoutParams(trendTabParams);
		trendtabBar.setVisibility(View.GONE);
		layout.addView(scrolltabBar);
		layout.addView(trendtabBar);
		
		trendview = new YieldCurveView (this.getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dpToPx(15);
		params.rightMargin = params.leftMargin;
		params.topMargin = DensityUtil.dpToPx(10);
		trendview.setLayoutParams(params);
		this.addView(layout);
		this.addView(trendview);
		
		// The listener is attached only after the bars and the chart exist, because its callback
		// draws into trendview.
		scrolltabBar.setTouchListener(trendTabTouchListener);
	}
	private void showData(int selectedIndex) {
		trendview.setData((ArrayList)firstList.get(selectedIndex), null);
		//trend tab 回调,切换显示内容
	}
	public void setCellsModel(Cells_39 cellsModel) {
		// These lists are cleared before a new model is added, so tab 0 shows this call's curve.
		TrendInfo[] trendInfo = cellsModel.getTrendInfo();
		if(trendInfo != null){
			firstList.clear();
			secondList.clear();
			tipsList.clear();
			Vector<String> scrollTabList = new Vector<String>();
			// An empty trendInfo array leaves firstList without an entry, so showData(0) below
			// is skipped.
			for(int i = 0; i < trendInfo.length; i++){
				TrendInfo tInfo = trendInfo[i];
				TrendData[] trendData = tInfo.getTrendData();
				ArrayList dataModelList = new ArrayList();
				for(int n =0; n < trendData.length; n ++){
					ArrayList dataModel = new ArrayList();
					dataModel.add(trendData[n].getDate());
					dataModel.add(trendData[n].getRiseValue());
					// Every "%" is removed, so "-4.2%" is stored as "-4.2".
					dataModel.add(trendData[n].getValue().replace("%", ""));
					dataModelList.add(dataModel);
				}
				firstList.add(dataModelList);
				scrollTabList.add(tInfo.getTitle());
				// Each tips row holds the tip, the left and right axis formats and the index flag.
				// There is one row per TrendInfo, in the same order as the tabs.
				ArrayList tips = new ArrayList();
				tips.add(tInfo.getTip());
				tips.add(tInfo.getLeftCoordinateFormat());
				tips.add(tInfo.getRightCoordinateFormat());
				tips.add(tInfo.getIsIndex());
				tipsList.add(tips);
			}
			// Titles are pushed first and the selection is reset to tab 0 before showData(0), so
			// the highlighted tab matches the drawn curve.
			setSrollTabAddItem(scrollTabList);
			scrolltabBar.reset(0);
			
			if(!firstList.isEmpty()){
				showData(0);
			}
			this.invalidate();
		}
	}
	/**
	 * true shows the trend bar and hides the scroll tabs; false does the reverse. Only one bar
	 * occupies the shared row at a time.
	 */
	public void setTabBarShow(boolean isTrendTab){
		if(isTrendTab){
			trendtabBar.setVisibility(View.VISIBLE);
			scrolltabBar.setVisibility(View.GONE);
		}else{
			trendtabBar.setVisibility(View.GONE);
			scrolltabBar.setVisibility(View.VISIBLE);
		}
	}
	
	public void setSrollTabAddItem(Vector<String> scrollTabList) {
		scrolltabBar.setTitles(scrollTabList);
	}
	
	public void setTrendTabName(String valueName, String contrastName){
		trendtabBar.setValueName(valueName);
		trendtabBar.setContrastValueName(contrastName);
	}
	
    /**
     * Sets both series directly, replacing whatever showData drew. showData itself passes null as
     * the second series.
     */
    public void setTrendViewData(ArrayList trendModels, ArrayList sgNdxModels){
    	trendview.setData(trendModels, sgNdxModels);
	}
    
	public void setTrendViewShowTabListener(TrendView.ShowTabListener trendTabListener){
    }
	
	/**
	 * Forwards the value, contrast value and time text to the trend bar. The bar's value and
	 * contrast names are set separately through setTrendTabName.
	 */
	public void setTrendTabBarValue(String value, String contrastValue,
			String timeText) {
		trendtabBar.setValue(value, contrastValue, timeText);
	}

	
	public String getImagePath(){
		String picPath = null;
		if(trendview==null){
			return picPath;
		}
		// The bitmap is saved while the drawing cache is still on, because turning the cache off
		// discards it. Null is returned when trendview is null or saving fails.
		trendview.setDrawingCacheEnabled(true);
		trendview.setDrawingCacheQuality(YieldCurveView.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap chartBitmap = trendview.getDrawingCache();
		picPath = saveBitmapFile(chartBitmap);
		trendview.setDrawingCacheEnabled(false);
		return picPath;
	}
	/**
	 * Writes a PNG named by a random UUID into the share folder under external storage, creating
	 * the folder if absent, so every call leaves a new file. The absolute path is returned only
	 * after a successful compress. FileNotFoundException gives null, and the stream is closed in
	 * finally.
	 */
	private String saveBitmapFile(Bitmap bitmap){
		String filePath = null;
		File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/wind/share");
		FileOutputStream out = null;
		try {
			if(!file.exists()){
				file.mkdirs();
			}
			
			String fileName=UUID.randomUUID().toString()+".png"; 
			
			Log.e("cellType_39", "filePath = "+fileName);
			
			File filef=new File(file,fileName);
			out= new FileOutputStream(filef);
			if(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)){
				filePath=filef.getAbsolutePath();
			}
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}
}
