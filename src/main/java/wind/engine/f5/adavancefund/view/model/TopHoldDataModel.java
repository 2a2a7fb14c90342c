/*
 * Settings and rows for a four-column holdings table. Each column has a header text and a width
 * weight. Every weight defaults to 1, so all four columns start at equal width. The header and row
 * spacing are given as plain ints.
 */
package wind.engine.f5.adavancefund.view.model;

import android.graphics.Color;

import java.util.List;

public class TopHoldDataModel {
    public int textColor = Color.GRAY;

    public int textSize = 15;

    public String firstColName = "名称";

    public int first_width_weight = 1;

    public String secondColName = "类型";

    public int second_width_weight = 1;

    public String thirdColName = "占净值比";

    public int third_width_weight = 1;

    public String fourthColName = "近三月涨跌";

    public int fourth_width_weight = 1;

    public List<TopHoldDataItem> data;

    public int headerTofirstRow = 10;

    public int itemVerticalY = 8;

    public int positiveDrawableID;

    public int negativeDrawableID;

    /**
     * Color.parseColor reads #AARRGGBB, so both defaults are fully opaque: red for positiveColor
     * and green for negativeColor.
     */
    public int positiveColor = Color.parseColor("#FFFA0000");

    public int negativeColor = Color.parseColor("#FF14a900");
}
