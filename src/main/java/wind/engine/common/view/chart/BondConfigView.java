/*
 * Horizontal strip of a left arrow, a scale area and a right arrow sharing the width 1:8:1. Arrow
 * clicks step selectedIndex through groups, clamp it, and rebuild the scale area from the selected
 * group: one equal-width 300 px column per entry, last entry leftmost, each with a 1 px line, the
 * percentage above or below it by sign, the label above the percentage and the title below it. The
 * area stays empty until the first click.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wind.deposit.R;
import wind.engine.common.view.chart.support.ChartEntry;

/**
 * 债券比例 控件
 *
 */

public class BondConfigView extends LinearLayout implements View.OnClickListener {

	private ImageView leftArrow;
	private ImageView rightArrow;
	private LinearLayout scaleContainer;

	private static final int[] barColors = new int[]{0xffcfdae1, 0xffb6c7d2, 0xffec9d24};
	private static final int[] scaleTextSizes = new int[]{12, 18, 9};

	/**
	 * Pages of entries; while empty, a click only resets selectedIndex.
	 */
	private List<List<ChartEntry>> groups = new ArrayList<List<ChartEntry>>();		//数据
	private List<ChartEntry> currentGroup = new ArrayList<ChartEntry>();				//同类型数据
	private int selectedIndex;																						//当前数组索引
	private float scrollOffset = 0;

	public BondConfigView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(HORIZONTAL);

		leftArrow = new ImageView(getContext());
		leftArrow.setImageResource(R.drawable.bond_config_left);
		// Width 0 lets the weights alone split the width; gravity keeps the arrow at the bottom
		// edge.
		LayoutParams param = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		param.gravity = Gravity.BOTTOM;
		leftArrow.setLayoutParams(param);
		leftArrow.setId(R.id.BondConfigLeft);
		addView(leftArrow);

		scaleContainer = new LinearLayout(getContext());
		scaleContainer.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 8));
		scaleContainer.setOrientation(HORIZONTAL);
		addView(scaleContainer);


		rightArrow = new ImageView(getContext());
		rightArrow.setImageResource(R.drawable.bond_config_right);
		LayoutParams arrowParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		arrowParams.gravity = Gravity.BOTTOM;
		rightArrow.setLayoutParams(arrowParams);
		rightArrow.setId(R.id.BondConfigRight);
		addView(rightArrow);

		leftArrow.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		if (v == leftArrow) {
			selectedIndex--;
		} else if (v == rightArrow) {
			selectedIndex++;
		}
		// Clamps to 0..size-1; with no groups the upper clamp yields -1, which the empty check
		// below resets to 0 before returning.
		if (selectedIndex < 0)
			selectedIndex = 0;
		if (selectedIndex > (groups.size() - 1)) {
			selectedIndex = groups.size() - 1;
		}
		if (groups.isEmpty()) {
			selectedIndex = 0;
			return;
		}
		currentGroup = groups.get(selectedIndex);

		// Old columns are dropped first, so each click fully rebuilds the area.
		scaleContainer.removeAllViews();
		int size = currentGroup.size();
		// Walks backwards, so the group's last entry becomes the leftmost column.
		for (int i = size - 1; i >= 0; i--) {
			//每项一个容器，控制横线的上下显示与文字的显示
			RelativeLayout lineContainer = new RelativeLayout(getContext());
			lineContainer.setLayoutParams(new LinearLayout.LayoutParams(0, 300, 1));
			scaleContainer.addView(lineContainer);
			//横线
			ImageView line = new ImageView(getContext());
			line.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			// The same ids recur in every column; RelativeLayout rules resolve among siblings of
			// one container, so each column refers to its own line and percentage.
			line.setId(R.id.BondConfigLine);
			lineContainer.addView(line);
			//百分比文字
			TextView scaleTextView = new TextView(getContext());
			RelativeLayout.LayoutParams scaleParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			scaleParam.leftMargin = 1;
			// Non-negative values put the percentage above the line, negative ones below; the
			// label is anchored above the percentage in both cases.
			if (currentGroup.get(i).value >= 0) {
				scaleParam.addRule(RelativeLayout.ABOVE, R.id.BondConfigLine); //在横线上方
			} else {
				scaleParam.addRule(RelativeLayout.BELOW, R.id.BondConfigLine);
			}
			scaleTextView.setLayoutParams(scaleParam);
			scaleTextView.setGravity(Gravity.CENTER);
			scaleTextView.setText(currentGroup.get(i).value + "%");
			// setTextSize without a unit reads 12 as sp.
			scaleTextView.setTextSize(scaleTextSizes[0]);
			scaleTextView.setTextColor(Color.WHITE);
			scaleTextView.setId(R.id.BondConfigScale);
			lineContainer.addView(scaleTextView);

			//名称
			TextView nameTextView = new TextView(getContext());
			RelativeLayout.LayoutParams nameParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			nameParam.bottomMargin = 10;
			nameParam.addRule(RelativeLayout.ABOVE, R.id.BondConfigScale);
			nameTextView.setLayoutParams(nameParam);
			nameTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			nameTextView.setText(currentGroup.get(i).label);
			lineContainer.addView(nameTextView);

			//分类
			TextView textView = new TextView(getContext());
			RelativeLayout.LayoutParams prevParam;
			// The title box is 40 px high when the group has an odd entry count and 25 px when
			// even.
			if (size % 2 == 1){
				prevParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 40);
			}else{
				prevParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 25);
			}
			prevParam.topMargin = 10;
			prevParam.leftMargin = 1;
			prevParam.addRule(RelativeLayout.BELOW, R.id.BondConfigScale);
			textView.setLayoutParams(prevParam);
			textView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
			textView.setText(currentGroup.get(i).title);
			textView.setTextColor(0xff020100);
			lineContainer.addView(textView);
		}
	}
}
