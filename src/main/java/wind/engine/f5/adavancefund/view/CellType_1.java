/*
 * Header cell inflated from the dashed-line layout that shows a top tip, a main percentage figure
 * and a bottom tip taken from a Cells_1 model. setCellsModel fills the texts and picks the
 * figure's color: the down color for a value starting with a minus, a fixed neutral color for
 * zero-like or non-numeric text, the up color otherwise, and "--" in the neutral color when there
 * is no value. The attention listener is only stored here.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.zenmenia.format.DecimalRounder;

import util.DensityUtil;

import wind.deposit.R;
import wind.engine.f5.adavancefund.impl.AttentionClickListener;
import wind.engine.f5.adavancefund.json.cellstype.Cells_1;

public class CellType_1 extends LinearLayout {
	private static final String TAG = CellType_1.class.getName()+"::";
	private ImageView mAttenTion;
	private TextView mTopTip;
	private TextView mMainInfo;
	private TextView mBottomTip;
	private AttentionClickListener mAttentionClickListener;

	public CellType_1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CellType_1(Context context) {
		super(context);
		init(context);
	}

	private void init(Context mContext){
		LayoutInflater.from(mContext).inflate(R.layout.fund_header_has_dashline,this);
		mTopTip = (TextView)findViewById(R.id.top_tip);
		mMainInfo = (TextView)findViewById(R.id.main_info);
		mBottomTip = (TextView)findViewById(R.id.bottom_tip);
	}

	public void setCellsModel(Cells_1 cellModel){
		mTopTip.setText(cellModel.getTopTip());
		String main_color = cellModel.getMainInfoColor();
		String value = cellModel.getMainInfo();
		// When the model supplies a color longer than one character, it goes to the top tip and
		// the value-based coloring below is skipped.
		if(main_color!=null && main_color.length()> 1){
			// Colors written as "0xFF0000" become "#FF0000" for Color.parseColor, which throws on
			// any string it cannot read.
			int color = Color.parseColor(main_color.replace("0x", "#"));
			mTopTip.setTextColor(color);
		}else if(value!=null){
			// Non-numeric text gets the neutral color. The rounded text only picks the
			// color; the raw value is what is shown.
			String valueStr;
			try{
				valueStr = DecimalRounder.format(Double.parseDouble(value),2)+"%";
			}catch(NumberFormatException e){
				valueStr = "0.00";
			}
			// Only the leading characters of the formatted text decide the color; the "0.00"
			// fallback from the catch lands in the neutral branch.
			if(valueStr.startsWith("-")){
				setADTextColor(mMainInfo, true);
			}else if(valueStr.startsWith("0.00")){
				mMainInfo.setTextColor(0xFF8E7D69);
			}else{
				setADTextColor(mMainInfo, false);
			}
		}else{
			value ="--";
			mMainInfo.setTextColor(0xFF8E7D69);
		}
		// A percent sign is always appended, so a null value shows "--%" and a raw "3.5" shows
		// "3.5%".
		value = value+"%";
		SpannableString spanStr  = new SpannableString(value);
		int lastIndex = value.length();
		// The string is never empty here, so lastIndex-1 is at least 0 and the span always covers
		// just the trailing percent sign, sized by DensityUtil.sp2px(25).
		spanStr.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(25)), lastIndex-1,lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mMainInfo.setText(spanStr);
		mMainInfo.setMovementMethod(LinkMovementMethod.getInstance());
		mBottomTip.setText(cellModel.getBottomTip());
	}

	public void setAttentionOnClickListener(AttentionClickListener attentionClickListener) {
		mAttentionClickListener = attentionClickListener;
	}
	
	/**
	 * isDrop true applies the green_down color resource, false the red_up one.
	 */
	private void setADTextColor(TextView tv,boolean isDrop){
		if(isDrop){
			tv.setTextColor(getContext().getResources().getColor(R.color.green_down));
		}else{
			tv.setTextColor(getContext().getResources().getColor(R.color.red_up));
		}
	}
}
