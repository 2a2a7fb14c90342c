/*
 * Builds a YieldCurveView chart from a Cells_39 model and can save the rendered chart as a PNG on
 * external storage. setCellsModel turns each TrendInfo into rows of date, rise value and value
 * without "%". The first length/2 entries go to firstList and the rest to secondList, with a tips
 * row recorded for every entry. It then draws firstList's first series. showData looks series up
 * by index in firstList, so it depends on setCellsModel having filled that list.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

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

public class CellType_39 extends LinearLayout  {
	YieldCurveView trendview;
	/**
	 * Reads the selected index from the ScrollTabView that raised the touch and shows that series.
	 * Any exception from showData, such as an index past firstList's end, is dropped, so the touch
	 * does nothing.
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
	/**
	 * These lists are cleared at the start of each setCellsModel call that has trend data.
	 */
	ArrayList firstList = new ArrayList<ArrayList>();
	ArrayList secondList = new ArrayList<ArrayList>();
	ArrayList tipsList = new ArrayList();
	public CellType_39(Context context) {
		super(context);
		init();
	}

	public CellType_39(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	private void init(){
		this.setPadding(0, DensityUtil.dpToPx(10), 0, 0);
		this.setOrientation(LinearLayout.VERTICAL);
		trendview = new YieldCurveView (this.getContext());
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dpToPx(15);
		params.rightMargin = params.leftMargin;
		trendview.setLayoutParams(params);
		this.addView(trendview);
		
	}
	/**
	 * Passes the chosen series as the chart's main data and null as its second series. An index
	 * outside firstList throws IndexOutOfBoundsException.
	 */
	private void showData(int selectedIndex) {
		trendview.setData((ArrayList)firstList.get(selectedIndex), null);
		
	}
	public void setCellsModel(Cells_39 cellsModel) {
		// A null trendInfo leaves all three lists and the chart exactly as the previous call left
		// them.
		TrendInfo[] trendInfo = cellsModel.getTrendInfo();
		if(trendInfo != null){
			firstList.clear();
			secondList.clear();
			tipsList.clear();
			Vector scrollTabList = new Vector();
			for(int i = 0; i < trendInfo.length; i++){
				TrendInfo tInfo = trendInfo[i];
				TrendData[] trendData = tInfo.getTrendData();
				ArrayList dataModelList = new ArrayList();
				// Integer division splits the entries. For 5 entries, length/2 = 2, so indices 0–1
				// go to firstList and indices 2–4 go to secondList. With fewer than 2 entries
				// firstList stays empty and showData(0) is skipped.
				if(i < (trendInfo.length / 2)){
					scrollTabList.add(tInfo.getTitle());
					for(int n =0; n < trendData.length; n ++){
						ArrayList dataModel = new ArrayList();
						dataModel.add(trendData[n].getDate());
						dataModel.add(trendData[n].getRiseValue());
						// replace strips every "%", so a value of "12.5%" is stored as "12.5".
						dataModel.add(trendData[n].getValue().replace("%", ""));
						dataModelList.add(dataModel);
					}
					firstList.add(dataModelList);
				}else{
					for(int n =0; n < trendData.length; n ++){
						ArrayList dataModel = new ArrayList();
						dataModel.add(trendData[n].getDate());
						dataModel.add(trendData[n].getRiseValue());
						dataModel.add(trendData[n].getValue().replace("%", ""));
						dataModelList.add(dataModel);
					}
					secondList.add(dataModelList);
				}
				
				// A tips row is added for entries in either half, so tipsList keeps one row per
				// TrendInfo. Each row holds the tip, the left and right axis formats and the index
				// flag.
				ArrayList tips = new ArrayList();
				tips.add(tInfo.getTip());
				tips.add(tInfo.getLeftCoordinateFormat());
				tips.add(tInfo.getRightCoordinateFormat());
				tips.add(tInfo.getIsIndex());
				tipsList.add(tips);
			}
			
			if(!firstList.isEmpty()){
				showData(0);
			}
			this.invalidate();
		}
	}

	public String getImagePath(){
		String picPath = null;
		if(trendview==null){
			return picPath;
		}
		// The cache bitmap is saved before the cache is turned off, because disabling the cache
		// discards that bitmap. The result is null when trendview is null or saving fails.
		trendview.setDrawingCacheEnabled(true);
		trendview.setDrawingCacheQuality(YieldCurveView.DRAWING_CACHE_QUALITY_HIGH);
		Bitmap chartBitmap = trendview.getDrawingCache();
		picPath = saveBitmapFile(chartBitmap);
		trendview.setDrawingCacheEnabled(false);
		return picPath;
	}
	/**
	 * Creates the share folder under external storage if needed and writes a PNG named with a
	 * random UUID, so each call leaves a new file. The path is returned only when compress reports
	 * success. A FileNotFoundException yields null, and the stream is closed in finally either
	 * way.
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
