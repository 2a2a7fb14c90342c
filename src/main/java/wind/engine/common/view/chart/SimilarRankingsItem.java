/*
 * Draws one row of a similar-fund ranking: the fund's label at the left, a framed bar across the
 * middle three fifths with a narrow marker placed by rank over total, and the rank and total texts
 * right-aligned. setFund parses a "rank/total" string into two texts and a ratio, then requests
 * layout and redraw. draw reads these cached fields and dereferences fund, so setFund must run
 * before the first draw.
 */
package wind.engine.common.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import util.DensityUtil;

import wind.engine.f5.fund.model.FundRanking;

public class SimilarRankingsItem extends View {
	/** 低高度 */
	private static final int h = DensityUtil.dpToPx(15);
	/** 排名条宽度 */
	private static final int markerWidth = DensityUtil.dpToPx(4);
	/** 字体大小 */
	private static final int textSize = DensityUtil.spToPx(14);
	private static final int rankTextSize = DensityUtil.spToPx(16);
	/** 排名条水平偏移 */
	private static final int barOffset = DensityUtil.dpToPx(8);
	/** 画笔 */
	private Paint p;
	/** 基金对象 */
	private FundRanking fund;
	/** 本控件的宽带 */
	private int width;
	/** 本项的前面文字 */
	private String rankText;
	/** 本项的后面文字 */
	private String totalText;
	/** 排名条的比例 */
	private float ratio;
	
	// 缓存的计算数据
	private float totalTextWidth;// 后面文字的宽度
	private float textHeight;// 文字高度
	
	public SimilarRankingsItem(Context context) {
		super(context);
		p = new Paint();
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
	}
	
	public SimilarRankingsItem(Context context,AttributeSet attrs) {
		super(context,attrs);
		p = new Paint();
		this.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,h));
	}
	
	/**
	 * 设置数据
	 */
	public final void setFund(FundRanking fund) {
		this.fund = fund;
		String pm = fund.ranking;
		if(!TextUtils.isEmpty(pm)){
			int index = pm.indexOf("/");
			if(index != -1){
				// For "12/345", index is 2, so rank is 12 and rankText is "12"; the float division
				// below then gives a ratio of about 0.035.
				int rank = Integer.parseInt(pm.substring(0,index));
				rankText = pm.substring(0,index);
				int total = Integer.parseInt(pm.substring(index+1));
				// substring(index) keeps the slash, so totalText is "/345" and the two texts read
				// as one.
				totalText = pm.substring(index);
				ratio = (rank+0f)/total;
			}
		}
		this.requestLayout();
		this.postInvalidate();
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		width = this.getWidth();
		p.setAntiAlias(true);
		p.setTextSize(textSize);
		p.setColor(0xFF8E7D69);
		FontMetrics fontMetrics = p.getFontMetrics();
		textHeight = fontMetrics.descent - fontMetrics.ascent;
		// 画标签
		canvas.drawText(String.valueOf(fund.label), 0, textHeight-DensityUtil.dpToPx(3), p);
		// 排名条边框
		p.setColor(0xFFFF9500);
		p.setStyle(Style.STROKE);
		p.setStrokeWidth(0.5f);
		// The frame spans from one fifth to four fifths of the width, shifted left by barOffset.
		canvas.drawRect(width/5-barOffset, 0, (width<<2)/5-barOffset, h, p);
		// 排名条
		p.setStyle(Style.FILL);
		if(ratio != 0 && !TextUtils.isEmpty(fund.ranking)){
			// The marker starts ratio of the way along the 3/5 span; at width 500 and ratio 0.035
			// its left edge is 100 + 10.5 px, minus barOffset.
			canvas.drawRect(width/5+width*3f/5*ratio-barOffset, 0, width/5+width*3f/5*ratio+markerWidth-barOffset, h, p);
		}
		// 画排名关系
		p.setColor(0xFF8E7D69);
		if(totalText != null){
			// Cached so the rank text can sit just left of the total; when totalText is null it
			// keeps its last value.
			totalTextWidth = p.measureText(totalText);
			canvas.drawText(totalText, width-totalTextWidth, textHeight-DensityUtil.dpToPx(3), p);
		}
		p.setColor(0xFF000000);
		p.setTextSize(rankTextSize);
		// If no rank was parsed, a dash in the label colour is drawn in its place, still at the
		// rank text size.
		if(rankText != null){
			canvas.drawText(rankText, width-p.measureText(rankText)-totalTextWidth, textHeight-DensityUtil.dpToPx(3), p);
		}else{
			p.setColor(0xFF8E7D69);
			canvas.drawText("-", width-p.measureText("-")-totalTextWidth, textHeight-DensityUtil.dpToPx(3), p);
		}
	}
}
