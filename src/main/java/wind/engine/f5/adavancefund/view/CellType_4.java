/*
 * Draws a spacer cell whose top padding, background colour and optional dotted divider all come
 * from a Cells_4 model. init only creates the divider. setCellsModel sizes, styles and attaches
 * it, so the divider appears only after the first model is set.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import util.DensityUtil;

import wind.deposit.R;
import wind.engine.f5.adavancefund.json.cellstype.Cells_4;

/**
 * cellstype_4
 * 
 *
 */
public class CellType_4 extends LinearLayout{
	private View line;
	protected static String SHOWLINE = "1";
	protected static String UN_SHOWLINE = "0";
	private float lineHeight = 1;
	
	public CellType_4(Context context){
		super(context);
		init();
	}
	
	public CellType_4(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}

	private void init() {
		line = new CellType_4_DashedLine(getContext());
	}

	/**
	 * A null height gives no padding, while "8" gives 8 dp of top padding. A non-numeric height
	 * makes Float.valueOf throw NumberFormatException.
	 */
	public void setCellsModel(Cells_4 cellsModel){
		String dotLine = cellsModel.getShowDotLine();
		String height = cellsModel.getCellHeight();
		if(height==null){
			lineHeight = 0;
		}else{
			lineHeight = Float.valueOf(height);
		}
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setPadding(0, DensityUtil.dpToPx(lineHeight), 0, 0);
		String backColor = cellsModel.getBackgroundColor();
		if(backColor!=null){
			// Turns a "0xRRGGBB" style value into "#RRGGBB" for Color.parseColor. A string it
			// still cannot parse throws IllegalArgumentException, and a null colour falls back to
			// common_bg.
			backColor = backColor.replace("0x", "#");
			setBackgroundColor(Color.parseColor(backColor));
		}else{
			setBackgroundColor(getContext().getResources().getColor(R.color.common_bg));
		}
		
		// The divider is full width and 1 pixel tall, since the height is given in pixels, not dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
		line.setBackgroundDrawable(getResources().getDrawable(R.drawable.divider_point_repeat));
		line.setLayoutParams(params);
		// line is one instance created in init, so it is added only while it has no parent.
		if(line.getParent()==null){
			this.addView(line);
		}
		// Only the exact string "1" shows the divider; null or any other value hides it.
		if(SHOWLINE.equals(dotLine)){
			line.setVisibility(View.VISIBLE);
		}else{
			line.setVisibility(View.GONE);
		}
	}
}
