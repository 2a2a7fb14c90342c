/*
 * Wraps an AssetConfigurationView chart with 15 dp side margins. It feeds the chart one row per
 * asset entry, plus a centre label and value, from a Cells_33 model.
 */
package wind.engine.f5.adavancefund.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

import util.DensityUtil;

import wind.engine.common.view.chart.AssetConfigurationView;
import wind.engine.f5.adavancefund.json.Values;
import wind.engine.f5.adavancefund.json.cellstype.Cells_33;

/**
 * cellstype 33
 * 资产配置
 * 
 *
 */

public class CellType_33 extends LinearLayout {
	AssetConfigurationView assetview;
	public CellType_33(Context context) {
		super(context);
		init();
	}

	public CellType_33(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * The pixel margins computed here are applied to this cell and are also handed to the chart's
	 * constructor.
	 */
	public void init(){
		LayoutParams params;
		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DensityUtil.dpToPx(15f);
		params.rightMargin = DensityUtil.dpToPx(15f);
		this.setLayoutParams(params);
		assetview = new AssetConfigurationView(getContext(), params.leftMargin, params.rightMargin);
		LayoutParams assetParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(assetview, assetParams);
	}
	

	/**
	 * When values is null, the method returns before the chart is touched, so the chart keeps its
	 * earlier data. Each entry becomes a three-item list: a "--" colour placeholder, the name and
	 * the value. A missing or empty centre text or value is sent as an empty string.
	 */
	public void setCellsModel(Cells_33 cellsModel) {
		Values[] values = cellsModel.getValues();
		if(values == null){
			return;
		}
		
		ArrayList dataList = new ArrayList();
		for (int i = 0; i < values.length; i++) {
			ArrayList itemlist = new ArrayList();
			String color = "--";
			String name = values[i].getName();
			String value = values[i].getValue();
			itemlist.add(color);
			itemlist.add(name);
			itemlist.add(value);
			dataList.add(itemlist);
		}
		String centertext = "";
		String centerValue = "";
		if(cellsModel!=null&&!TextUtils.isEmpty(cellsModel.getCenterInfo())){
			centertext = cellsModel.getCenterInfo();
		}
		
		if(cellsModel!=null&&!TextUtils.isEmpty(cellsModel.getCenterValue())){
			centerValue = cellsModel.getCenterValue();
		}
		assetview.setData(dataList);
		assetview.setCenterText(centertext,centerValue);
	}
}
