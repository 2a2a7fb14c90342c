/*
 * Header cell inflated from the layout without a dashed line, showing a top tip and a main
 * percentage figure from a Cells_2 model, with no bottom tip. setCellsModel colors the figure the
 * same way as the dashed-line cell, but it screens values with hasDigit before parsing instead of
 * catching a parse failure. The attention listener is only stored.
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.zenmenia.format.DecimalRounder;

import util.DensityUtil;

import wind.deposit.R;
import wind.engine.f5.adavancefund.impl.AttentionClickListener;
import wind.engine.f5.adavancefund.json.cellstype.Cells_2;

public class CellType_2 extends LinearLayout {
	private ImageView mAttenTion;
	private TextView mTopTip;
	private TextView mMainInfo;
	private AttentionClickListener mAttentionClickListener;

	public CellType_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CellType_2(Context context) {
		super(context);
		init(context);
	}

	private void init(Context mContext){
		LayoutInflater.from(mContext).inflate(R.layout.fund_header_no_dashline,this);
		mTopTip = (TextView)findViewById(R.id.top_tip);
		mMainInfo = (TextView)findViewById(R.id.main_info);
	}

	public void setAttentionOnClickListener(AttentionClickListener attentionClickListener) {
		mAttentionClickListener = attentionClickListener;
	}

	public void setCellsModel(Cells_2 cellModel){
		mTopTip.setText(cellModel.getTopTip());
		String main_color = cellModel.getMainInfoColor();
		String value = cellModel.getMainInfo();
		// A model color longer than one character is applied to the top tip and skips the
		// value-based coloring.
		if(main_color!=null && main_color.length()>1){
			int color = Color.parseColor(main_color.replace("0x", "#"));
			mTopTip.setTextColor(color);
		}else if(value!=null && hasDigit(value) ){
			String valueStr = DecimalRounder.format(Double.parseDouble(value),2);
			// A leading minus picks the down color; formatted text starting with "0.00" gets the
			// neutral color.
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
		// The percent sign is added in every branch, so the string has at least one character and
		// the span below always covers just that sign.
		value = value+"%";
		SpannableString spanStr  = new SpannableString(value);
		int lastIndex = value.length();
		spanStr.setSpan(new AbsoluteSizeSpan(DensityUtil.sp2px(25)), lastIndex-1,lastIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mMainInfo.setText(spanStr);
		mMainInfo.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public boolean hasDigit(String value) {
		// The pattern must match the whole string, so it succeeds when any digit appears anywhere:
		// "abc1" matches, "abc" does not.
		Pattern p = Pattern.compile(".*\\d+.*");
		Matcher m = p.matcher(value);
		return m.matches();
	}


	private void setADTextColor(TextView tv,boolean isDrop){
		if(isDrop){
			tv.setTextColor(getContext().getResources().getColor(R.color.green_down));
		}else{
			tv.setTextColor(getContext().getResources().getColor(R.color.red_up));
		}
	}
}
