/*
 * Fills an inflated fund-manager card from a Cells_23 model: name, tenure, years, three return
 * figures, rank, a collapsible description and a photo loaded through ImageLoader. Both
 * constructors run init, which inflates the layout and binds every view field, so setCellsModel
 * always finds the fields set. Each model string first passes through formatString, so blanks show
 * as "--", and the three return figures then go through formatText, which colours them by sign.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import wind.deposit.R;
import wind.engine.common.view.CollapsiableTextView;
import wind.engine.f5.adavancefund.json.cellstype.Cells_23;

/**
 * cellstype 23
 * 
 *
 */
public class CellType_23 extends LinearLayout{
	private ImageView iv_photo;
	private TextView managerName;
	private TextView workYears;
	private TextView workTime;
	private TextView totalRate;
	private TextView recentYearRate;
	private TextView yearRate;
	private TextView rankInfo;
	CollapsiableTextView introduceInfoView;
	
	public CellType_23(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public CellType_23(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * A null model leaves every view unchanged. The years line is built from the fixed label, the
	 * value and a trailing unit character, then handed to highlight.
	 */
	public void setCellsModel(Cells_23 cellsModel){
		if(cellsModel != null){
			managerName.setText(this.formatString(cellsModel.getManagerName()));
			workTime.setText(this.formatString(cellsModel.getManagerRange()));
			this.highlight("经理年限" + formatString(cellsModel.getManagerLife()) + "年");
			formatText(recentYearRate, this.formatString(cellsModel.getLastYear()));
			formatText(totalRate, this.formatString(cellsModel.getTotalReturn()));
			formatText(yearRate, this.formatString(cellsModel.getAnnualizedReturn()));
			rankInfo.setText(this.formatString(cellsModel.getRank()));
			introduceInfoView.setText(this.formatString(cellsModel.getDescription()));
			ImageLoader.getInstance().displayImage(cellsModel.getImageUrl(), iv_photo);
		}
	}
	
	/**
	 * The colour is picked from the sign. "-3.1%" gets the negative colour and "3.1%" the positive
	 * one. Any value containing "--", the blank placeholder, matches neither branch, so the view
	 * keeps whatever colour it had before.
	 */
	private void formatText(TextView target, String valueStr){
		if(valueStr.startsWith("-") && !valueStr.contains("--")){
			target.setTextColor(getResources().getColor(R.color.text_negative_color));
		}else if(!valueStr.contains("--")){
			target.setTextColor(getResources().getColor(R.color.text_positive_color));
		}
		target.setText(valueStr);
	}

	/**
	 * The fixed label is four characters long, so the span runs from index 4 to just before the
	 * last character. For "经理年限5年" (length 6), only the "5" is coloured #ffa600. Text built by
	 * setCellsModel is always at least 6 long, because formatString never returns an empty string.
	 */
	public void highlight(String text){
		SpannableStringBuilder span = new SpannableStringBuilder(text);
		if(text.length() > 5){
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa600")), 4, text.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		workYears.setText(span);
	}
	
	/**
	 * Null, empty or whitespace-only input becomes "--". Any other string is returned unchanged,
	 * including its surrounding spaces.
	 */
	private String formatString(String str){
		return (str == null || str.trim().length() <= 0)?"--":str;
	}
	
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
		inflater.inflate(R.layout.fund_manager_cell, this);			// 1.get管理人名称及信息
		managerName = (TextView) findViewById(R.id.manager_name);
		workTime = (TextView) findViewById(R.id.manager_experience);
		workYears = (TextView) findViewById(R.id.manager_life);
		yearRate = (TextView) findViewById(R.id.tv_yearrate_value);		
		totalRate = (TextView) findViewById(R.id.tv_totalrate_value);
		recentYearRate = (TextView) findViewById(R.id.tv_yearrate);
		rankInfo = (TextView) findViewById(R.id.tv_rank_value);
		iv_photo = (ImageView) findViewById(R.id.iv_photo);
		introduceInfoView = (CollapsiableTextView) findViewById(R.id.tv_resume);
		introduceInfoView.setTextColor(getResources().getColor(R.color.text_item_color));
		introduceInfoView.setTextSize(13);
		introduceInfoView.setMaxLines(3);
		introduceInfoView.setLineSpacing(0, 1.35f);
		// The arrow callback passes "UP" to collapse the text back to three lines. Any other
		// string lifts the limit to Integer.MAX_VALUE lines, which shows the full description.
		introduceInfoView.setOnArrowClickListener(new CollapsiableTextView.OnArrowClickListener() {
			@Override
			public void onClick(String desc) {
				if(desc.equals("UP")){
					introduceInfoView.setMaxLines(3);
				}else{
					introduceInfoView.setMaxLines(Integer.MAX_VALUE);
				}
			}
		});
	}
}
