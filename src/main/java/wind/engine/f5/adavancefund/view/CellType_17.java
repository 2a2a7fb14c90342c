/*
 * Puts a single comparison chart in a full-width layout with fixed dp margins and fills it with
 * three rows taken from a cell model. It can also export the chart's current drawing as a PNG.
 * getImagePath captures the chart's drawing cache, writes it to a share folder on external
 * storage, and returns the new file's path. The chart is created in init, so both setCellsModel
 * and getImagePath depend on construction having run first.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import util.DensityUtil;

import wind.engine.common.view.HistogramContrastView;
import wind.engine.f5.adavancefund.json.cellstype.Cells_17;

public class CellType_17 extends LinearLayout {

	public CellType_17(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CellType_17(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(params);
		compare = new HistogramContrastView(context);
		
		params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dip2px(15f);
		params.rightMargin = params.leftMargin;
		params.topMargin = DensityUtil.dip2px(12f);
		params.bottomMargin = params.topMargin;
		this.addView(compare,params);
	}

	HistogramContrastView compare;
	/**
	 * Sets the scale maximum to 10 on every call, before the rows are handed over.
	 */
	public void setCellsModel(Cells_17 cell) {
		compare.setScaleMax(10f);
		compare.setData(getIncomeList(cell));
	}
	
	/**
	 * Builds three inner lists in a fixed order: top, middle, bottom. Each holds tip, value and
	 * unit in that order, and the meaning comes only from position, so reordering either level
	 * changes the chart's input.
	 */
	private ArrayList getIncomeList(Cells_17 cell) {
		ArrayList list = new ArrayList<>();
		ArrayList temp = new ArrayList<>();
		temp.add(cell.getTipTop());
		temp.add(cell.getValueTop());
		temp.add(cell.getUnitTop());
		list.add(temp);
		
		temp = new ArrayList<>();
		temp.add(cell.getTipMiddle());
		temp.add(cell.getValueMiddle());
		temp.add(cell.getUnitMiddle());
		list.add(temp);
		
		temp = new ArrayList<>();
		temp.add(cell.getTipBottom());
		temp.add(cell.getValueBottom());
		temp.add(cell.getUnitBottom());
		list.add(temp);
		return list;
	}
	
	/**
	 * 将对比图保存为图片并返回其路径
	 */
	public String getImagePath() {
		if (compare == null) {
			return null;
		} else {
			// The cache has to be enabled before getDrawingCache returns a bitmap. It is disabled
			// again after saving, which releases the cached bitmap.
			compare.setDrawingCacheEnabled(true);
			compare.setDrawingCacheQuality(Bitmap.CompressFormat.PNG.ordinal() * 1024 * 1024);
			String localPath = saveBitmapFile(compare.getDrawingCache());
			compare.setDrawingCacheEnabled(false);
			return localPath;
		}
	}

	/**
	 * Writes the bitmap as a PNG at quality 100 under a random UUID name, creating the folder
	 * first if needed, so each export makes a new file. Returns the absolute path, or null if the
	 * file cannot be opened or compress reports failure. Once the stream is opened, the finally
	 * block always closes it.
	 */
	private String saveBitmapFile(Bitmap b){
		String localPath = null;
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+"/wind/share");
        FileOutputStream out = null;
        try{
        	if (!file.exists()) {
        		file.mkdirs();
        	}
        	String fileName = null;
        	fileName = UUID.randomUUID().toString()+".png";
            File imageFile = new File(file, fileName);
           
               out = new FileOutputStream(imageFile);
               if(b.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    localPath = imageFile.getAbsolutePath();
               }
          } catch(FileNotFoundException e) {
               e.printStackTrace();
          } finally {
		      if (out != null) {
		           try{
		               out.close();
		           } catch (IOException e) {
		               e.printStackTrace();
		           }
		      }
        }
        return localPath;
	}

}
